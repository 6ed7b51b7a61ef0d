/*
 * Runs speech recognition while a bottom popup is open, showing the recognized text and posting
 * the final result as a NameHolder on the EventBus. The constructor creates the recognition
 * EventManager and registers this popup as its listener. It then sends the keyword grammar load
 * and after that asr.start, so recognition begins as soon as the popup is built. Events arrive in
 * onEvent: partial results update the text view, finish events log errors, and volume events are
 * parsed and logged. onDismiss sends asr.cancel and then unloads the grammar.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.renrerio.live.R;
import com.renrerio.live.event.NameHolder;
import com.renrerio.live.log.AsrResult;
import com.renrerio.live.log.Logger;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundRecognitionPopup extends BasePopup implements View.OnClickListener,EventListener {

    private View rootView;
    private Context context;
    private EventManager eventManager;
    /**
     * The tag is taken from the runtime class name and used for every log line.
     */
    private String tag = getClass().getSimpleName();
    private TextView contentText;

    private boolean autoStart = true;
    /**
     * This flag gates three things together: the grammar load, the decoder parameter in asr.start,
     * and the grammar unload on dismiss. Because one flag drives all three, a load is always
     * paired with an unload.
     */
    private boolean useKeywordSpotting = true;

    public SoundRecognitionPopup(Activity context) {
        super(context);
        this.context = context;
        initViews();
        eventManager = EventManagerFactory.create(this.context, "asr");
        // The listener is registered before any send, so events from the grammar load and the
        // start reach onEvent.
        eventManager.registerListener(this);
        if (useKeywordSpotting) {
            loadKeywordGrammar();
        }
        Send();
    }

    @Override
    protected Animation createShowAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getDismissClickView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View createPopupView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.sound_recognite_pop, null);
        return rootView;
    }

    @Override
    public View getAnimationView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    private void initViews() {
        // If rootView is not inflated yet, contentText stays null and the stop button gets no
        // listener.
        if (null == rootView) return;
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        rootView.findViewById(R.id.iv_stop).setOnClickListener(this);
    }

    private void loadKeywordGrammar() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("decoder", 2);
        params.put("grammar", "assets://baidu_speech_grammar.bsg");
        String json = new JSONObject(params).toString();
        eventManager.send("asr.kws.load", json, null, 0, 0);
    }

    private void Send() {

        // The second put of vad replaces the first with the same value. With keyword spotting on,
        // the JSON holds four keys: accept-audio-volume false, vad dnn, decoder 2 and
        // vad.endpoint-timeout 0.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        params.put("vad", "dnn");

        if (useKeywordSpotting) {
            params.put("decoder", 2);
        }
        params.put("vad.endpoint-timeout", 0);
        params.put("vad", "dnn");

        String json = new JSONObject(params).toString();
        eventManager.send("asr.start", json, null, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_stop:
                dismiss();
                break;
        }
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String logTxt = "name:" + name + "; params:" + params;
        Log.i(tag, logTxt);
        // Events whose branch is empty are only logged by the line above.
        if (name.equals("asr.loaded")) {
        } else if (name.equals("asr.unloaded")) {
        } else if (name.equals("asr.ready")) {
        } else if (name.equals("asr.begin")) {
        } else if (name.equals("asr.end")) {
        } else if (name.equals("asr.partial")) {
            AsrResult asrResult = AsrResult.parseJson(
                    params);
            String[] names = asrResult.getResultsRecognition();
            // Only the first candidate is shown. A final result also posts that same text on the
            // EventBus.
            contentText.setText(names[0]);
            if (asrResult.isFinalResult()) {
                EventBus.getDefault().post(new NameHolder(names[0]));
            } else if (!asrResult.isNluResult()) {
                asrResult.isPartialResult();
            }

        } else if (name.equals("asr.finish")) {
            AsrResult asrResult = AsrResult.parseJson(
                    params);
            // On error the whole params string is logged, not just the error field.
            if (asrResult.hasError()) {
                asrResult.getError();
                Logger.error(tag, "asr error:" + params);
            }
        } else if (name.equals("asr.long-speech.finish")) {
        } else if (name.equals("asr.exit")) {
        } else if (name.equals("asr.volume")) {
            VolumeInfo info = parseVolume(params);
            Log.i(tag, "音量百分比: " + info.volumePercent + " ; 音量: " + info.volume);

        } else if (name.equals("asr.audio")) {
            // A mismatch between the buffer size and the length argument is only logged; the audio
            // data is not used here.
            if (data.length != length) {
                Logger.error(tag, "internal error: asr.audio callback data length is not equal to length param");
            }
        }
    }

    /**
     * Each field keeps -1 until its key is read. If the JSON is bad or a key is missing, the
     * exception is printed and the values read so far are kept. For example, {"volume-percent":40}
     * gives volumePercent 40 and volume -1.
     */
    private VolumeInfo parseVolume(String jsonString) {
        VolumeInfo volumeInfo = new VolumeInfo();
        volumeInfo.rawJson = jsonString;
        try {
            JSONObject json = new JSONObject(jsonString);
            volumeInfo.volumePercent = json.getInt("volume-percent");
            volumeInfo.volume = json.getInt("volume");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return volumeInfo;
    }

    private class VolumeInfo {
        private String rawJson;
        private int volumePercent = -1;
        private int volume = -1;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Recognition is cancelled with an empty JSON object before the grammar is unloaded.
        eventManager.send("asr.cancel", "{}", null, 0, 0);
        if (useKeywordSpotting) {
            unloadKeywordGrammar();
        }
    }

    private void unloadKeywordGrammar() {
        eventManager.send("asr.kws.unload", null, null, 0, 0);
    }

}
