/*
 * Holds a camera channel's device serial number, which is read through its getter.
 */
package com.ixrolor.activitys.camera.entity;

//摄像机通道信息
public class ChannelInfo {
	private String deviceCode;//设备序列号

	public String getDeviceCode() {
		return deviceCode;
	}

}
