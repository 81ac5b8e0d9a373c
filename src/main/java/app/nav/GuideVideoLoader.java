/*
 * Builds the three entries of the start guide, each a StartBootInfo pairing a title, a
 * description, a localized name, a background drawable, a Type and the metadata of an intro video.
 * loadGuideItems walks indices 0 to 2 and picks every field from separate switch statements keyed
 * on the same index, so entries always come in the order INCEPTION, BILOCATION, TRACK_FACE. The
 * video file name depends on AppUtils.isChineseLocale, and each video goes through
 * AudioDisplayUtils.copyFileToCacheQuietly before MediaMetadataRetriever reads its metadata.
 * getInstance hands out a lazily created shared object, though loadGuideItems is static and uses
 * no instance state.
 */
package app.nav;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.velronor.moudle.camera.bean.ResultVideo;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.StartBootInfo;
import com.calvetec.hohempro.entity.StartBootInfo.Type;

import app.utils.AppUtils;

import java.util.ArrayList;

import debug.DebugLog;

public final class GuideVideoLoader {


    /**
     * Volatile so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    public static volatile GuideVideoLoader instance;

    /**
     * The outer check skips the lock once the object exists; the inner check under the class lock
     * stops two threads that both saw null from each creating one.
     */
    public static GuideVideoLoader getInstance(){
        if(instance ==null){
            synchronized (GuideVideoLoader.class){
                if(instance ==null){
                    instance =new GuideVideoLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a raw list of exactly three StartBootInfo objects. A video that cannot be read
     * leaves that entry's video null rather than dropping the entry, so callers must handle a null
     * video.
     */
    public static ArrayList loadGuideItems(Context context, boolean isTab) {
        String title,desc,nameStr,fileName;
        Type type;
        int drawableId;
        ArrayList items=new ArrayList();
        // Each switch below is keyed on this index, so adding or reordering an entry means
        // changing every switch and the bound of 3 together.
        for (int index=0;index<3;index++){
            switch (index) {
                case 0:
                    title ="360°盗梦空间";
                    desc ="360°盗梦空间";
                    break;
                case 1:
                    title ="一键魔法分身";
                    desc ="一键魔法分身";
                    break;
                case 2:
                    title ="开启人脸追踪";
                    desc ="开启人脸追踪";
                    break;
                default:
                    title = "";
                    desc = "";
                    break;
            }
            Resources resources;
            switch (index) {
                case 0:
                    resources=context.getResources();
                    nameStr=resources.getString(R.string.start_instruct_camera_space);
                    break;
                case 1:
                    resources=context.getResources();
                    nameStr=resources.getString(R.string.start_instruct_magic_bady);
                    break;
                case 2:
                    resources=context.getResources();
                    nameStr=resources.getString(R.string.start_instruct_open_track);
                    break;
                default:
                    nameStr = "";
                    break;
            }
            switch (index) {
                case 0:
                    // Only the first entry has a tablet-specific background; the other two use the
                    // same drawable whatever isTab is.
                    drawableId = isTab ? R.drawable.start_bg_camera_space_pad : R.drawable.start_bg_camera_space;
                    break;
                case 1:
                    drawableId = R.drawable.start_bg_magic_bady;
                    break;
                case 2:
                    drawableId = R.drawable.start_bg_open_track;
                    break;
                default:
                    drawableId = R.drawable.start_bg_camera_space;
                    break;
            }
            switch (index) {
                case 0:
                    type = Type.INCEPTION;
                    break;
                case 1:
                    type = Type.BILOCATION;
                    break;
                case 2:
                    type = Type.TRACK_FACE;
                    break;
                default:
                    type = Type.INCEPTION;
                    break;
            }
            // Read on every pass; the locale chooses between the _ch and _en video files.
            boolean isChinese = AppUtils.isChineseLocale();
            if (isChinese) {
                switch (index) {
                    case 0:
                        fileName = "start_video_xiaoq_inception_ch.mp4";
                        break;
                    case 1:
                        fileName = "start_video_xiaoq_bilocation_ch.mp4";
                        break;
                    case 2:
                        fileName = "start_video_xiaoq_trackface_ch.mp4";
                        break;
                    default:
                        fileName = "start_video_xiaoq_inception_ch.mp4";
                        break;
                }
            } else {
                switch (index) {
                    case 0:
                        fileName = "start_video_xiaoq_inception_en.mp4";
                        break;
                    case 1:
                        fileName = "start_video_xiaoq_bilocation_en.mp4";
                        break;
                    case 2:
                        fileName = "start_video_xiaoq_trackface_en.mp4";
                        break;
                    default:
                        fileName = "guide_video_joy_ch.mp4";
                        break;
                }
            }
            ResultVideo video;
            try {
                AudioDisplayUtils.getInstance();
                // The returned string is both parsed as the retriever's Uri and stored in
                // ResultVideo, so later users of the video get this same string.
                String copyFileToCacheQuietly = AudioDisplayUtils.copyFileToCacheQuietly(context, fileName);
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                // setDataSource and each parse below may throw, including NumberFormatException
                // when extractMetadata returns null for a missing key; any such exception reaches
                // the outer catch.
                mediaMetadataRetriever.setDataSource(context, Uri.parse(copyFileToCacheQuietly));
                // video width, height and rotation
                int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(18));
                int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(19));
                int rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
                video = new ResultVideo(width, height, copyFileToCacheQuietly, rotation);
                } finally {
                    // Released in finally so the retriever is freed even when a metadata value
                    // fails to parse.
                    mediaMetadataRetriever.release();
                }
            } catch (Exception e) {
                DebugLog.getInstance();
                // After logging, the loop continues with a null video so the remaining entries
                // still load.
                DebugLog.log("videoPlayLog", " Exception : " + "获取视频信息异常 ：" + e.toString(), true);
                video = null;
            }
            StartBootInfo bootInfo = new StartBootInfo(title, desc, nameStr, drawableId, type, video);
            items.add(bootInfo);
        }
        return items;
    }
}
