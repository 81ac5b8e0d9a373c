/*
 * Holds descriptive strings about a device, filled through setters, with getters only for the name
 * and firmware version; reset puts every field back to its starting value so one instance can be
 * reused.
 */
package com.solvifen.swiss.provide.domain;

import java.io.Serializable;

public final class DeviceInfo2 implements Serializable {
    /**
     * Fields start as an empty name and "0" for each version or label, the same values reset
     * writes back, so the two places must change together when a field is added.
     */
    private String deviceName = "";
    private String protocolVersion = "0";
    protected String firmwareVersion = "0";
    private String hardwareVersion = "0";
    private String codecVersion = "0";
    private String manufacture = "0";
    private String licensedFor = "0";

    public DeviceInfo2() {
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    public final String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public final void setCodecVersion(String codecVersion) {
        this.codecVersion = codecVersion;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public final void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public final void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public final void setLicensedFor(String licensedFor) {
        this.licensedFor = licensedFor;
    }

    public final void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public final void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    @Override
    public final String toString() {
        // The label reads DeviceInfo rather than the class name, and each field value is wrapped
        // in single quotes.
        return "DeviceInfo{deviceName='" + this.deviceName + '\'' + ", protocolVersion='" + this.protocolVersion + '\'' + ", firmwareVersion='" + this.firmwareVersion + '\'' + ", hardwareVersion='" + this.hardwareVersion + '\'' + ", codecVersion='" + this.codecVersion + '\'' + ", manufacture='" + this.manufacture + '\'' + ", licensedFor='" + this.licensedFor + '\'' + '}';
    }

    /**
     * Setters store whatever they are given, null included, and this is the only way back to the
     * defaults.
     */
    public final void reset() {
        this.deviceName = "";
        this.protocolVersion = "0";
        this.firmwareVersion = "0";
        this.hardwareVersion = "0";
        this.codecVersion = "0";
        this.manufacture = "0";
        this.licensedFor = "0";
    }
}
