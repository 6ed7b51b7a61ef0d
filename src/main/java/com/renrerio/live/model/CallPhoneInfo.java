/*
 * Serializable pair of a nickname and a mobile number, set once in the constructor and read
 * through getters; toString prints both in quotes.
 */
package com.renrerio.live.model;

import java.io.Serializable;

public class CallPhoneInfo implements Serializable {
    private String nickName;
    private String mobileNo;

    public CallPhoneInfo(String nickName, String mobileNo) {
        this.nickName = nickName;
        this.mobileNo = mobileNo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    @Override
    public String toString() {
        return "CallPhoneInfo{" + "nickName='" + nickName + '\'' + ", mobileNo='" + mobileNo + '\'' + '}';
    }
}
