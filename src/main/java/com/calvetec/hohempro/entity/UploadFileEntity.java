/*
 * Holds a list of upload records, each with a file name, an upload URL and a file URL. Nothing
 * here sets them; fileName has no getter and appears only in toString.
 */
package com.calvetec.hohempro.entity;

import math.StringUtils;

import java.util.List;

public class UploadFileEntity {
    private List<ListBean> list;

    /**
     * Returns the raw List type, so callers must cast each element to ListBean themselves.
     */
    public final List getList() {
        return this.list;
    }

    public static class ListBean {
        private String fileName;
        private String fileUrl;
        private String uploadUrl;

        public final String getUploadUrl() {
            return this.uploadUrl;
        }

        public final String getFileUrl() {
            return this.fileUrl;
        }

        @Override
        public final String toString() {
            return StringUtils.buildString(new StringBuilder("ListBean{fileName='").append(this.fileName).append("', uploadUrl='").append(this.uploadUrl).append("', fileUrl='"), this.fileUrl, "'}");
        }
    }
}
