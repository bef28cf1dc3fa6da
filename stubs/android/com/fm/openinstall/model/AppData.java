// Stand-in for the OpenInstall SDK's wake-up data: the channel and the bound data of an install link.
package com.fm.openinstall.model;

public class AppData {
    private String channel;
    private String data;

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
