/*
 * Edit box that colours a mention of a name in the text it is given. setAiTeContent stores the
 * name, and the next setText call uses it and then clears it. That is why the name must be set
 * just before the text.
 */
package com.renrerio.live.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Reply text that can be addressed to someone: after setAiTeContent(name), the text set next is
 * shown as it is, with its "@name" highlighted; the name serves that one text only.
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
        String name = aiTeName;
        // Cleared before any other work, so the name applies to exactly one setText call even when
        // no mention is found.
        aiTeName = null;
        // -1 stands for "no highlight": the name is null or empty, the text is null, or "@name"
        // does not occur. Only the first occurrence is coloured.
        int start = name == null || name.isEmpty() || text == null ? -1 : text.toString().indexOf("@" + name);
        if (start < 0) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span covers the "@" plus the name. For name "Tom" in "hi @Tom", start is 3 and the
        // span ends at 7.
        builder.setSpan(new ForegroundColorSpan(0xFF3A9EFB), start, start + name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(builder, type);
    }
}
