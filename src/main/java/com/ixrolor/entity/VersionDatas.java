/*
 * Version check payload: an integer version code and a file string.
 */
package com.ixrolor.entity;

/**
 * 版本检测返回的数据（VersionData 的 Data）
 */
public class VersionDatas {

    private int versioncode;
    private String file;

    public int getVersioncode() {
        return versioncode;
    }

    public String getFile() {
        return file;
    }
}
