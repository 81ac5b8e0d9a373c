/*
 * Wraps one Kfweb with a title and a WebUrl. kfweb has no setter or getter and is read only by
 * toString, which prints null when it is unset.
 */
package com.calvetec.hohempro.entity;

import math.StringUtils;

public class WebMenu {
    private Kfweb kfweb;

    /**
     * A non-static inner class, so each Kfweb instance needs an enclosing WebMenu.
     */
    public class Kfweb {
        public String WebUrl;
        public String title;

        @Override
        public final String toString() {
            return StringUtils.buildString(new StringBuilder("Kfweb{title='").append(this.title).append("', WebUrl='"), this.WebUrl, "'}");
        }
    }

    @Override
    public final String toString() {
        return "WebMenu{kfweb=" + this.kfweb + '}';
    }
}
