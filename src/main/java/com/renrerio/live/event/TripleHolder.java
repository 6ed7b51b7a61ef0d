package com.renrerio.live.event;

/**
 * Asks BaseActivity to pick a file to upload: width says how (1 document, 2 image, 2000 local
 * file), height what the upload is for, label who asked.
 */
public class TripleHolder {
    private int width;
    private int height;
    private String label;

    public TripleHolder(int width, int height, String label) {
        this.width = width;
        this.height = height;
        this.label = label;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }
}
