/*
 * Draws a vertical picker that keeps the chosen item at the vertical centre and shrinks and fades
 * the other items by their distance from it. A drag moves offsetY, and each time the drag passes
 * half a row the list rotates one place, so the items cycle. On release, a Timer task posts to the
 * handler every 10 ms. Each message steps offsetY 2 px toward zero; at the end the task stops and
 * the listener gets items.get(selectedIndex). Sizes come from onMeasure, and nothing is drawn
 * until it has run and items is non-empty.
 */
package com.renrerio.live.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 循环滚动选择器
 */
public class PickerScrollView extends View {

    private Paint paint;
    private int viewWidth;
    private int viewHeight;

    /**
     * Placeholders only; onMeasure replaces both from the view height before any drawing happens.
     */
    private float maxTextSize = 20;
    private float minTextSize = 10;

    private float maxAlpha = 255;//最大透明度
    private float minAlpha = 120;//最小透明度

    /**
     * The alpha byte of this value is zero, but drawing calls setAlpha before every drawText, so
     * the alpha set here is never used.
     */
    private int normalColor = 0x333333;//常态颜色
    private int selectedColor = 0x888888;//被选中颜色
    private float lastTouchY;//最后触摸点
    /**
     * Drag displacement in pixels from the rest position. onActionMove keeps it within about half
     * a row, and the handler eases it back to zero.
     */
    private float offsetY = 0;

    private boolean measured = false;// 判断View的大小是否已经测量完成

    private Timer timer;
    private ScrollTask scrollTask;

    private List<PickerItem> items = new ArrayList<>();
    private int selectedIndex;//被选中的index

    private OnSelectListener listener;

    /**
     * Runs on the Timer thread and only posts an empty message, so the view changes happen on the
     * handler's thread.
     */
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the view.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // Within 2 px of the centre the offset snaps to zero. Nulling scrollTask makes later
            // queued messages skip notifySelected, so each settle reports once.
            if (Math.abs(offsetY) < 2) {
                offsetY = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // Subtracts 2 in the direction of the offset's sign. Example: 7 becomes 5, then 3,
                // then 1, then snaps to 0 and notifies; -5 becomes -3, then -1, then 0.
                offsetY = offsetY - offsetY / Math.abs(offsetY) * 2;//慢慢滚动到正中间
            }

            invalidate();
        }

    };

    public PickerScrollView(Context context) {
        super(context);
        initPaint();
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onSelect(items.get(selectedIndex));
        }
    }

    public void setData(List<PickerItem> datas) {
        // Keeps the caller's list itself, and rotations reorder it in place; drawing reads items
        // at selectedIndex and draws nothing while the list is empty.
        items = datas;
        // Example: 5 items give index 2, and 4 items also give index 2.
        selectedIndex = datas.size() / 2;
        invalidate();
    }

    /**
     * Rotates the list until the item at index selected sits at items.size()/2. Example: items a
     * to e, selected 4: distance is 2 - 4 = -2, so two rotateForward calls give c, d, e, a, b, and
     * selectedIndex goes from 4 to 2, where e now sits.
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        int distance = items.size() / 2 - selectedIndex;
        if (distance < 0) {
            for (int i = 0; i < -distance; i++) {
                rotateForward();
                selectedIndex--;
            }
        } else if (distance > 0) {
            for (int i = 0; i < distance; i++) {
                rotateBackward();
                selectedIndex++;
            }
        }

        invalidate();
    }

    /**
     * Uses the first item whose content equals selectedName; a null name or no match leaves the
     * list unchanged.
     */
    public void setSelected(String selectedName) {
        for (int i = 0; i < items.size(); i++) {
            if (selectedName != null && selectedName.equals(items.get(i).getContent())) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * 将首个元素移到末尾
     */
    private void rotateForward() {
        PickerItem temp = items.get(0);
        items.remove(0);
        items.add(temp);
    }

    /**
     * Inverse of rotateForward: moves the last item to the front and shifts every other item one
     * place down.
     */
    private void rotateBackward() {
        PickerItem temp = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, temp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 8.0f;
        minTextSize = maxTextSize / 2;
        measured = true;
        invalidate();
    }

    private void initPaint() {
        timer = new Timer();
        // Starts empty; setData later replaces this list with the caller's.
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(normalColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!measured || items.isEmpty())
            return;
        drawItems(canvas);
    }

    // 绘制显示的文本
    private void drawItems(Canvas canvas) {
        //绘制正中间
        float scale = computeScale(viewHeight / 4.0f, offsetY);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offsetY);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting the mean of the font's top and bottom puts the text's vertical middle on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex).getContent(), x, baseline, paint);
        //绘制选中点上方的显示项
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }

        //绘制选中点下方的显示项
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * @param position 距离正中间位置的偏差值
     * @param type     -1向上递推 1向下递推
     */
    private void drawItem(Canvas canvas, int position, int type) {

        // The row pitch is the same 2.8 × minTextSize that onActionMove uses for its rotate
        // thresholds.
        float spacing = minTextSize * 2.8f;
        // Example: with spacing 70 and offsetY 10, the row above has off 60 and is drawn at centre
        // - 60. The row below has off 80 and is drawn at centre + 80. Both stay 70 from the centre
        // item at centre + 10.
        float off = spacing * position + offsetY * type;
        float scale = computeScale(viewHeight / 4.0f, off);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);//这里改变字体大小
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float y = (float) (viewHeight / 2.0 + type * off);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        int lineIndex = selectedIndex + type * position;
        int number = lineIndex;
        canvas.drawText(items.get(number).getContent(), (float) (viewWidth / 2.0), baseline, paint);
    }

    // 根据控件距离中心纵坐标的距离计算缩放
    private float computeScale(float range, float off) {
        // Gives 1 - (off/range)², clamped at 0. Example: range 100 and off 50 give 0.75; off 100
        // or more gives 0.
        float scale = (float) (1.0 - Math.pow((off / range), 2));
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onActionUp(event);
                break;

        }
        // Returns true for every event so the view receives the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    private void onActionDown(MotionEvent event) {
        // A new touch stops an ongoing settle, so no selection is reported for it.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onActionMove(MotionEvent event) {
        float nowY = event.getY();
        offsetY += nowY - lastTouchY;

        // Past half a row (35 px at a 70 px pitch), the last item moves to the front and offsetY
        // drops by a full row, so 40 becomes -30. The upper item takes the centre slot while
        // selectedIndex stays put. Each move event rotates at most once.
        if (offsetY > (minTextSize * 2.8f) / 2) {

            rotateBackward();
            offsetY -= (minTextSize * 2.8f);
        } else if (offsetY < (minTextSize * (-2.8f)) / 2) {

            rotateForward();
            offsetY += (minTextSize * 2.8f);
        }
        lastTouchY = nowY;
        invalidate();
    }

    private void onActionUp(MotionEvent event) {
        // A release with no net drag has nothing to settle, so no task starts and the listener is
        // not called.
        if (Math.abs(offsetY) < 0.0001) {
            offsetY = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;

        }
        scrollTask = new ScrollTask(handler);
        // Starts at once and repeats every 10 ms until the handler cancels the task.
        timer.schedule(scrollTask, 0, 10);
    }

    public interface OnSelectListener {
        void onSelect(PickerItem item);
    }
}
