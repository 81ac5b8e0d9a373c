/*
 * Gathers static media helpers and also acts as a dialog result handler and a console log sink.
 * calcRate turns a stage's value change into a rate per time unit. getVideoThumbnail and
 * readVideoInfo use the platform media APIs to get a thumbnail and a video's size and rotation.
 * configure fills a PacketState. As a DialogCallback it sends one fixed BLE packet when the dialog
 * is confirmed, and it always dismisses the dialog. The two accessors keep separate fields, so
 * getInstance and getSyncInstance return different objects.
 */
package app.camera;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.util.Size;

import app.device.DialogCallback;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import io.buffer.PacketState;
import codec.PacketCodec;
import debug.DebugLog;
import app.logging.LogSink;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.velronor.moudle.camera.bean.SmartInceptionStageInfo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.logging.Level;

public final class MediaHelper implements DialogCallback,
        LogSink {
    public static MediaHelper plainInstance;
    public static volatile MediaHelper syncInstance;
    public static MediaHelper getSyncInstance() {
        if (syncInstance == null) {
            synchronized (MediaHelper.class) {
                if (syncInstance == null) {
                    syncInstance = new MediaHelper();
                }
            }
        }
        return syncInstance;
    }
    public static MediaHelper getInstance() {
        if (plainInstance == null) {
            plainInstance = new MediaHelper();
        }
        return plainInstance;
    }
    public static float calcRate(SmartInceptionStageInfo info) {
        // The span is scaled by 0.1 and truncated, so a span under 10 units gives zero. The
        // numerator below is floating point, so dividing by that zero yields infinity or NaN
        // rather than throwing.
        int allTime =(int) ((info.getEndTime()-info.getStartTime())*0.1);
        // Multiplying by 100000 and later by 1e-5 cancels out, leaving the value change divided by
        // allTime. For example, times 0 to 1000 give allTime 100, and values 0 to 50 give 50 *
        // 100000 / 100 * 1e-5 = 0.5.
        float rate= (float) ((info.getEndValue()-info.getStartValue())*100000.0F/allTime*1e-5);
        return rate;
    }
    public static Bitmap getVideoThumbnail(final Context con, final Uri uri) {
        final ContentResolver cr = con.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        // A sample size of 10 decodes at one tenth of each dimension. These options are used only
        // by the legacy thumbnail call up to Android P.
        options.inSampleSize = 10;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.outConfig = Bitmap.Config.RGB_565;
        }
        try {
            Cursor cursor;
            cursor = cr.query(uri,
                    new String[]{MediaStore.Video.Media._ID},
                    null,
                    null,
                    null);
            final long id;
            try {
                // Only the first row's _ID is read. A null or empty cursor throws here, and the
                // outer catch turns that into a null result.
                cursor.moveToFirst();
                id = cursor.getLong(0);
            } finally {
                cursor.close();
            }
            final Bitmap bitmap;
            // Android Q and later call loadThumbnail on the content URI with a 128 by 128 target
            // instead of the id-based thumbnail API.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, options);
            } else {
                bitmap = cr.loadThumbnail(uri, new Size(128, 128), new CancellationSignal());
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static ResultVideo readVideoInfo(Context context, String url) {
        try {
            String path = AudioDisplayUtils.getInstance().copyFileToCacheQuietly(context, url);
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            try {
                Uri uri = Uri.parse(path);
                retriever.setDataSource(context, uri);
                // extractMetadata returns null for a missing key, and Integer.parseInt(null)
                // throws. A file without width, height or rotation therefore reaches the catch and
                // returns null.
                String width = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String orientation = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                DebugLog.getInstance().log("videoPlayLog", String.format("readVideoInfo: %d : %d : %d", Integer.parseInt(width),Integer.parseInt(height),Integer.parseInt(orientation)), true);
                DebugLog.getInstance().log("videoPlayLog", url, true);
                // The result carries the caller's url, not the path the metadata was read from.
                return new ResultVideo(Integer.parseInt(width), Integer.parseInt(height),
                        url,Integer.parseInt(orientation));
            } finally {
                // Released in finally so the native retriever is freed on both the return path and
                // the exception path.
                retriever.release();
            }
        } catch (Exception e) {
            DebugLog.getInstance().log("videoPlayLog"," Exception : 获取视频信息异常 ："+e.toString(), true);
        }
        return null;
    }
    public static void configure(PacketState packet, int header, int metadata, int magic) {
        // PacketState keeps the command group as offset, the parameter as count and the value as
        // limit: the header builders read them there.
        packet.setOffset(header);
        packet.setCount(metadata);
        packet.setLimit(magic);
    }
    @Override
    public void log(Level level, String msg) {
        // Both log overloads print only to standard output. The second one also prints the stack
        // trace there, so it needs a non-null throwable.
        System.out.println("[" + level + "] " + msg);
    }
    @Override
    public void log(Level level, String msg, Throwable thrown) {
        System.out.println("[" + level + "] " + msg);
        thrown.printStackTrace(System.out);
    }
    @Override
    public void onResult(Dialog ds, boolean result) {
        // Only a confirmed dialog sends the packet built from bytes 0 and 68 with payload {2, 0}
        // through the shared BLE server. The dialog is dismissed in both cases.
        if (result) {
            BleServerManager server = BleServerHolder.server;
            server.send(PacketCodec.buildPacket((byte) 0, (byte) 68, new byte[]{2, 0}));
        }
        ds.dismiss();
    }
    public Object evaluate(float fraction, Float start, Float end) {
        // The casts through Object require start and end to be Integer objects at run time. The
        // result is linear interpolation truncated to int: start 10, end 20 and fraction 0.25 give
        // 12.5, returned as 12.
        int startInt = (Integer) (Object) start;
        return (int)(startInt + fraction * ((Integer) (Object) end - startInt));
    }
}
