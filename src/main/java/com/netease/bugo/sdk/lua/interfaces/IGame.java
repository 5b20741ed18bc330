package com.netease.bugo.sdk.lua.interfaces;

/**
 * Game-side entry points. Each call returns its result as an Object[].
 */
public interface IGame {
    /**
     * 授权成功接口
     */
    Object[] authComplete(String did);

    /**
     * 登录成功接口
     */
    Object[] loginSuccess(String did);

    /**
     * 登录失败接口
     *
     * @param reason  失败的原因
     * @param message 错误信息
     */
    Object[] loginFail(int reason, String message);

    /**
     * 登录取消接口
     */
    Object[] loginCancel();

    /**
     * 推送数据给SDK
     *
     * @param dataType 事件类型
     * @param data     事件携带数据
     */
    Object[] sendEvent(int dataType, String data);
}
