/*
 * Wraps push details set once at construction; the getter returns that same reference, which is
 * null if null was passed.
 */
package com.renrerio.live.event;

import com.renrerio.live.model.JpushModel;

/**
 * Carries (sticky) the details of an organisation invitation push.
 */
public class ExtendParamsHolder {
    private JpushModel.ExtendParametersBean extendParameters;

    public ExtendParamsHolder(JpushModel.ExtendParametersBean extendParameters) {
        this.extendParameters = extendParameters;
    }

    public JpushModel.ExtendParametersBean getExtendParameters() {
        return extendParameters;
    }
}
