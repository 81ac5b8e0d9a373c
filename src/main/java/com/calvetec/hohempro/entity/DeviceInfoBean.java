package com.calvetec.hohempro.entity;

import java.util.Map;

/**
 * One section of the device-info screen: its title and its name/value rows, in order.
 */
public class DeviceInfoBean {
    public final String title;
    public final Map<String, String> rows;

    public DeviceInfoBean(String title, Map<String, String> rows) {
        this.title = title;
        this.rows = rows;
    }
}
