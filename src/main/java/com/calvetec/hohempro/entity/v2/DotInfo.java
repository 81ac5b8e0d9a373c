/*
 * Holds only whether one dot is currently checked.
 */
package com.calvetec.hohempro.entity.v2;

public class DotInfo {
    public boolean isChecked;
}
