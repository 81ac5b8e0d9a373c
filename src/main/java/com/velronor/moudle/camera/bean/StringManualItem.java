package com.velronor.moudle.camera.bean;

/**
 * Dial value shown as text, such as "AUTO", a shutter speed "1/250" or an ISO value.
 */
public class StringManualItem extends ManualItem {
    public final String text;

    public StringManualItem(String text) {
        this.text = text;
    }
}
