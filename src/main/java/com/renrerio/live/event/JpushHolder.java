/*
 * Wraps one parsed push, set once at construction; getJpushModel returns that same reference.
 */
package com.renrerio.live.event;

import com.renrerio.live.model.JpushModel;

/**
 * Carries (sticky) a meeting invitation push.
 */
public class JpushHolder {
    private JpushModel jpushModel;

    public JpushHolder(JpushModel jpushModel) {
        this.jpushModel = jpushModel;
    }

    public JpushModel getJpushModel() {
        return jpushModel;
    }
}
