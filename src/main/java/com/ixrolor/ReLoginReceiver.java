package com.ixrolor;

/**
 * 重新登录: 登录成功后复位, 避免重复弹出登录界面
 */
public class ReLoginReceiver {
    public static boolean ishaveReLogin = false;
}
