package com.brimemex.fatigue.callback;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;

/**
 * When timerClose is true, the platform does not start the heartbeat, and it stops the heartbeat
 * if one is running.
 */
public interface ITaskCallback {
    /**
     * 继续游戏
     *
     * @param result     实名信息
     * @param timerClose 心跳上报开关
     */
    void continueGame(FatigueManageBaseInfo result, boolean timerClose);

    /**
     * 禁止游戏
     *
     * @param result     实名信息
     * @param timerClose 心跳上报开关
     */
    void fobidGame(FatigueManageBaseInfo result, boolean timerClose);

}
