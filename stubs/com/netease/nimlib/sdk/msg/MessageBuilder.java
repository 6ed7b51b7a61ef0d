/* Stand-in for the NetEase NIM SDK's message builder (the SDK is not served). */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.text, text, null, System.currentTimeMillis());
    }

    /**
     * displayName is ignored here, while the SDK's builder gives it to the image attachment as the
     * name it displays.
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.image, null,
                new ImageAttachment(file.getPath()), System.currentTimeMillis());
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.audio, null,
                new AudioAttachment(file.getPath(), duration), System.currentTimeMillis());
    }

    /** A message that is never sent: an anchor (session and time) for history queries. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new IMMessage(sessionId, sessionType, null, null, null, time);
    }
}
