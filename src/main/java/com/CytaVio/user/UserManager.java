/*
 * Lazily created singleton holding one in-memory UserInfo; setUser replaces it, logout clears it,
 * and isLogin is just a non-null check. Nothing is persisted, so a new process starts logged out.
 */
package com.CytaVio.user;

/**
 * Keeps the logged-in user; null while nobody is logged in.
 */
public class UserManager {
    private static UserManager instance;
    private UserInfo user;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return user != null;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void logout() {
        user = null;
    }
}
