package com.renrerio.live.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Reply text that can be addressed to someone: after setAiTeContent(name), the text set next is
 * shown as "@name text" with the name highlighted.
 */
public class EmoticonsEditText extends EditText {

    private String aiTeName;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAiTeContent(String name) {
        aiTeName = name;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (aiTeName == null || aiTeName.isEmpty()) {
            super.setText(text, type);
            return;
        }
        String prefix = "@" + aiTeName + " ";
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
        builder.setSpan(new ForegroundColorSpan(0xFF3A9EFB), 0, prefix.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text != null) {
            builder.append(text);
        }
        super.setText(builder, type);
    }
}
