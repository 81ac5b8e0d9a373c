package com.calvetec.hohempro.baselib.bean;

/**
 * Whether the wireless microphone is connected, posted on the event bus when it changes.
 */
public enum MicStateConnect {
    CONNECT,
    DISCONNECT
}
