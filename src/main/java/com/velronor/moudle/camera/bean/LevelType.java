package com.velronor.moudle.camera.bean;

/**
 * Strength of a microphone noise-reduction level entry.
 */
public enum LevelType {
    LOW,
    MIDDLE,
    HIGH
}
