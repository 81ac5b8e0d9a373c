/*
 * Holds optional ISO, exposure time and maximum ISO readings; formatIso prints the ISO as
 * locale-formatted digits, falling back to 3200 when unset.
 */
package com.calvetec.camera2.camera;

import java.util.Locale;

public final class SensorValues {
    public Integer iso = null;
    public Long exposureTime = null;
    public Integer maxIso = null;

    public final String formatIso() {
        Integer isoValue = iso;
        long isoLong = isoValue == null ? 3200L : isoValue;
        String formatDize = String.format(Locale.getDefault(), "%d", isoLong);
        return formatDize;
    }
}
