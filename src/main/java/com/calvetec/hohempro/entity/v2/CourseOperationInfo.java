/*
 * Models a grouped list of course entries. The top-level lists holds groups, and each group has an
 * id, a title and its own lists of entries. Each entry has a cover, an address, a subtitle, a sort
 * index, an id and a title. All three classes are Serializable and marked Keep, so code shrinking
 * keeps them and their members.
 */
package com.calvetec.hohempro.entity.v2;

import math.StringUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CourseOperationInfo implements Serializable {
    public List<ListsBeanGroup> lists;

    @Keep
    public static class ListsBeanGroup implements Serializable {
        public String groupId;
        public String groupTitle;
        public List<ListsBean> lists;

        @Keep
        public static class ListsBean implements Serializable {
            public String address;
            public String cover;
            public String id;
            /**
             * An int, so it is 0 whenever no value was set.
             */
            public int sortIndex;
            public String subTitle;
            public String title;

            @Override
            public String toString() {
                // Prints the fields in a fixed order ending with title.
                return StringUtils.buildString(new StringBuilder("ListsBean{cover='").append(this.cover).append("', address='").append(this.address).append("', subTitle='").append(this.subTitle).append("', sortIndex=").append(this.sortIndex).append(", id='").append(this.id).append("', title='"), this.title, "'}");
            }
        }
    }

    @Override
    public String toString() {
        // Prints the size of lists, or null when lists is unset.
        return "CourseOperationInfo{lists=" + (this.lists == null ? "null" : String.valueOf(this.lists.size())) + '}';
    }
}
