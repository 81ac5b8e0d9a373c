package com.velronor.settings.type;

/**
 * 其他设置类型
 */
public enum OthersSettingType {

    /**
     * Inserting an entry shifts the ordinals of all later entries; append instead.
     */
    APP_VERSION,        //app版本号
    DEVICE_NAME,        //设备名称
    SERIAL_NUMBER,      //序列号
    FIRMWARE_VERSION,     //固件版本号
    BLUETOOTH_VERSION,    //蓝牙版本号
    BEGINNER_TUTORIAL    //新手教程

}
