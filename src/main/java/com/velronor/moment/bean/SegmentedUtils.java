/*
 * Saves and loads SegmentedProject objects as JSON files named after the project, placed in the
 * directory that FilePathUtils.getOrCreateDir returns for "draft". getSegmentedProjectFile builds
 * the path that both the load and the save use. A project saved under a name is therefore read
 * back by passing that same name.
 */
package com.velronor.moment.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;

import app.camera4.SyncLock;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;

public class SegmentedUtils {

    public static SegmentedProject getSegmentedProject(Context context, String projectName) {
        // A null or empty name, a missing file, or any read or parse exception all return null;
        // the exception is printed and swallowed.
        if (TextUtils.isEmpty(projectName)) return null;

        File savedFile = getSegmentedProjectFile(context, projectName + ".json");
        if (!savedFile.exists()) {
            synchronized (SyncLock.class) {
            }
            return null;
        }

        try (FileReader reader = new FileReader(savedFile)) {
            return new Gson().fromJson(reader, SegmentedProject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // file inside the app's "draft" folder
    public static File getSegmentedProjectFile(Context context, String fileNameExt) {
        File segmentedParentPath = FilePathUtils.getOrCreateDir(context, "draft");
        return new File(segmentedParentPath, fileNameExt);
    }

    public static String getSegmentedProjectPath(Context context, String fileNameExt) {
        return getSegmentedProjectFile(context, fileNameExt).getAbsolutePath();
    }

    public static boolean saveSegmentedProject(Context context, SegmentedProject segmentedProject) {
        // A null project or an empty name returns false before the disk is touched.
        if (segmentedProject == null) return false;
        if (TextUtils.isEmpty(segmentedProject.getName())) return false;

        File savedFile = getSegmentedProjectFile(context, segmentedProject.getName() + ".json");
        // Any old file is removed first, because createNewFile below returns false when the file
        // already exists; if the delete fails, nothing is written and the method returns false.
        if (savedFile.exists()) {
            if (savedFile.delete()) {
                synchronized (SyncLock.class) {
                }
            } else {
                SyncLock.reportDeleteFailure();
            }
        }

        try {
            String projectJson = new Gson().toJson(segmentedProject);
            if (projectJson != null && savedFile.createNewFile()) {
                try (FileOutputStream outputStream = new FileOutputStream(savedFile)) {
                    outputStream.write(projectJson.getBytes(StandardCharsets.UTF_8));

                    outputStream.flush();
                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
