package com.xh.xaisdk.model;

/**
 * Stand-in for the channel host's login result (the host com.xh.xaisdk is not served).
 */
public class LoginCallbackInfo {
    private String userCode;
    private String token;
    private String gameId;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        return "LoginCallbackInfo{" + "userCode=" + userCode + ", " +
                "token=" + token + ", " +
                "gameId=" + gameId + "}";
    }
}
