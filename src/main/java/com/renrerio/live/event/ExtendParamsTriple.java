/*
 * Immutable group of three values, set together in the constructor and read back unchanged.
 */
package com.renrerio.live.event;

import com.renrerio.live.model.JpushModel;

/**
 * Carries (sticky) a task push: its details, index 1 = invited to the task, 2 = the task started,
 * and name, the push's text.
 */
public class ExtendParamsTriple {
    private JpushModel.ExtendParametersBean extendParameters;
    /**
     * Not checked against 1 and 2; any other value reaches the receiver as given, and the receiver
     * decides what to do with it.
     */
    private int index;
    private String name;

    public ExtendParamsTriple(JpushModel.ExtendParametersBean extendParameters, int index, String name) {
        this.extendParameters = extendParameters;
        this.index = index;
        this.name = name;
    }

    public JpushModel.ExtendParametersBean getExtendParameters() {
        return extendParameters;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
