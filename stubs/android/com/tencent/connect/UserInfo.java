// Stand-in for the QQ connect SDK's user-info request (declared by the login screen, never called).
package com.tencent.connect;

public class UserInfo {
}
