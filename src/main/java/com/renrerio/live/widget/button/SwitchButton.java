/*
 * Custom view that draws an on/off switch and keeps its state. A tap goes through performClick,
 * which flips the state, redraws and then tells the listener. setChecked alone only redraws.
 */
package com.renrerio.live.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it and tells the
 * listener; setChecked changes it without telling the listener.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed so that taps reach performClick.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener is called, so the listener gets the new value.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        // The super call still runs any OnClickListener and the accessibility event.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 x 30 dp, for example 100 x 60 px at density 2. The parent's exact
        // or at-most specs take precedence.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(checked ? 0xFF4CD964 : 0xFFDDDDDD);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb is 2 px smaller than half the height, which leaves a ring of track colour. Its
        // centre is half a height in from the left edge when off, and from the right edge when on.
        float radius = h / 2 - 2;
        canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, radius, paint);
    }
}
