package com.velronor.moudle.camera.bean;

/**
 * Dial value shown as an image instead of text; the dial draws its tick mark only.
 */
public class ImageManualItem extends ManualItem {
}
