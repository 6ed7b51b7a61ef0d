/*
 * Immutable request whose three values are set in the constructor and only read afterwards. None
 * is validated, so a pickerType other than 1, 2 or 2000 reaches the receiver unchanged.
 */
package com.renrerio.live.event;

/**
 * Asks BaseActivity to pick a file to upload: pickerType says how (1 document, 2 image, 2000 local
 * file), uploadPurpose what the upload is for, source who asked.
 */
public class TripleHolder {
    private int pickerType;
    private int uploadPurpose;
    private String source;

    public TripleHolder(int pickerType, int uploadPurpose, String source) {
        this.pickerType = pickerType;
        this.uploadPurpose = uploadPurpose;
        this.source = source;
    }

    public int getPickerType() {
        return pickerType;
    }

    public int getUploadPurpose() {
        return uploadPurpose;
    }

    public String getSource() {
        return source;
    }
}
