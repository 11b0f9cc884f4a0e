package com.tortatix.permission.newapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 推送库申请运行时权限的界面；推送流程不申请任何权限，打开即关闭
 */
public class PermissionSupportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
