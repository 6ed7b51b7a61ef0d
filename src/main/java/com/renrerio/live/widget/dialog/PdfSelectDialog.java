/*
 * Inflates a fixed layout and wires its four views entirely in the constructor, so the dialog can
 * be shown right after construction. The theme passed in decides its look, apart from the bottom
 * placement set here. The caller's one listener tells the three options apart by view id.
 */
package com.renrerio.live.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renrerio.live.R;

/**
 * Bottom sheet choosing where an upload comes from: a file (file), a picture (picture) or a video
 * (fileVideo). Those go to the caller's click listener, which dismisses the dialog; cancel only
 * closes it.
 */
public class PdfSelectDialog extends android.app.Dialog {

    public PdfSelectDialog(Context context, int themeResId, View.OnClickListener listener) {
        super(context, themeResId);
        // The layout must contain views with the ids file, picture, fileVideo and cancel.
        // findViewById returns null for a missing one, and the setOnClickListener call on it then
        // fails.
        setContentView(R.layout.open_select_pdf_d);
        findViewById(R.id.file).setOnClickListener(listener);
        findViewById(R.id.picture).setOnClickListener(listener);
        findViewById(R.id.fileVideo).setOnClickListener(listener);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Gravity and size are set on the window after the content, so the sheet sits at the
        // screen bottom, spans the full width and takes its height from the content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
