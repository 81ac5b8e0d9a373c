package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the push SDK's third-party push channels whose tokens it collects and uploads.
 */
public enum e_2 {
    ASSEMBLE_PUSH_HUAWEI,
    ASSEMBLE_PUSH_FCM,
    ASSEMBLE_PUSH_COS,
    ASSEMBLE_PUSH_FTOS
}
