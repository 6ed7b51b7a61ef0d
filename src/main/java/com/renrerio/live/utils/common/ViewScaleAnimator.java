/*
 * Scales a bubble view open or closed around a pivot chosen by its view id, using sizes read from
 * dimension resources. One method drives scaleX and scaleY from a single ValueAnimator whose
 * listener writes both values to the view. The other runs two ObjectAnimators together in an
 * AnimatorSet. Both work out start and end factors from the resource sizes, swap them according to
 * direction, set the pivot, then start a 300 ms animation.
 */
package com.renrerio.live.utils.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.renrerio.live.R;

public class ViewScaleAnimator {

    /**
     * 通过缩放大小实现气泡展开
     */
    public static void scaleBubbleValueAnim(final View view, boolean isExpand, Context context) {
        int from = (int) context.getResources().getDimension(R.dimen.dp_70);
        int to = (int) context.getResources().getDimension(R.dimen.dp_100);
        int width = (int) context.getResources().getDimension(R.dimen.dp_250);
        float offsetPx = context.getResources().getDimension(R.dimen.dp_10);
        float Xfrom = 1F;
        // Factors are ratios of sizes: with from 70, to 100, width 250 and offset 10 px, Xto is
        // 2.5, Yfrom is about 3.57, offsetRatio is 0.04 and pivotOffset is 2.8.
        float Xto = (float) width / (float) to;
        float Yfrom = (float) width / (float) from;
        float Yto = 1F;
        float offsetRatio = offsetPx / width;
        float pivotOffset = from * offsetRatio;
        Log.i("", "" + offsetRatio);
        Log.i("", "layoutParams.width: " + to + "右放大点的比例： " + pivotOffset);
        // Expanding scales X from 1 to Xto and Y from 1 to Yfrom; collapsing reverses both, so X
        // runs from Xto to 1 and Y from Yfrom to 1.
        if (isExpand) {// 放大
            Yto = Yfrom;
            Yfrom = 1F;
        } else {// 缩小
            Xfrom = Xto;
            Xto = 1F;
        }
        final PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", Xfrom, Xto);
        final PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", Yfrom, Yto);
        final ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(pvhX, pvhY);
        // The listener copies both animated values onto the view every frame; the animator itself
        // sets no view property.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float valueX = (float) animator.getAnimatedValue("scaleX");
                float valueY = (float) animator.getAnimatedValue("scaleY");
                view.setScaleX(valueX);
                view.setScaleY(valueY);
            }
        });
        // Pivots are set before start so the scaling grows from that point; ids not listed here
        // keep the view's current pivot.
        switch (view.getId()) {
            case R.id.rl_guest0:
                Log.i("", "view.getWidth(): " + view.getWidth());
                Log.i("", "view.getLeft(): " + view.getLeft());
                // The pivot sits at the left edge, pivotOffset above the bottom, so the bubble
                // grows up and to the right.
                view.setPivotY(view.getHeight() - pivotOffset);//设置缩放中心
                view.setPivotX(0);//设置缩放中心
                break;
            case R.id.rl_guest1:
                // Only pivotX is set here; pivotY keeps its current value.
                view.setPivotX(0);//设置缩放中心
                break;
            case R.id.rl_guest2:
                view.setPivotY(5);//设置缩放中心
                view.setPivotX(0);//设置缩放中心
                break;

        }
        animator.setTarget(view);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 通过缩放大小实现气泡展开
     */
    public static void scaleBubbleObjectAnim(View view, boolean isExpand, Context context) {
        int from = (int) context.getResources().getDimension(R.dimen.dp_150);
        int to = (int) context.getResources().getDimension(R.dimen.dp_100);
        int height = (int) context.getResources().getDimension(R.dimen.dp_320);
        float offsetPx = context.getResources().getDimension(R.dimen.dp_25);
        int screenWidthPx = context.getResources().getDisplayMetrics().widthPixels;// 手机宽度 px
        int screenHeightPx = context.getResources().getDisplayMetrics().heightPixels;//手机高度 px
        float Xfrom = 1F;
        // X grows by screen width over to, Y uses height over from, and the pivot offset is to
        // times offset over screen width. E.g. screen 1000, to 250, from 400, height 800 and
        // offset 50 px give Xto 4, Yfrom 2 and pivotOffset 12.5; height is cast to float first, so
        // the division is not integer division.
        float Xto = (float) screenWidthPx / (float) to;
        float Yfrom = (float) height / from;
        float Yto = 1F;
        float offsetRatio = offsetPx / screenWidthPx;
        float pivotOffset = to * offsetRatio;
        Log.i("", "" + offsetRatio);
        Log.i("", "layoutParams.width: " + to + "右放大点的比例： " + pivotOffset);
        // Expanding raises both factors from 1, and collapsing brings both back down to 1.
        if (isExpand) {// 放大
            Yto = Yfrom;
            Yfrom = 1F;
        } else {// 缩小
            Xfrom = Xto;
            Xto = 1F;
        }
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", Xfrom, Xto);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", Yfrom, Yto);
        switch (view.getId()) {
            case R.id.rl_guest0:
                Log.i("", "view.getWidth(): " + view.getWidth());
                Log.i("", "view.getLeft(): " + view.getLeft());
                // The pivot sits near the right edge, 5 px from the top, so the bubble grows to
                // the left and downward.
                view.setPivotX(view.getWidth() - pivotOffset);//设置缩放中心
                view.setPivotY(5);
                break;
            case R.id.rl_guest1:
                view.setPivotY(5);
                break;
            case R.id.rl_guest2:
                view.setPivotY(5);//设置缩放中心
                // The pivot sits pivotOffset in from the left edge, 5 px from the top, so the
                // bubble grows to the right and downward.
                view.setPivotX(pivotOffset);//设置缩放中心
                break;

        }
        animatorX.setDuration(300);
        animatorY.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        // with() starts both animators together, so X and Y scale in step.
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }

}
