/*
 * Maps the integer command codes carried by room speak attachments to enum constants and back.
 */
package com.renrerio.live.message;

/**
 * 自定义消息中，对于RoomSpeakAttachment类型的消息，对应的消息命令值
 */
public enum RoomCommand {
    NONE(-1),//不能处理的消息命令
    ALL_STATUS(1),//房间内所有麦的状态信息
    GET_STATUS(2),//更新当前的麦状态
    STATUS_RESPONSE(3),//响应当前的麦状态
    SPEAK_REQUEST(10),//发言请求
    SPEAK_ACCEPT(11),//处理发言请求
    SPEAK_REJECT(12),//拒绝发言请求
    SPEAK_REQUEST_CANCEL(13);//取消发言请求

    private int code;

    RoomCommand(int code) {
        this.code = code;
    }

    /**
     * Scans values() in order; a code not listed, such as 0 or 4, yields NONE instead of null.
     */
    public static RoomCommand fromCode(int code) {
        for (RoomCommand command : RoomCommand.values()) {
            if (command.getCode() == code) {
                return command;
            }
        }
        return NONE;
    }

    public int getCode() {
        return code;
    }
}
