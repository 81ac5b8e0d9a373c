package com.calvetec.hohempro.baselib.bean;

import java.util.List;

/**
 * The server's feature-limit configuration, kept in a local file: a version number (a newer
 * version replaces the stored one) and the "brand-model" names allowed high-frame-rate recording
 * among the otherwise restricted models.
 */
public class LimitedFunctions {
    private int version;
    private List<String> supportHfrEx;

    public int getVersion() {
        return version;
    }

    public List<String> getSupportHfrEx() {
        return supportHfrEx;
    }
}
