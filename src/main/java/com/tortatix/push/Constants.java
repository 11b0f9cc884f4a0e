/*
 * Shared string keys, intent actions, preference file names, timing values and a few mutable
 * static settings for the push SDK, plus small helpers for log text and resource lookup. Other
 * classes read these values directly. OFFLINE and NOTIFY_ICON_ID are process-wide state that any
 * caller can change. The helpers keep no state except setPushNotifyIconDrawableID, which
 * overwrites NOTIFY_ICON_ID.
 */
package com.tortatix.push;

import android.content.Context;

/**
 * SDK_TYPE_ONE, PLATFORM_TYPE_ANDROID, OFFLINE and NOTIFY_ICON_ID are non-final statics, so any
 * code in the process can reassign them. Every other field is a compile-time constant.
 */
public class Constants implements Proguard {
    /***
     * 客户端SDK类型
     */
    public static int SDK_TYPE_ONE = 1;
    /**
     * 平台类型：Android
     */
    public static int PLATFORM_TYPE_ANDROID = 1;
    /**
     * SharedPreferences保存应用信息
     */
    public static final String PREFERENCE_APP_INFO = "onepush_preference_app_info";
    /**
     * SharedPreferences保存设备信息
     */
    public static final String PREFERENCE_DEVICE_INFO = "onepush_preference_device_info";
    /**
     * SharedPreferences保存游戏相关信息
     */
    public static final String PREFERENCE_GAME_INFO = "onepush_preference_game_info";
    /**
     * SharedPreferences保存MagicPush相关设置
     */
    public static final String PREFERENCE_SETTINGS = "onepush_preference_settings";
    /**
     * 日志输出TAG
     */
    public static final String LOG_TAG = "PERFECT_PUSH";
    /**
     * 宿主应用与实现的抽象服务
     */
    public static final String PUSH_HOST_SERVICE_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH";
    /**
     * The action constants ending in _FLAG begin with a dot, so they are not complete names on
     * their own. This value, like the status actions below, is a full name.
     */
    public static final String PUSH_SERVICE_PROCESS_NAME = "com.perfect.push.service";
    /**
     * 接收推送消息的广播Action,宿主应用实现
     */
    public static final String PUSH_ARRIVED_BROADCAST_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH_ARRIVED";

    /**
     * broadcast发送参数Key，参数为DeviceMessage
     */
    public static final String INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_BEAN = "message";

    /**
     * broadcast发送参数Key，参数为服务分配的msgId
     */
    public static final String INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_ID = "msgId";

    /**
     * broadcast发送参数Key，参数为DeviceMessage中的Extra
     */
    public static final String INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_EXTRA = "extra";

    /**
     * 参数Key，宿主应用包名
     */
    public static final String INTENT_EXTRA_PUSH_HOST_PACKAGE_NAME = "hostPackageName";

    /**
     * 参数Key，继任应用包名
     */
    public static final String INTENT_EXTRA_PUSH_SUCCESSOR_PACKAGE_NAME = "successorPackageName";

    /**
     * 发送推送消息的广播Action,推送SDK实现，公共SDK抽象
     */
    public static final String PUSH_ARRIVED_NOTIFY_EXTRA_BROADCAST_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH_ARRIVED_NOTIFY_EXTRA";

    /**
     * 点击推送消息的广播Action,推送SDK实现 MagicPush内部广播
     */
    public static final String PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER = ".intent.action.PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER";
    /**
     * 点击推送消息的广播Action,推送SDK实现 宿主应用的界面启动动作通过该Action触发
     */
    public static final String PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH_CLICKED";
    /**
     * 开启推送服务成功广播
     */
    public static final String PUSH_STATUS_START_SUCCESS_BROADCAST_INTENT_ACTION = "android.intent.action.PERFECT_PUSH_STATUS_START_SUCCESS";
    /**
     * 开启推送服务失败广播
     */
    public static final String PUSH_STATUS_START_FAIL_BROADCAST_INTENT_ACTION = "android.intent.action.PERFECT_PUSH_STATUS_START_FAIL";

    /**
     * The three status actions are complete strings and can be used as they stand, with no prefix
     * prepended.
     */
    public static final String PUSH_STATUS_REFRESH_BROADCAST_INTENT_ACTION = "android.intent.action.PERFECT_PUSH_STATUS_REFRESH";

    /**
     * MagicPush内部使用的PushMessage常量
     */
    public static final String INTENT_EXTRA_PUSH_PUSHMESSAGE = "intent_extra_push_pushmessage";

    /**
     * 系统广播Intent属性
     */
    // 连接变化
    public static final String SYSTEM_CONNECTIVITY_CHANGE_INTENT_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    // 开机完成
    public static final String SYSTEM_BOOT_COMPLETED_INTENT_ACTION = "android.intent.action.BOOT_COMPLETED";
    // 包删除
    public static final String SYSTEM_PACKAGE_REMOVED_INTENT_ACTION = "android.intent.action.PACKAGE_REMOVED";
    // 屏幕开启
    public static final String SYSTEM_SCREEN_ON_INTENT_ACTION = "android.intent.action.SCREEN_ON";
    // 用户Present
    public static final String SYSTEM_USER_PRESENT_INTENT_ACTION = "android.intent.action.USER_PRESENT";
    // 开始充电
    public static final String SYSTEM_POWER_CONNECTED_INTENT_ACTION = "android.intent.action.ACTION_POWER_CONNECTED";
    // 结束充电
    public static final String SYSTEM_POWER_DISCONNECTED_INTENT_ACTION = "android.intent.action.ACTION_POWER_DISCONNECTED";

    /**
     * 应用配置Key
     */
    public static final String PREFERENCE_APP_ID = "push_preference_app_id";
    public static final String PREFERENCE_APP_KEY = "push_preference_app_key";
    public static final String PREFERENCE_PACKAGE_NAME = "push_preference_package_name";
    public static final String PREFERENCE_KEY_HOST_APP_PACKAGE_NAME = "push_preference_host_package_name";
    public static final String PREFERENCE_KEY_SUCCESSOR_APP_PACKAGE_NAME = "push_preference_successor_package_name";
    /**
     * The keys above are plain preference key strings; which preference file holds each one is
     * decided by the code that reads and writes them.
     */
    public static final String PREFERENCE_KEY_SHOW_DEBUG_LOG = "push_preference_show_debug_log";

    /**
     * 设备信息配置Key
     */
    public static final String PREFERENCE_DEVICE_ID = "push_preference_device_id";
    /**
     * Device keys share the "push_preference_" prefix with the app and game keys, so keys in the
     * same preference file must stay distinct.
     */
    public static final String PREFERENCE_DEVICE_NAME = "push_preference_device_name";
    public static final String PREFERENCE_DEVICE_ANDROID_ID = "push_preference_device_android_id";
    public static final String PREFERENCE_DEVICE_MAC = "push_preference_device_mac";
    public static final String PREFERENCE_PUSH_SYSTEM_TYPE = "push_preference_system_type";
    public static final String PREFERENCE_SYS_VERSION = "push_preference_sys_version";
    public static final String PREFERENCE_RESOLUTION = "push_preference_resolution";

    /**
     * 游戏信息配置KEY
     */
    public static final String PREFERENCE_GAME_USER_ID = "push_preference_user_id";
    public static final String PREFERENCE_GAME_ROLE_ID = "push_preference_game_role_id";
    public static final String PREFERENCE_GAME_SERVER_ID = "push_preference_server_id";

    /**
     * 推送信息配置KEY
     */
    public static final String PREFERENCE_DATA = "push_preference_data";

   /**
     * 通知图标配置KEY
     */
    public static final String PREFERENCE_KEY_NOTIFY_ICON_ID = "push_preference_notify_icon";


    /**
     * 安静模式
     */
    public static final String KEY_PUSH_IS_OFFLINE = "KEY_PUSH_IS_OFFLINE";
    /**
     * Defaults to false and is independent of KEY_PUSH_IS_OFFLINE; nothing here reads or writes
     * that key into this field.
     */
    public static boolean OFFLINE;
    // 重复认证时间
    public static final long RE_AUTH_TIME = 30 * 1000;
    // 重复获重连通知时间
    public static final long RE_NOTICE_TIME = 5 * 60 * 1000;

    /**
     * 小米推送日志TAG
     */
    public static final String LOG_TAG_XIAOMI = "XIAOMI_PUSH";

    /**
     * 0 is never a valid Android resource id, so it stands for "no icon set" until
     * setPushNotifyIconDrawableID assigns one.
     */
    public static int NOTIFY_ICON_ID = 0;

    /**
     * The tag is written as a literal here instead of LOG_TAG_XIAOMI, so changing that constant
     * does not change this output. For example "connected" gives "XIAOMI_PUSH:connected", and a
     * null log gives "XIAOMI_PUSH:null".
     */
    public static String getMiPushLog(String log) {
        return "XIAOMI_PUSH" + ":" +log;
    }

    /**
     * Resolves a resource by name inside the calling context's own package, for example
     * ("ic_push", "drawable"). Resources.getIdentifier returns 0 when no match exists, so a 0
     * result means not found.
     */
    public static int getResId(Context context, String resName, String resType) {
        return context.getResources().getIdentifier(resName, resType,
                context.getPackageName());
    }


    /**
     * Nothing is validated, so passing 0 sets the icon back to the "not set" value.
     */
    public static void setPushNotifyIconDrawableID(int id){
        NOTIFY_ICON_ID =id;
    }

}
