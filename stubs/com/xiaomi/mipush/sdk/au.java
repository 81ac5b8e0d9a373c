package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Mi Push SDK's sync action enum (the SDK is a vendor push service and cannot
 * run here). A retry message carries the ordinal of one action in arg1.
 */
public enum au {
    DISABLE_PUSH,
    ENABLE_PUSH,
    UPLOAD_HUAWEI_TOKEN,
    UPLOAD_FCM_TOKEN,
    UPLOAD_COS_TOKEN,
    UPLOAD_FTOS_TOKEN
}
