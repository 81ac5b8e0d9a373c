/*
 * Holds one boot command string, given at construction and read through getBootCmd.
 */
package com.calvetec.bean;

public class BootCmdInfo {
    String bootCmd;
    public BootCmdInfo(String bootCmd) {
        this.bootCmd = bootCmd;
    }

    public final String getBootCmd() {
        return this.bootCmd;
    }
}
