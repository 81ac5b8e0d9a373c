/*
 * Pairs a display name with a FilterType; both are public fields that the getters and setters read
 * and replace directly, with no null checks.
 */
package com.calvetec.camera2.bean;

public class FilterInfo {
    public String name;
    public FilterType filter;

    public FilterInfo(String name, FilterType filter) {
        this.name = name;
        this.filter = filter;
    }

    public FilterType getFilter() {
        return filter;
    }

    public String getName() {
        return name;
    }

    public void setFilter(FilterType filter) {
        this.filter = filter;
    }

    public void setName(String name) {
        this.name = name;
    }
}
