package com.ixrolor.entity;

//消息（m_User.Notice.eg 的 Rows）
public class Notice {
}
