package com.calvetec.hohempro.baselib.bean;

/**
 * Fields are private with no setters, so every value stays at zero; only toString reads them.
 */
public class ScrollInfo {

    /**
     * slider start time
     */
    private int startTime;

    /**
     * slider last end time
     */
    private int endTime;

    /**
     * last time
     */
    private int indexTime;


    /**
     * slider start Px
     */
    private float startPx;

    /**
     * slider last end Px
     */
    private float endPx;

    /**
     * last Px
     */
    private float indexPx;

    /**
     * Times print as ints and positions as floats, in declaration order.
     */
    @Override
    public String toString() {
        return "startTime = " + startTime + " , " +
                "endTime = " + endTime + " , " +
                "indexTime = " + indexTime + " , " +
                "startPx = " + startPx + " , " +
                "endPx = " + endPx + " , " +
                "indexPx = " + indexPx;
    }
}
