/*
 * Serializable response wrapper whose getLists returns the video entries as
 * CourseOperationInfo.ListsBeanGroup.ListsBean items.
 */
package com.calvetec.hohempro.entity;

import com.calvetec.hohempro.entity.v2.CourseOperationInfo;

import java.io.Serializable;
import java.util.List;

public class MoreVideosResponse implements Serializable {
    private List<CourseOperationInfo.ListsBeanGroup.ListsBean> lists;

    public List<CourseOperationInfo.ListsBeanGroup.ListsBean> getLists() {
        return lists;
    }
}
