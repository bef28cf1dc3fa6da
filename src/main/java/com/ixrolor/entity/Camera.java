package com.ixrolor.entity;

import com.ixrolor.activitys.camera.entity.ChannelInfo;

/**
 * Fields are public with no accessors, so callers read and write them directly.
 */
public class Camera {
    public String id;//摄像头ID
    public String camera_no;//摄像头编号
    public String camera_add;//摄像头地址
    public String camera_sn;//摄像头的序列号
    public String create_id;//创建用户ID
    public String create_time;//创建时间
    public String update_time;//修改时间
    public int status;//状态
    public String url;//获取序列号的URL
    public int isbind;//是否绑定
    public ChannelInfo channelInfo;//channel信息
}
