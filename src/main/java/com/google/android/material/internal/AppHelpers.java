package com.google.android.material.internal;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.calvetec.camera2.camera.CaptureFile;
import com.velronor.moment.bean.MergerProject;
import com.velronor.moudle.photo.bean.GalleryItem;

import java.util.List;

import com.googlecode.mp4parser.authoring.Movie;

/**
 * Short names for the file-level helpers of LayoutInitCallback.kt, under which the app calls
 * them.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /** True for a null or empty list. */
    public static boolean isEmptyList(List list) {
        return LayoutInitCallbackKt.isEmptyList(list);
    }

    /** Loads a merge project template (JSON) from the assets. */
    public static MergerProject loadMergerProject(Context context, String templatePath) {
        return LayoutInitCallbackKt.loadMergerProject(context, templatePath);
    }

    /** Deletes a capture's file and, from Android 10 on, its media store entry. */
    public static void deleteCaptureFile(Context context, CaptureFile captureFile) {
        LayoutInitCallbackKt.deleteCaptureFile(context, captureFile);
    }

    /** Reads a boolean theme attribute, or the default when the theme does not set it. */
    public static boolean getBooleanAttr(Context context, int attr, boolean defaultValue) {
        return LayoutInitCallbackKt.getBooleanAttr(context, attr, defaultValue);
    }

    /** Adds an image file to the media store. */
    public static Uri insertImage(Context context, String srcPath, String outName) {
        return LayoutInitCallbackKt.insertImage(context, srcPath, outName);
    }

    /** Adds a video file to the media store. */
    public static Uri insertVideo(Context context, String srcPath, String outName) {
        return LayoutInitCallbackKt.insertVideo(context, srcPath, outName);
    }

    /** Shares one gallery item with the given MIME type. */
    public static void shareGalleryItem(AppCompatActivity activity, String type, GalleryItem item) {
        LayoutInitCallbackKt.shareGalleryItem(activity, type, item);
    }

    /** Parses an MP4 file into its tracks. */
    public static Movie parseMovie(String path) {
        return LayoutInitCallbackKt.parseEncryptionInfo(path);
    }

    /** Checks a manifest permission entry against the highest SDK it is declared for. */
    public static void checkPermissionMaxSdk(List registered, String name, int maxSdkVersion) {
        LayoutInitCallbackKt.checkPermissionMaxSdk(registered, name, maxSdkVersion);
    }

    /** Asset path of a moment script (template) by its file name. */
    public static String scriptPath(String styleName) {
        return LayoutInitCallbackKt.scriptPath(styleName);
    }

    /** Asset path of the vertex shader of a foreground video ability. */
    public static String fgVideoVertexShader(int abilityId) {
        return LayoutInitCallbackKt.fgVideoVertexShader(abilityId);
    }

    /** Asset path of the fragment shader of a foreground video ability. */
    public static String fgVideoFragmentShader(int abilityId) {
        return LayoutInitCallbackKt.fgVideoFragmentShader(abilityId);
    }

    /** Android 10 (API 29) or later. */
    public static boolean isAndroidQOrLater() {
        return LayoutInitCallbackKt.isAndroidQOrLater();
    }

    /** Android 11 (API 30) or later. */
    public static boolean isAndroidROrLater() {
        return LayoutInitCallbackKt.isAndroidROrLater();
    }

    /** Android 13 (API 33) or later. */
    public static boolean isAndroidTiramisuOrLater() {
        return LayoutInitCallbackKt.isAndroidTiramisuOrLater();
    }
}
