package com.CytaVio.remote.bean;

/**
 * 登录接口返回的用户数据
 */
public class LoginDao {
    private String userCode;
    private String userName;
    /**
     * userName has no setter, unlike the other two fields.
     */
    private String token;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
