/*
 * Builds the MomentModuleInfo that describes one shooting pattern. buildModuleInfo gathers a title
 * and a description from resources or fixed strings, a cover mipmap and a load type. When the
 * pattern has a demo video, it also adds that video's width, height, rotation and playable path,
 * read through MediaMetadataRetriever. Each generate helper is a switch on PatternType with its
 * own fallback for unlisted types. loadVideoInfo opens paths starting with "moment" as app assets
 * and handles any other path through a cache copy and a Uri.
 */
package app.camera;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MomentModuleInfo;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.bean.ResultVideo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import app.camera4.SyncLock;
import debug.DebugLog;

import java.io.File;
import java.io.IOException;

public final class MomentModuleFactory {

    public static volatile MomentModuleFactory instance;

    // 得到视频信息
    public static ResultVideo loadVideoInfo(Context context, String finalPath) {
        // Returns null if opening, reading or parsing fails, and the finally block closes the
        // asset descriptor on both success and failure.
        MediaMetadataRetriever mmr;
        int width, height;
        AssetFileDescriptor afd = null;
        synchronized (SyncLock.class) {
        }
        try {
            mmr = new MediaMetadataRetriever();
            String result = null;
            // Every asset path from generateVideoPath begins with "moment", so each demo video
            // takes this branch; any other string is treated as a path to copy into the cache.
            if (finalPath.startsWith("moment")) {
                afd = context.getAssets().openFd(finalPath);
                // AssetFileDescriptor reports a negative declared length when the extent is
                // unknown, so the whole descriptor is passed; otherwise offset and length select
                // just the asset's bytes within the shared file.
                if (afd.getDeclaredLength() < 0) {
                    mmr.setDataSource(afd.getFileDescriptor());
                } else {
                    mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                }
                // For assets, the returned ResultVideo keeps the asset path itself, not a cache
                // path.
                result = finalPath;
            } else {
                // 使用 视频预览uri 转播放uri的代码
                result = AudioDisplayUtils.getInstance().copyFileToCacheQuietly(context, finalPath);
                mmr.setDataSource(context, Uri.parse(result));
            }
            // extractMetadata returns a String, and a missing key makes parseInt throw; that lands
            // in the catch and the method returns null.
            width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Rotation is passed on as read, with width and height left unswapped, so a clip
            // stored with a 90 degree rotation still reports its stored width and height.
            int rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            DebugLog.getInstance().log("videoPlayLog", String.format("readVideoInfo: %d : %d : %d", width, height, rotation), true);
            mmr.release();
            return new ResultVideo(width, height, result, rotation);
        } catch (Exception e) {
            DebugLog.getInstance().log("videoPlayLog", e.toString(), true);
            return null;
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 创建智能场景
    public static MomentModuleInfo buildModuleInfo(Context context, PatternType type) {
        // Calls each generator in turn. Only the video step can come back empty, which leaves
        // mVideo null for patterns without a demo.
        String title = "";
        synchronized (SyncLock.class) {
        }
        title = generateTitle(context, type);
        String content = "";
        content = generateContent(context, type);
        int imgId = generateCoverImage(type);
        String videoPath = "";
        videoPath = generateVideoPath(type);
        ResultVideo mVideo = null;
        // Both "" (unlisted types) and the literal "null" (BILOCATION and MOMENT_SMART_INCEPTION)
        // skip the metadata read, so those infos carry a null ResultVideo; a failed read also
        // yields null.
        if (!TextUtils.isEmpty(videoPath) && !videoPath.equals("null")) {
            mVideo = loadVideoInfo(context, videoPath);
        }
        MomentModuleInfo info = new MomentModuleInfo(title, content, imgId, mVideo, generateLoadType(type));
        // The pattern type is set after construction because the constructor takes no type.
        info.setPatternType(type);
        return info;
    }


    /**
     * 描述：生成演示视频地址，"null" 表示该场景没有演示视频
     */
    private static String generateVideoPath(PatternType type) {
        // Demo paths are asset-relative: "moment_v1/" for the older patterns and "moment/demo"
        // joined with File.separator for the 720P ones. Any type not listed, such as
        // MOMENT_MAGIC_CLONE_VIDEO, gets "" and so no video.
        switch (type) {
            case MOMENT_INCEPTION:
                return "moment_v1/inceptionvideo.mp4";
            case MOMENT_SMART_HITCHCOCK:
                return "moment_v1/demo_smarthitchcock_back.mp4";
            case MOMENT_HITCHCOCK:
                return "moment_v1/dollyzoomvideo.mp4";
            case FANTASY_ROTATE:
                return "moment_v1/dreamspin.mp4";
            case MOBILE_DELAY:
                return "moment_v1/timelapsevideo.mp4";
            case PANORAMIC:
                return "moment_v1/panoramic.mp4";
            case BILOCATION:
            case MOMENT_SMART_INCEPTION:
                return "null";
            case MOMENT_TRAVEL:
                return "moment/demo" + File.separator + "Travel_720P.mp4";
            case MOMENT_SEASIDE:
                return "moment/demo" + File.separator + "Seaside_720P.mp4";
            case MOMENT_NIGHT_RAIN:
                return "moment/demo" + File.separator + "WindowsRain_720P.mp4";
            case MOMENT_CONTROL_RAIN:
                return "moment/demo" + File.separator + "ControlRain_720P.mp4";
            case MOMENT_CLASSIC_MOVIE:
                return "moment/demo" + File.separator + "RetroStyleFilm_720P.mp4";
            default: {
                return "";
            }
        }

    }
    //=================================//
    //内部方法
    //=================================//


    /**
     * 描述：生成封面资源
     */
    private static int generateCoverImage(PatternType type) {
        // Starts at the Inception cover, so a type missing from the switch still gets a valid id.
        // Smart Inception reuses the smart Hitchcock icon, and both clone types share one image.
        int imgId = R.mipmap.inceptioncover;
        switch (type) {
            case MOMENT_INCEPTION:
                imgId = R.mipmap.inceptioncover;
                break;
            case MOMENT_SMART_HITCHCOCK:
                imgId = R.mipmap.icon_moent_smart_hitchcock;
                break;
            case MOMENT_HITCHCOCK:
                imgId = R.mipmap.dollyzoomcover;
                break;
            case FANTASY_ROTATE:
                imgId = R.mipmap.dreamspincover;
                break;
            case MOBILE_DELAY:
                imgId = R.mipmap.timelapsecover;
                break;
            case PANORAMIC:
                imgId = R.mipmap.panoramiccover;
                break;
            case BILOCATION:
            case MOMENT_MAGIC_CLONE_VIDEO:
                imgId = R.mipmap.ic_mofafenshen;
                break;
            case MOMENT_TRAVEL:
                imgId = R.mipmap.ic_travel;
                break;
            case MOMENT_SEASIDE:
                imgId = R.mipmap.ic_seaside;
                break;
            case MOMENT_NIGHT_RAIN:
                imgId = R.mipmap.ic_night_rain;
                break;
            case MOMENT_CONTROL_RAIN:
                imgId = R.mipmap.ic_rain_controll;
                break;
            case MOMENT_CLASSIC_MOVIE:
                imgId = R.mipmap.ic_classic_movie;
                break;
            case MOMENT_SMART_INCEPTION:
                imgId = R.mipmap.icon_moent_smart_hitchcock;
                break;
        }
        return imgId;
    }

    /**
     * 描述：生成文案内容
     */
    private static String generateContent(Context context, PatternType type) {
        // Indexes 0 to 4 of moment_contents map to Inception, Hitchcock, fantasy rotate, mobile
        // delay and panoramic, so the array needs at least five entries or those cases throw
        // ArrayIndexOutOfBoundsException. Both Hitchcock variants share index 1, and unlisted
        // types return "".
        String content = "";
        Resources res = context.getResources();
        String[] contents = res.getStringArray(R.array.moment_contents);
        switch (type) {
            case MOMENT_INCEPTION:
                content = contents[0];
                break;
            case MOMENT_SMART_HITCHCOCK:
            case MOMENT_HITCHCOCK:
                content = contents[1];
                break;
            case FANTASY_ROTATE:
                content = contents[2];
                break;
            case MOBILE_DELAY:
                content = contents[3];
                break;
            case PANORAMIC:
                content = contents[4];
                break;
            case BILOCATION:
                content = context.getResources().getString(R.string.clone_multiple_photo);
                break;
            case MOMENT_TRAVEL:
                content = res.getString(R.string.moment_travel_description);
                break;
            case MOMENT_SEASIDE:
                content = res.getString(R.string.moment_seaside_description);
                break;
            case MOMENT_NIGHT_RAIN:
                content = res.getString(R.string.moment_night_rain_description);
                break;
            case MOMENT_CONTROL_RAIN:
                content = res.getString(R.string.moment_control_rain_description);
                break;
            case MOMENT_CLASSIC_MOVIE:
                content = res.getString(R.string.moment_classic_movie_description);
                break;
            case MOMENT_SMART_INCEPTION:
                // A fixed string in code, unlike the resource-based cases, so it does not follow
                // the device locale.
                content = "\u667a\u80fd\u76d7\u68a6\u7a7a\u95f4\u63cf\u8ff0";
                break;
            case MOMENT_MAGIC_CLONE_VIDEO:
                content = res.getString(R.string.moment_magic_clone_video);
                break;
        }
        return content;
    }

    /**
     * 描述：生成标题
     */
    private static String generateTitle(Context context, PatternType type) {
        // Uses the same index layout over moment_titles as generateContent, except that smart
        // Hitchcock gets its own string resource instead of sharing index 1.
        // MOMENT_MAGIC_CLONE_VIDEO uses the same resource for title and description.
        String title = "";
        Resources res = context.getResources();
        String[] titles = res.getStringArray(R.array.moment_titles);
        switch (type) {
            case MOMENT_INCEPTION:
                title = titles[0];
                break;
            case MOMENT_SMART_HITCHCOCK:
                title = context.getResources().getString(R.string.smart_dolly_zoom_title);
                break;
            case MOMENT_HITCHCOCK:
                title = titles[1];
                break;
            case FANTASY_ROTATE:
                title = titles[2];
                break;
            case MOBILE_DELAY:
                title = titles[3];
                break;
            case PANORAMIC:
                title = titles[4];
                break;
            case BILOCATION:
                title = context.getResources().getString(R.string.clone_me);
                break;
            case MOMENT_TRAVEL:
                title = res.getString(R.string.moment_travel);
                break;
            case MOMENT_SEASIDE:
                title = res.getString(R.string.moment_seaside);
                break;
            case MOMENT_NIGHT_RAIN:
                title = res.getString(R.string.moment_night_rain);
                break;
            case MOMENT_CONTROL_RAIN:
                title = res.getString(R.string.moment_control_rain);
                break;
            case MOMENT_CLASSIC_MOVIE:
                title = res.getString(R.string.moment_classic_movie);
                break;
            case MOMENT_SMART_INCEPTION:
                title = "\u667a\u80fd\u76d7\u68a6\u7a7a\u95f4";
                break;
            case MOMENT_MAGIC_CLONE_VIDEO:
                title = res.getString(R.string.moment_magic_clone_video);
                break;
        }
        return title;
    }

    /**
     * 描述：生成视频加载的方式
     */
    private static MomentModuleInfo.LoadType generateLoadType(PatternType type) {
        // VIDEO is the default, so every pattern not listed, including the 720P demos, loads as
        // video. The clone types load as an image, and the two smart patterns load as OTHER_VIEW
        // even though smart Hitchcock has a demo path.
        MomentModuleInfo.LoadType loadType = MomentModuleInfo.LoadType.VIDEO;
        switch (type) {
            case BILOCATION:
            case MOMENT_MAGIC_CLONE_VIDEO:
                loadType = MomentModuleInfo.LoadType.IMAGE;
                break;
            case MOMENT_SMART_HITCHCOCK:
            case MOMENT_SMART_INCEPTION:
                loadType = MomentModuleInfo.LoadType.OTHER_VIEW;
                break;
        }
        return loadType;
    }
}
