/*
 * Holds the settings for one camera session: mode, lens facing, output size with frame rate, flash
 * mode and a first-init flag. It exposes these through getters, setters and a text form, and its
 * defaults come from the field initializers.
 */
package com.calvetec.camera2.bean;

import math.StringUtils;

import com.calvetec.camera2.camera.FlashMode;
import com.calvetec.camera2.camera.LensFacing;

public class CameraProperty {
    private CameraMode cameraMode;
    /**
     * Starts as 1920x1080 with lower and upper frame rate both 30, through the three-argument
     * CustomSize constructor.
     */
    private CustomSize customSize = new CustomSize(1920, 1080, 30);
    private FlashMode flashMode = FlashMode.OFF;
    private boolean isFirstInit = false;
    private LensFacing lensFacing;

    @Override
    public String toString() {
        return StringUtils.endWithBoolean(new StringBuilder("CameraProperty{cameraMode=").append(this.cameraMode).append(", lensFacing=").append(this.lensFacing).append(", customSize=").append(this.customSize).append(", flashMode=").append(this.flashMode).append(", isFirstInit="), this.isFirstInit, '}');
    }

    public CameraMode getCameraMode() {
        return this.cameraMode;
    }

    public CustomSize getCustomSize() {
        return this.customSize;
    }

    public FlashMode getFlashMode() {
        return this.flashMode;
    }

    public LensFacing getLensFacing() {
        return this.lensFacing;
    }

    public void setCameraMode(CameraMode cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void setCustomSize(CustomSize customSize) {
        // Keeps the given reference rather than a copy, so later changes made to that CustomSize
        // object show up here as well.
        this.customSize = customSize;
    }

    public void setFirstInit(boolean isFirstInit) {
        this.isFirstInit = isFirstInit;
    }

    public void setFlashMode(FlashMode flashMode) {
        this.flashMode = flashMode;
    }

    public void setLensFacing(LensFacing lensFacing) {
        this.lensFacing = lensFacing;
    }

    public boolean isFirstInit() {
        return this.isFirstInit;
    }

    public CameraProperty(CameraMode cameraMode, LensFacing lensFacing) {
        this.cameraMode = cameraMode;
        this.lensFacing = lensFacing;
    }

    /**
     * Leaves cameraMode and lensFacing null, while customSize, flashMode and isFirstInit keep
     * their field initial values.
     */
    public CameraProperty() {
    }
}
