/*
 * Stores three independent values, an int code, a message and an int success value, each with a
 * plain getter and setter. code is kept apart from success, so a caller can test either one on its
 * own.
 */
package com.renrerio.live.model;

/**
 * The "status" part of every answer: success is nonzero when the call worked, msg says why not.
 */
public class StatusModel {
    private int code;
    private String msg;
    private int success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
