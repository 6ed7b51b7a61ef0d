/* Stand-in for Android-PickerView's WheelView (the library is not served): a vertical wheel showing
   the adapter's items around the selected one. Dragging turns it; on release it rests on the nearest
   item (wrapping round when cyclic, stopping at the ends otherwise) and reports that item's index. */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int selectedItem;
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xff2a2a2a);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = textSize * 2;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        selectedItem = 0;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        float position = selectedItem - dragOffset / itemHeight;
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        float centerY = getHeight() / 2f;
        for (int k = first; k <= first + VISIBLE_ITEMS + 2; k++) {
            int index = cyclic ? ((k % count) + count) % count : k;
            if (index < 0 || index >= count) {
                continue;
            }
            // Items lie flat at even spacing here. The library draws them on a curved drum with
            // divider lines around the centre.
            float y = centerY + (k - position) * itemHeight;
            Paint paint = Math.abs(k - position) < 0.5f ? centerPaint : outerPaint;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = itemCount();
        if (count == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // A tap with no drag re-reports the centre item here, where the library scrolls a
            // tapped outer item to the centre.
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                if (!cyclic) {
                    float position = selectedItem - dragOffset / itemHeight;
                    position = Math.max(0, Math.min(count - 1, position));
                    dragOffset = (selectedItem - position) * itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps at once to the nearest item and reports it straight away. The
                // library's WheelView flings with inertia, scrolls smoothly to rest and posts the
                // selection after a short delay.
                int rest = Math.round(selectedItem - dragOffset / itemHeight);
                selectedItem = cyclic ? ((rest % count) + count) % count : Math.max(0, Math.min(count - 1, rest));
                dragOffset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(selectedItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }
}
