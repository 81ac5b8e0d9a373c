/*
 * Mutable record of a device's boot, firmware and upgrade details. It holds local versions for the
 * BLE, PTZ and camera modules, the matching server versions, upgrade addresses, product code and
 * date strings, activation state and bytes, and a running flag. Each setter and getter touches one
 * field without validation. isAvailable reports whether a non-empty boot name has been set, and
 * toString dumps most fields with the activation bytes shown as uppercase hex.
 */
package com.calvetec.bean;

import java.util.Locale;

import hex.HexUtils;

/**
 * 设备信息
 */
public class DeviceInfo {
    /**
     * bootType and bootName stay null until their setters run.
     */
    private String bootType;
    private String bootName;
    /**
     * Local versions default to "1.0" until a setter replaces them; the server versions, product
     * code, date and upgrade addresses default to empty strings.
     */
    private String bleVerison = "1.0";
    private String ptzVersion = "1.0";
    private String camVersion = "1.0";
    private String iSXProductCode = "";
    private String iSXMonthYearDay = "";
    private String serverBleVersion = "";
    private String serverPtZVersion = "";
    private String serverCamVersion = "";
    /**
     * Activation starts false and running starts true.
     */
    boolean isActivite = false;
    boolean isRuning = true;
    private String bleUpgradeAddress = "";
    private String ptzUpgradeAddress = "";
    private String camUpgradeAddress = "";
    /**
     * Null until setActiviteByte is called; toString then prints a single space in place of hex.
     */
    private byte[] activiteByte;
    /** Version of the SG module, read with command 52 target 2. */
    private String sgVersion = "";

    public final void setSgVersion(String sgVersion) {
        this.sgVersion = sgVersion;
    }

    public final String getBleVersion() {
        return this.bleVerison;
    }

    public final String getPtzVersion() {
        return this.ptzVersion;
    }

    public final String getServerBleVersion() {
        return this.serverBleVersion;
    }

    public final String getServerCamVersion() {
        return this.serverCamVersion;
    }

    public final String getServerPtZVersion() {
        return this.serverPtZVersion;
    }

    public final String getISXMonthYearDay() {
        return this.iSXMonthYearDay;
    }

    public final String getISXProductCode() {
        return this.iSXProductCode;
    }

    public final boolean isActivite() {
        return this.isActivite;
    }

    public final boolean isRuning() {
        return this.isRuning;
    }

    public final void setActivite(boolean activite) {
        this.isActivite = activite;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show up in
     * toString.
     */
    public final void setActiviteByte(byte[] activiteByte) {
        this.activiteByte = activiteByte;
    }

    public final void setBleUpgradeAddress(String bleUpgradeAddress) {
        this.bleUpgradeAddress = bleUpgradeAddress;
    }

    public final String getBleUpgradeAddress() {
        return this.bleUpgradeAddress;
    }

    public final void setBleVersion(String bleVersion) {
        this.bleVerison = bleVersion;
    }

    /** Whether the boot info has been read from the device (its boot name is known). */
    public final boolean isAvailable() {
        // Both null and a zero-length name give false; a name such as "X" gives true.
        return this.bootName != null && this.bootName.length() != 0;
    }

    public final void setBootName(String bootName) {
        this.bootName = bootName;
    }

    public final String getCamVersion() {
        return this.camVersion;
    }

    public final void setBootType(String bootType) {
        this.bootType = bootType;
    }

    public final void setCamUpgradeAddress(String camUpgradeAddress) {
        this.camUpgradeAddress = camUpgradeAddress;
    }

    public final void setCamVersion(String camVersion) {
        this.camVersion = camVersion;
    }

    public final void setPtzUpgradeAddress(String ptzUpgradeAddress) {
        this.ptzUpgradeAddress = ptzUpgradeAddress;
    }

    public final void setPtzVersion(String ptzVersion) {
        this.ptzVersion = ptzVersion;
    }

    @Override
    public final String toString() {
        String activiteHex;
        // Any exception raised while building the text is returned as its own toString instead of
        // propagating to the caller.
        try {
            byte[] array = this.activiteByte;
            if (array == null) {
                activiteHex = " ";
            } else if (array == null) {
                activiteHex = " array is null";
            } else {
                int length = array.length;
                // Two hex characters per byte, so a 3-byte array becomes 6 characters.
                char[] out = new char[length * 2];
                int j = 0;
                for (byte b : array) {
                    out[j++] = HexUtils.HEX_DIGITS[(0xF0 & b) >>> 4];
                    out[j++] = HexUtils.HEX_DIGITS[0x0F & b];
                }
                activiteHex = new String(out).toUpperCase(Locale.ENGLISH);
            }
            // camVersion, serverCamVersion, camUpgradeAddress and sgVersion are not part of this
            // text.
            return "DeviceInfo{bootType='" + this.bootType + "'bootName='" + this.bootName + "'bleVerison='" + this.bleVerison + "', ptzVersion='" + this.ptzVersion + "', iSXProductCode='" + this.iSXProductCode + "', iSXMonthYearDay='" + this.iSXMonthYearDay + "', serverBleVersion='" + this.serverBleVersion + "', serverPtZVersion='" + this.serverPtZVersion + "', isActivite=" + this.isActivite + ", isRuning=" + this.isRuning + ", bleUpgradeAddress='" + this.bleUpgradeAddress + "', ptzUpgradeAddress='" + this.ptzUpgradeAddress + "', activiteByte= " + activiteHex + '}';
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * Writes the isRuning field, which isRuning() reads back.
     */
    public final void setRunning(boolean running) {
        this.isRuning = running;
    }

    public final void setServerBleVersion(String serverBleVersion) {
        this.serverBleVersion = serverBleVersion;
    }

    public final void setServerCamVersion(String serverCamVersion) {
        this.serverCamVersion = serverCamVersion;
    }

    public final void setServerPtZVersion(String serverPtZVersion) {
        this.serverPtZVersion = serverPtZVersion;
    }

    public final void setISXMonthYearDay(String iSXMonthYearDay) {
        this.iSXMonthYearDay = iSXMonthYearDay;
    }

    public final void setISXProductCode(String iSXProductCode) {
        this.iSXProductCode = iSXProductCode;
    }
}
