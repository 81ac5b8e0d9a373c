package com.velronor.settings.type;

/**
 * Microphone settings rows, in the order the mic menu lists them.
 */
public enum MicSettingType {

    USE_EXTERNAL,       // use the smart mic
    USE_LOCAL,          // use the phone's microphone
    EXTERNAL_GAIN,      // smart mic gain
    EXTERNAL_MONITOR,   // monitor
    EXTERNAL_MIX_LOCAL, // mix smart mic with the phone's microphone
    NOISELESS_LEVEL,    // noise cancellation level
    USE_MIX_BGM         // mix background music

}
