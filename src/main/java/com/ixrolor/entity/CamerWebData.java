/*
 * A camera's playback addresses: a standard HLS stream and a high-definition one.
 */
package com.ixrolor.entity;

//摄像头播放地址（CamerWebReturn 的 Data）
public class CamerWebData {
	private String hls;
	private String hlsHd;

	public String getHls() {
		return hls;
	}
	public String getHlsHd() {
		return hlsHd;
	}

}
