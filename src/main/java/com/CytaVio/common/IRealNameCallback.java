package com.CytaVio.common;

/**
 * 实名信息回调，isAdult 为 0 表示成年
 */
public interface IRealNameCallback {
    /**
     * Note that isAdult 0 means adult, the opposite of a true/false flag.
     */
    void realName(String userId, int isAdult);

    void notRealName(String userId);
}
