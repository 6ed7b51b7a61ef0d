/*
 * Event object pairing a JpushModel with an int code, both set only in the constructor and read
 * through getters.
 */
package com.renrerio.live.model;

public class EventInviteJoinRicheng {
    private JpushModel jpushModel;

    public JpushModel getJpushModel() {
        return jpushModel;
    }

    private int code;

    public EventInviteJoinRicheng(JpushModel jpushModel, int code) {
        this.jpushModel = jpushModel;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
