/*
 * Builds a slide-up panel with a single-choice list of fixed reasons, with the first reason
 * checked at start. An item tap toggles the free-text field and reports the tapped label. The
 * popup never reports typed text; the caller's own click listener handles the cancel and sure
 * buttons and reads reasonEditText.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.renrerio.live.R;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Reasons for declining a call into a live room. Picking a reason reports it to the listener;
 * "其他!" opens reasonEditText for a custom one. The cancel and sure buttons (tv_cancel,
 * tv_sure) are handled by the caller's click listener.
 */
public class RefuseCallPopup extends BasePopup {

    public interface OnReasonSelectListener {
        void onReasonSelected(String reason);
    }

    private static final String[] REASONS = {"现在暂时没空，我先挂了!", "正在开会，稍后联系你", "其他!"};

    public EditText reasonEditText;
    private View rootView;
    private OnReasonSelectListener listener;

    public RefuseCallPopup(Activity activity, int roomId, View.OnClickListener clickListener) {
        super(activity);
        setDismissWhenTouchOutside(false);
        // Nothing in this class reads this field's text, so the caller must read it itself to get
        // a custom reason.
        reasonEditText = (EditText) rootView.findViewById(R.id.et_reason);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(clickListener);
        ListView listView = (ListView) rootView.findViewById(R.id.lv_items);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, REASONS));
        // The first reason starts checked, but the listener is not told. It hears only about taps,
        // so a caller that gets no tap should assume REASONS[0].
        listView.setItemChecked(0, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last entry shows the text field. Picking any other entry hides it
                // again, and the typed text stays in the field.
                reasonEditText.setVisibility(position == REASONS.length - 1 ? View.VISIBLE : View.GONE);
                if (listener != null) {
                    // For the last entry the reported reason is the label itself, not the typed
                    // text.
                    listener.onReasonSelected(REASONS[position]);
                }
            }
        });
    }

    public void setListener(OnReasonSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_refuse_call, null);
        return rootView;
    }

    @Override
    protected View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }
}
