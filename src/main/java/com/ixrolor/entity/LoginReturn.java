/*
 * Login response: a string success flag, a message, and a nested Data holding the session token
 * and the meal-user flag, both strings.
 */
package com.ixrolor.entity;

//登录返回（m_Base.login.eg）
public class LoginReturn {
	private String isSuccess;
	private String Message;
	private LoginData Data;

	public String getIsSuccess() {
		return isSuccess;
	}
	public String getMessage() {
		return Message;
	}
	public LoginData getData() {
		return Data;
	}

	public static class LoginData {
		private String token;
		private String isMeal;//是否订餐用户

		public String getToken() {
			return token;
		}
		public String getIsMeal() {
			return isMeal;
		}
	}

}
