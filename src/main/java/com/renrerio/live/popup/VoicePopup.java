/*
 * Subclass of SoundRecognitionPopup that adds no behavior; its constructor only passes the
 * activity on.
 */
package com.renrerio.live.popup;

import android.app.Activity;

/**
 * Dictation popup of the sub-task screen. It is the speech-recognition popup: the recognised text
 * arrives on EventBus as a NameHolder.
 */
public class VoicePopup extends SoundRecognitionPopup {

    public VoicePopup(Activity activity) {
        super(activity);
    }
}
