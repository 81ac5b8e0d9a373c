package com.calvetec.hohempro.baselib.utils;

import progress.DownloadProgress;

import java.io.File;

public interface FileCallback {

    /**
     * 请求文件下载完成
     *
     * @param tag  请求taget
     * @param file 获取的文件
     */
    void onFileReady(DownloadProgress tag, File file);

    /**
     * 请求文件失败
     *
     * @param tag 请求taget
     */
    void onError(DownloadProgress tag);

    /**
     * Called on cancellation and gets neither the request tag nor a file.
     */
    void onCancel();

}
