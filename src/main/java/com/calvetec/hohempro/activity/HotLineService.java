/*
 * Immutable holder for one hotline entry's title, phone number and working-hours text, all set
 * once in the constructor. Its toString lists the three fields by name, each wrapped in single
 * quotes.
 */
package com.calvetec.hohempro.activity;

public final class HotLineService {
    public final String title;
    public final String phoneNumber;
    public final String workTime;

    public HotLineService(String title, String phoneNumber, String workTime) {
        this.title = title;
        this.phoneNumber = phoneNumber;
        this.workTime = workTime;
    }

    @Override
    public final String toString() {
        return "HotLineService{"
                + "title='" + title + '\''
                + ", phoneNumber='" + phoneNumber + '\''
                + ", workTime='" + workTime + '\''
                + '}';
    }
}
