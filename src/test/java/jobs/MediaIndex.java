/*
 * Answers media queries for the external images and videos URIs from the files in the app's album
 * directory, sorted by name, and uses each file's one-based position as its id. A
 * create_delete_request call stores the requested URIs in a static list and returns a pending
 * intent as the confirmation. confirmDelete then maps each stored id back to a file through the
 * same sorted listing and deletes it. Ids stay valid only while the directory is unchanged between
 * the query and the confirmation.
 */
package jobs;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.calvetec.hohempro.baselib.utils.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's media index, the host's part that Robolectric lacks: one row per JPEG (images) or
 * MP4 (videos) in the app's album directory, ids by name order. A delete request
 * (MediaStore.createDeleteRequest) is answered with a pending confirmation; {@link #confirmDelete}
 * does what the system does once the user agrees.
 */
public class MediaIndex extends ContentProvider {
    /**
     * The static list is shared by call and confirmDelete and holds only the latest request. A new
     * request replaces it, and a confirmation empties it.
     */
    static final List<Uri> deleteRequest = new ArrayList<>();

    private File[] files() {
        // The album directory must exist: for a missing directory listFiles returns null, and the
        // sort then throws.
        File[] files = FilePathUtils.getDcimAlbumDir(getContext()).listFiles();
        Arrays.sort(files);
        return files;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean videos = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // Any other URI gets an empty cursor that still has the requested columns.
        if (!videos && !uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return cursor;
        }
        File[] files = files();
        // Ids count every file in the directory, not only those of the queried type. With a.jpg,
        // b.mp4 and c.jpg, the images are ids 1 and 3 and the video is id 2.
        for (int id = 1; id <= files.length; id++) {
            File file = files[id - 1];
            if (file.getName().endsWith(videos ? ".mp4" : ".jpg")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_id": row[i] = id; break;
                        case "_display_name": row[i] = file.getName(); break;
                        case "_data": row[i] = file.getAbsolutePath(); break;
                        case "relative_path": row[i] = FilePathUtils.getDcimRelativePath() + "/"; break;
                        // The media columns hold seconds, so the file time in milliseconds is
                        // divided by 1000. Columns not listed here read as 0.
                        case "date_added": case "date_modified": row[i] = file.lastModified() / 1000; break;
                        case "width": row[i] = videos ? 160 : 8; break;
                        case "height": row[i] = videos ? 90 : 8; break;
                        case "duration": row[i] = 2000; break;
                        case "_size": row[i] = file.length(); break;
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only the delete-request call is handled; any other method returns null.
        if (!"create_delete_request".equals(method)) {
            return null;
        }
        ClipData clip = extras.getParcelable("clip_data");
        deleteRequest.clear();
        for (int i = 0; i < clip.getItemCount(); i++) {
            deleteRequest.add(clip.getItemAt(i).getUri());
        }
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent("confirm-delete"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The user agrees to the last delete request: the files of its rows go away. */
    static List<String> confirmDelete(android.content.Context context) {
        File[] files = FilePathUtils.getDcimAlbumDir(context).listFiles();
        Arrays.sort(files);
        List<String> deleted = new ArrayList<>();
        for (Uri uri : deleteRequest) {
            // The id is a one-based position in the sorted listing, so a URI ending in 3 deletes
            // files[2]. The listing is taken before any deletion, so later ids in the same request
            // still point at their own files.
            File file = files[(int) ContentUris.parseId(uri) - 1];
            deleted.add(file.getName());
            file.delete();
        }
        // Clearing the list means a second confirmation deletes nothing.
        deleteRequest.clear();
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only query and the delete request are served; inserts, deletes and updates through the
        // resolver throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
