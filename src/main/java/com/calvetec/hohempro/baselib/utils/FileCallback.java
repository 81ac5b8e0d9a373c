package com.calvetec.hohempro.baselib.utils;

import http.TagAdapter;

import java.io.File;

public interface FileCallback {

    /**
     * 请求文件下载完成
     *
     * @param tag  请求taget
     * @param file 获取的文件
     */
    void onFileReady(TagAdapter tag, File file);

    /**
     * 请求文件失败
     *
     * @param tag 请求taget
     */
    void onError(TagAdapter tag);

    /**
     * Called on cancellation and gets neither the request tag nor a file.
     */
    void onCancel();

}
