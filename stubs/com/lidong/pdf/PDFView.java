/* Stand-in for the lidong PDFView (the library is not served and PDF rendering is not available
   here): a plain view that remembers which document it was asked to show and draws nothing; the load
   and page listeners are therefore never called. */
package com.lidong.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

public class PDFView extends View {

    private String path;
    private String name;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fileFromLocalStorage(OnPageChangeListener onPageChangeListener, OnLoadCompleteListener onLoadCompleteListener,
                                     OnDrawListener onDrawListener, String path, String name) {
        this.path = path;
        this.name = name;
    }

    public void recycle() {
        path = null;
        name = null;
    }
}
