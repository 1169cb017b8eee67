package com.CytaVio.common;

/**
 * 登录成功返回给游戏的用户信息
 */
public class LoginMessageInfo {
    private final String userName;
    private final String userCode;
    private final String loginToken;

    /**
     * The fields are final, so a new login needs a new instance.
     */
    public LoginMessageInfo(String userName, String userCode, String loginToken) {
        this.userName = userName;
        this.userCode = userCode;
        this.loginToken = loginToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getLoginToken() {
        return loginToken;
    }
}
