package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Mi Push SDK's assemble-push type enum (the SDK is a vendor push service and
 * cannot run here): the third-party push channels whose tokens the SDK forwards.
 */
public enum AssemblePushType {
    ASSEMBLE_PUSH_HUAWEI,
    ASSEMBLE_PUSH_FCM,
    ASSEMBLE_PUSH_COS,
    ASSEMBLE_PUSH_FTOS
}
