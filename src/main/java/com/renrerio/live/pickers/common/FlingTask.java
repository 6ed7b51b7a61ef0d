/*
 * Animates a fling on a WheelView as a repeated TimerTask. Each run moves totalScrollY by
 * velocity*10/1000, brings velocity 20 closer to zero and posts message 1000 to redraw. Once
 * velocity is 20 or less, it cancels the timer and posts 2000 so the wheel settles.
 */
package com.renrerio.live.pickers.common;

import com.renrerio.live.pickers.widget.WheelView;

import java.util.TimerTask;

/**
 * 处理惯性滑动
 */
public final class FlingTask extends TimerTask {
    final WheelView wheelView;
    float velocity;
    final float initialVelocity;

    public FlingTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        initialVelocity = velocityY;
        // Sentinel meaning the start speed has not been taken yet; the first run replaces it.
        velocity = 2.14748365E9f;
    }

    @Override
    public final void run() {
        if (velocity == 2.14748365E9f) {
            //这里处理初始速度
            if (Math.abs(initialVelocity) > 2000f) {
                if (initialVelocity > 0.0f) {
                    velocity = 2000;
                } else {
                    velocity = -2000;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0.0f && Math.abs(velocity) <= 20f) {
            //小于20移动的速度的时候，中断 定时器
            wheelView.cancelFuture();
            //细微移动结束，进行回调
            wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // Worked step: a velocity of 2000 gives a step of 20, and the next run uses 1980.
        int scrollStep = (int) (velocity * 10f / 1000f);
        wheelView.totalScrollY -= scrollStep;
        // Without looping, crossing either end snaps totalScrollY to that end and sets velocity to
        // ±40. That gives a step of int(0.4)=0, then 20, which stops the fling on the next run.
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeight;
            //起始位置  在选定中间角标上面的item个数之和的位置
            float top = -wheelView.initPosition * itemHeight;
            //最后位置 总条目个数减去选定中间角标之前一共还有多少个条目，然后乘以每条的高度
            float bottom = ((float) wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;
            double range = wheelView.totalScrollY - itemHeight * 0.25;
            if (range < (double) top) {
                top = wheelView.totalScrollY + scrollStep;
            } else if ((wheelView.totalScrollY + itemHeight * 0.25) > (double) bottom) {
                bottom = wheelView.totalScrollY + scrollStep;
            }
            if (wheelView.totalScrollY <= top) {
                velocity = 40f;
                wheelView.totalScrollY = (int) top;
            } else if (wheelView.totalScrollY >= bottom) {
                wheelView.totalScrollY = (int) bottom;
                velocity = -40f;
            }
        }
        if (velocity < 0.0f) {
            velocity += 20f;
        } else {
            velocity -= 20f;
        }
        wheelView.handler.sendEmptyMessage(1000);
    }
}
