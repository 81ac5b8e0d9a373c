package com.calvetec.hohempro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of demo videos from the app configuration: the group's title and its videos.
 */
public class MomentVideo implements Serializable {
    public String groupTitle;
    public List<ListsBean> lists;

    /**
     * One video of the group: title, subtitle, cover image URL and video address.
     */
    public static class ListsBean implements Serializable {
        public String title;
        public String subTitle;
        public String cover;
        public String address;
    }
}
