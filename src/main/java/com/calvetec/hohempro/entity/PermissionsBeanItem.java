package com.calvetec.hohempro.entity;

/**
 * Both status flags default to false.
 */
public class PermissionsBeanItem {
    // 权限功能名称
    public String functionName;
    // 请求权限时的文案
    public String requestContent;
    // 拒绝权限时的文案
    public String deniedContent;
    // 权限数据
    public String[] permissions;
    // 当前权限是否被拒绝
    public boolean isRefuse = false;
    // 当前用户是否具有该权限
    public boolean isHasPermission = false;

    public String getFunctionName() {
        return functionName;
    }

    /**
     * Whether the user currently holds this permission.
     */
    public boolean isGranted() {
        return isHasPermission;
    }

    /**
     * Whether the user refused this permission before.
     */
    public boolean isDenied() {
        return isRefuse;
    }

    /**
     * The explanation shown for a permission the user refused before.
     */
    public String getDescription() {
        return deniedContent;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setRefused(boolean refused) {
        isRefuse = refused;
    }

    public void setGranted(boolean granted) {
        isHasPermission = granted;
    }

    /** The text shown when the permissions are requested. */
    public void setTitle(String title) {
        requestContent = title;
    }

    /** The text shown when the permissions were denied; read back by getDescription. */
    public void setDescription(String description) {
        deniedContent = description;
    }
}
