package com.velronor.moudle.camera.bean;

/**
 * One value on the manual-control dial (ManualScrollView): a StringManualItem drawn as text or an
 * ImageManualItem.
 */
public abstract class ManualItem {
}
