package com.velronor.moudle.camera.bean;

/**
 * Row kinds of the wireless microphone settings: gain, monitor, mixer, noise reduction and music.
 */
public enum MicType {
    MIKE_ADD,
    CHECK_LISTENER,
    SOUND_MIX,
    NOISE_REDUCTION,
    MUSIC
}
