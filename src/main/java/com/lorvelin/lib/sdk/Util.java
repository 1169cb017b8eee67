package com.lorvelin.lib.sdk;

import com.xh.xaisdk.model.LoginCallbackInfo;

public class Util {

    /**
     * The login result that the channel hands its host.
     */
    public static LoginCallbackInfo createLoginCallBackInfo(String userCode, String token, String gameId) {
        // No argument is checked or changed here before it is set.
        LoginCallbackInfo info = new LoginCallbackInfo();
        info.setUserCode(userCode);
        info.setToken(token);
        info.setGameId(gameId);
        return info;
    }
}
