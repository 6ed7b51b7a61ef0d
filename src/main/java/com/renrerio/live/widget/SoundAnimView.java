/*
 * Draws a symmetric level meter: up to four bitmaps on each side of the horizontal center. Level 1
 * shows the innermost pair, and each higher level adds the next pair outward. While the view is
 * attached to a window, a handler runnable raises the level from 1 to 4 and then wraps to 1, every
 * 300 ms; setVolumeAnim sets the level directly. onMeasure stores the center coordinates that
 * onDraw uses, and init computes vertical offsets so the taller bitmaps share a bottom edge with
 * the first one.
 */
package com.renrerio.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renrerio.live.R;

import java.util.ArrayList;
import java.util.List;


public class SoundAnimView extends View{
    private static final String TAG = "GD>>>";
    /**
     * Current level. A value of 0, or any value outside 1 to 4, draws nothing.
     */
    private int volume=0;
    private int startX;
    private int centerY;
    private Paint paint;
    private int centerX;
    private int offset2;
    private int offset3;
    private int offset4;
    /**
     * Indexes 0 to 3 hold the four bitmaps in order, innermost first.
     */
    private List<Bitmap> bitmaps=new ArrayList<>();
    private Handler handler;
    private Runnable animRunnable;
    public SoundAnimView(Context context) {
        super(context);
        init();
    }

    public SoundAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        paint = new Paint();

        Bitmap bitmap1=BitmapFactory.decodeResource(getResources(), R.drawable.intelligent_speech_1);
        Bitmap bitmap2=BitmapFactory.decodeResource(getResources(), R.drawable.intelligent_speech_2);
        Bitmap bitmap3=BitmapFactory.decodeResource(getResources(),R.drawable.intelligent_speech_3);
        Bitmap bitmap4=BitmapFactory.decodeResource(getResources(),R.drawable.intelligent_speech_4);

        bitmaps.add(bitmap1);
        bitmaps.add(bitmap2);
        bitmaps.add(bitmap3);
        bitmaps.add(bitmap4);

        int height1 = bitmap1.getHeight();
        int height2 = bitmap2.getHeight();
        int height3 = bitmap3.getHeight();
        int height4 = bitmap4.getHeight();
        Log.i(TAG, "height1: "+height1);
        Log.i(TAG, "height2: "+height2);
        Log.i(TAG, "height3: "+height3);
        Log.i(TAG, "height2: "+height4);
        int w = bitmap1.getWidth();

        startX=centerX-(w*4+200);
        // Negative when bitmap2 is taller. For example, if height1 is 20 and height2 is 40,
        // offset2 is -20, which lifts the taller bar so both bottoms sit height1 below centerY.
        offset2=-(height2-height1);
        offset3=-(height3-height1);
        offset4=-(height4-height1);

        // The runnable reposts itself every 300 ms, starting 500 ms after the view is attached;
        // it is removed when the view is detached.
        handler=new Handler();
        animRunnable=new Runnable() {
            @Override
            public void run() {
                // invalidate only schedules a draw, so the frame drawn afterwards shows the level
                // after this increment.
                invalidate();
                volume++;
                // Wraps 4 back to 1, so 0 is never reached by ticking. A level above 4 set through
                // setVolumeAnim also wraps to 1 on the next tick.
                if(volume>4){
                    volume=1;
                }
                handler.postDelayed(this,300);
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the runnable first stops repeated attaches from queuing a second chain of
        // ticks.
        handler.removeCallbacks(animRunnable);
        handler.postDelayed(animRunnable,500);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the self-reposting chain, so a detached view is no longer invalidated.
        handler.removeCallbacks(animRunnable);
        super.onDetachedFromWindow();
    }

    public void setVolumeAnim(int volume){
        // The tick keeps running, so this level lasts only until the next tick increments it.
        this.volume=volume;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the vertical center, so y = 0 in the draws below is centerY.
        canvas.translate(0,centerY);

        if(volume==1){
            // X positions step 50 px outward per level, starting 100 px from centerX. Each bitmap
            // is placed by its left edge on both sides.
            canvas.drawBitmap(bitmaps.get(0),centerX+100,0,paint);
            canvas.drawBitmap(bitmaps.get(0),centerX-100,0,paint);
        }else if(volume==2){
            canvas.drawBitmap(bitmaps.get(0),centerX+100,0,paint);
            canvas.drawBitmap(bitmaps.get(1),centerX+150,offset2,paint);
            canvas.drawBitmap(bitmaps.get(0),centerX-100,0,paint);
            canvas.drawBitmap(bitmaps.get(1),centerX-150,offset2,paint);
        }else if(volume==3){
            canvas.drawBitmap(bitmaps.get(0),centerX+100,0,paint);
            canvas.drawBitmap(bitmaps.get(1),centerX+150,offset2,paint);
            canvas.drawBitmap(bitmaps.get(2),centerX+200,offset3,paint);
            canvas.drawBitmap(bitmaps.get(0),centerX-100,0,paint);
            canvas.drawBitmap(bitmaps.get(1),centerX-150,offset2,paint);
            canvas.drawBitmap(bitmaps.get(2),centerX-200,offset3,paint);
        }else if(volume==4){
            canvas.drawBitmap(bitmaps.get(0),centerX+100,0,paint);
            canvas.drawBitmap(bitmaps.get(1),centerX+150,offset2,paint);
            canvas.drawBitmap(bitmaps.get(2),centerX+200,offset3,paint);
            canvas.drawBitmap(bitmaps.get(3),centerX+250,offset4,paint);
            canvas.drawBitmap(bitmaps.get(0),centerX-100,0,paint);
            canvas.drawBitmap(bitmaps.get(1),centerX-150,offset2,paint);
            canvas.drawBitmap(bitmaps.get(2),centerX-200,offset3,paint);
            canvas.drawBitmap(bitmaps.get(3),centerX-250,offset4,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The centers are refreshed on every measure pass, so a resize moves the drawing on the
        // next frame.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("GD", "actionIndex: "+event.getActionIndex());
        // Returning true consumes every touch, so views underneath receive none.
        return true;
    }
}
