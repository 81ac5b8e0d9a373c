/*
 * Groups permission items under one page name. setPageName stores into activityName, and getItems
 * returns the same list reference passed to setPermissionItems.
 */
package com.calvetec.hohempro.entity;

import java.util.List;

public class PermissionsBean {
    // 权限关联的Activity
    public String activityName;
    // 权限列表
    public List<PermissionsBeanItem> permissionsBeanList;

    public List<PermissionsBeanItem> getItems() {
        return permissionsBeanList;
    }

    public void setPageName(String pageName) {
        activityName = pageName;
    }

    public void setPermissionItems(List<PermissionsBeanItem> items) {
        permissionsBeanList = items;
    }
}
