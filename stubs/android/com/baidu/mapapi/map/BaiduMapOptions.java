// Stand-in for the Baidu map SDK's BaiduMapOptions: the code uses the defaults only.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
