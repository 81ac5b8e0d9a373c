/*
 * Turns a shooting pattern into the data a recording needs. getAudioFile maps a pattern to a
 * bundled AAC asset path and copies it into the cache through AudioDisplayUtils. buildRecordItems
 * wraps that audio file, a device command from DeviceIdUtils and a clip length into a one-item
 * RecordItem list. The Inception helpers pick one of four timing presets, which
 * createInceptionBeans builds fresh on every call as a map from InceptionBean.Direction to
 * InceptionBean. getInceptionBean and buildInceptionBean differ only in how they map their two
 * integer inputs to a direction, and no state is kept between calls.
 */
package app.camera;

import android.content.Context;
import android.text.TextUtils;

import com.velronor.moudle.camera.bean.InceptionBean;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.bean.RecordItem;
import com.calvetec.hohempro.baselib.bean.BGAudioInfo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;

import debug.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static methods; being abstract it cannot be instantiated directly.
 */
public abstract class MomentAudioHelper {
    // 根据 场景类型 复制资源文件到cache中，并创建 音频文件
    public static File getAudioFile(Context context, PatternType type) {
        // result stays null for any pattern not listed below, such as BILOCATION or MOMENT_TRAVEL,
        // and then no copy is attempted and null is returned.
        String result = null;
        switch (type) {
            case MOMENT_INCEPTION:
                result = "moment_v1/inceptionaudio.aac";
                break;
            case MOMENT_HITCHCOCK:
                result = "moment_v1/dollyzoomaudio.aac";
                break;
            // Smart Inception shares the plain Inception track, while smart Hitchcock has a file
            // of its own.
            case MOMENT_SMART_INCEPTION:
                result = "moment_v1/inceptionaudio.aac";
                break;
            case MOMENT_SMART_HITCHCOCK:
                result = "moment_v1/smarthitchcock.aac";
                break;
            case FANTASY_ROTATE:
                result = "moment_v1/dreamspin.aac";
                break;
            case MOBILE_DELAY:
                result = "moment_v1/timelapsevideo.aac";
                break;
            case PANORAMIC:
                result = "moment_v1/panoramic.aac";
                break;
        }
        File bgAudioFile = null;
        // isEmpty also covers the unmatched case where result is still null.
        if (!TextUtils.isEmpty(result)) {
            try {
                // copyFileToCache takes the asset-relative path and returns the path of the cached
                // copy. Any exception is printed and swallowed, which leaves bgAudioFile null, so
                // callers must handle a null return.
                String soundPath = AudioDisplayUtils.getInstance().copyFileToCache(context, result);
                bgAudioFile = new File(soundPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bgAudioFile;
    }

    /**
     * Orientation 270 selects a vertical preset only when the ratio is 180 or 270. With any other
     * orientation, a ratio of 180 or 270 gives the horizontal preset, and every remaining ratio
     * falls back to V_180 whatever the orientation. Example: orientation 90 with ratio 270 gives
     * H_270, while orientation 90 with ratio 90 gives V_180.
     */
    public static InceptionBean getInceptionBean(int orientation, int ratio) {
        InceptionBean.Direction direction;
        if (orientation == 270 && ratio == 180) {
            direction = InceptionBean.Direction.V_180;
        } else if (orientation == 270 && ratio == 270) {
            direction = InceptionBean.Direction.V_270;
        } else if (ratio == 180) {
            direction = InceptionBean.Direction.H_180;
        } else if (ratio == 270) {
            direction = InceptionBean.Direction.H_270;
        } else {
            // 默认纵向180度
            direction = InceptionBean.Direction.V_180;
        }
        // createInceptionBeans builds all four presets on each call and returns a raw HashMap,
        // hence the cast. Every Direction chosen above has an entry, so the lookup does not return
        // null.
        return (InceptionBean) createInceptionBeans().get(direction);
    }

    /**
     * Returns a single-item list for the seven patterns that have audio, or null for any other
     * pattern. Each branch copies the pattern's audio to cache, builds a device command and writes
     * the same clip length into both the RecordItem and its BGAudioInfo, keeping the two in step.
     */
    public static ArrayList<RecordItem> buildRecordItems(Context context, PatternType type) {
        ArrayList<RecordItem> list = null;
        switch (type) {
            case MOMENT_INCEPTION: {
                list = new ArrayList();
                File bgAudio = MomentAudioHelper.getAudioFile(context, PatternType.MOMENT_INCEPTION);
                // Inception and smart Inception send the same single-axis 103 command with
                // argument 82.
                byte[] instruction = DeviceIdUtils.getSharedInstance().buildCommand103Single(82);
                BGAudioInfo audioInfo = new BGAudioInfo();
                audioInfo.setFilePath(bgAudio.getAbsolutePath());
                audioInfo.setFileName(bgAudio.getName());
                audioInfo.setStartTime(0);
                audioInfo.setEndTime(0);
                // Clip length is 15 for most patterns, 30 for smart Hitchcock and 14 for
                // panoramic.
                int videoDuration = 15;
                audioInfo.setDuration(videoDuration);
                RecordItem item1 = new RecordItem("", instruction, videoDuration);
                item1.setBgAudioInfo(audioInfo);
                list.add(item1);
            }
            break;
            case MOMENT_HITCHCOCK: {
                list = new ArrayList();
                File bgAudio = MomentAudioHelper.getAudioFile(context, PatternType.MOMENT_HITCHCOCK);
                DebugLog.getInstance();
                bgAudio.getAbsolutePath();// 音频文件存储的位置
                // Both Hitchcock patterns send buildCommand100 with -200 and add a zoom ramp from
                // 0.1 to 0.4, which none of the rotation-based branches set.
                byte[] instruction = DeviceIdUtils.getSharedInstance().buildCommand100(-200);
                int videoDuration = 15;
                RecordItem item1 = new RecordItem("", instruction, videoDuration);
                item1.setStartZoom(0.1f);
                item1.setEndZoom(0.4f);
                // This BGAudioInfo sets no start time and keeps its default, whereas the other
                // branches set it to 0 explicitly.
                BGAudioInfo bgAudioInfo = new BGAudioInfo();
                bgAudioInfo.setDuration(videoDuration);
                bgAudioInfo.setEndTime(0);
                bgAudioInfo.setFilePath(bgAudio.getAbsolutePath());
                bgAudioInfo.setFileName(bgAudio.getName());
                item1.setBgAudioInfo(bgAudioInfo);
                list.add(item1);
            }
            break;
            case MOMENT_SMART_INCEPTION: {
                list = new ArrayList();
                File bgAudio = MomentAudioHelper.getAudioFile(context, PatternType.MOMENT_SMART_INCEPTION);
                byte[] instruction = DeviceIdUtils.getSharedInstance().buildCommand103Single(82);
                BGAudioInfo audioInfo = new BGAudioInfo();
                audioInfo.setFilePath(bgAudio.getAbsolutePath());
                audioInfo.setFileName(bgAudio.getName());
                audioInfo.setStartTime(0);
                audioInfo.setEndTime(0);
                int videoDuration = 15;
                audioInfo.setDuration(videoDuration);
                RecordItem item1 = new RecordItem("", instruction, videoDuration);
                item1.setBgAudioInfo(audioInfo);
                list.add(item1);
            }
            break;
            case MOMENT_SMART_HITCHCOCK: {
                // 智能希区柯克
                list = new ArrayList();
                // Smart Hitchcock is one of the two branches that give the RecordItem a non-empty
                // title, and that title is a fixed string in code rather than a resource.
                String title = "\u667a\u80fd\u5e0c\u533a\u67ef\u514b";
                File bgAudio = MomentAudioHelper.getAudioFile(context, PatternType.MOMENT_SMART_HITCHCOCK);
                DebugLog.getInstance();
                bgAudio.getAbsolutePath();// 音频文件存储的位置
                byte[] instruction = DeviceIdUtils.getSharedInstance().buildCommand100(-200);
                // Twice the 15 used by plain Hitchcock; the same value is copied into the audio
                // duration.
                int videoDuration = 30;
                RecordItem item1 = new RecordItem(title, instruction, videoDuration);
                item1.setStartZoom(0.1f);
                item1.setEndZoom(0.4f);
                BGAudioInfo bgAudioInfo = new BGAudioInfo();
                bgAudioInfo.setDuration(videoDuration);
                bgAudioInfo.setEndTime(0);
                bgAudioInfo.setFilePath(bgAudio.getAbsolutePath());
                bgAudioInfo.setFileName(bgAudio.getName());
                item1.setBgAudioInfo(bgAudioInfo);
                list.add(item1);
            }
            break;
            case FANTASY_ROTATE: {
                list = new ArrayList();
                File bgAudio = MomentAudioHelper.getAudioFile(context, PatternType.FANTASY_ROTATE);
                // Fantasy rotate uses the single-axis 103 command with -100, the opposite sign to
                // the 82 sent for the Inception patterns.
                byte[] instruction = DeviceIdUtils.getSharedInstance().buildCommand103Single(-100);
                BGAudioInfo audioInfo = new BGAudioInfo();
                audioInfo.setFilePath(bgAudio.getAbsolutePath());
                audioInfo.setFileName(bgAudio.getName());
                audioInfo.setStartTime(0);
                audioInfo.setEndTime(0);
                int videoDuration = 15;
                audioInfo.setDuration(videoDuration);
                RecordItem item1 = new RecordItem("", instruction, videoDuration);
                item1.setBgAudioInfo(audioInfo);
                list.add(item1);
            }
            break;
            case MOBILE_DELAY: {
                // 智能延时摄影
                list = new ArrayList();
                String title = "\u667a\u80fd\u5ef6\u65f6\u6444\u5f71";
                File bgAudio = MomentAudioHelper.getAudioFile(context, PatternType.MOBILE_DELAY);
                // Mobile delay sends buildCommand100 with a positive 50, where the Hitchcock
                // branches send -200.
                byte[] instruction = DeviceIdUtils.getSharedInstance().buildCommand100(50);
                BGAudioInfo audioInfo = new BGAudioInfo();
                audioInfo.setFilePath(bgAudio.getAbsolutePath());
                audioInfo.setFileName(bgAudio.getName());
                audioInfo.setStartTime(0);
                audioInfo.setEndTime(0);
                int videoDuration = 15;
                audioInfo.setDuration(videoDuration);
                RecordItem item1 = new RecordItem(title, instruction, videoDuration);
                item1.setBgAudioInfo(audioInfo);
                list.add(item1);
            }
            break;
            case PANORAMIC: {
                list = new ArrayList();
                File bgAudio = MomentAudioHelper.getAudioFile(context, PatternType.PANORAMIC);
                // Panoramic is the only branch using the two-argument buildCommand103, here with
                // -270 and 0.
                byte[] instruction = DeviceIdUtils.getSharedInstance().buildCommand103(-270, 0);
                BGAudioInfo audioInfo = new BGAudioInfo();
                audioInfo.setFilePath(bgAudio.getAbsolutePath());
                audioInfo.setFileName(bgAudio.getName());
                audioInfo.setStartTime(0);
                audioInfo.setEndTime(0);
                // 14 rather than the 15 used by most branches, applied to both the item and its
                // audio.
                int videoDuration = 14;
                audioInfo.setDuration(videoDuration);
                RecordItem item1 = new RecordItem("", instruction, videoDuration);
                item1.setBgAudioInfo(audioInfo);
                list.add(item1);
            }
            break;
        }
        // Still null if type matched no case.
        return list;
    }


    /**
     * Inception timings for one shot. Location 270 (recording in portrait) takes the vertical set and
     * any other location the horizontal one; angle 270 takes the 270 degree set and any other angle
     * the 180 degree one.
     */
    public static InceptionBean buildInceptionBean(int location, int angle) {
        // Unlike getInceptionBean, a location other than 270 always yields a horizontal preset,
        // and an angle other than 270 always yields a 180 preset. For location 90 and angle 90
        // this gives H_180, where getInceptionBean would give V_180.
        boolean vertical = location == 270;
        InceptionBean.Direction direction;
        if (angle == 270) {
            direction = vertical ? InceptionBean.Direction.V_270 : InceptionBean.Direction.H_270;
        } else {
            direction = vertical ? InceptionBean.Direction.V_180 : InceptionBean.Direction.H_180;
        }
        return (InceptionBean) createInceptionBeans().get(direction);
    }

    // 生成 摄影师结构体 四种对应位置逻辑
    public static HashMap createInceptionBeans() {
        // Raw HashMap keyed by InceptionBean.Direction with one InceptionBean per key; the four
        // puts below fill H_180, V_180, H_270 and V_270. A new map and new beans are made on each
        // call, so a caller changing a returned bean does not affect later lookups.
        HashMap inceptionBeans = new HashMap<>();
        // region 横向用mp4 180
        InceptionBean.Direction h180Direction = InceptionBean.Direction.H_180;
        InceptionBean h180InceptionData = new InceptionBean();
        ArrayList h180ReverseBatteries = new ArrayList();// 存储 - 偏移补电时间
        h180InceptionData.setDirection(h180Direction);// 设置方向
        // Each preset calls resetStartRestorationDelayMillis right after setting its direction,
        // before any timing is set.
        h180InceptionData.resetStartRestorationDelayMillis();
        // Timings in these blocks are milliseconds, as the setter names and the seconds in the
        // comments show: 2400 is 2.4 s.
        long h180FilmDelay = 2400;// 摇杆延时 2.4s
        h180InceptionData.setGoBorderDelayMillis(h180FilmDelay);// 摇杆延时
        int h180MagicDir = -200;
        h180InceptionData.setGoBorderSpeed(h180MagicDir);// 偏移量
        long h180MagicEnd = 14500;// 摇杆delay 结束 14.5s
        h180InceptionData.setRunTimeMillis(h180MagicEnd);// 摇杆delay 结束
        // The 200 ms adjustments on run stop and rotary zero are specific to H_180; the other
        // presets use 100 or 0.
        h180InceptionData.setStopRunTimeMillis(200);// 摇杆delay 结束 - 补电
        long h180RiseSpeed = 1300;// 上扬delay 开始 1.3s
        h180InceptionData.setRotaryTimeMillis(h180RiseSpeed);// 上扬delay 开始
        h180InceptionData.setStopTimeZeroMillis(200);// 上扬delay 开始 - 补电
        int h180RotateSpeed = 82;
        h180InceptionData.setRunSpeed(h180RotateSpeed);// 旋转速度
        int h180RiseDegree = -500;
        h180InceptionData.setStopBackSpeed(h180RiseDegree);// 上扬角度
        // H_180 gets three restoration times (1500, 3000 and 3500 ms); V_180 gets only the first
        // two.
        h180ReverseBatteries.add(new Long(1500));
        h180ReverseBatteries.add(new Long(3000));
        h180ReverseBatteries.add(new Long(3500));
        h180InceptionData.setRestortionTimes(h180ReverseBatteries);// 反补电
        inceptionBeans.put(h180Direction, h180InceptionData);
        // endregion
        // region 纵向用mp4 180
        InceptionBean.Direction v180Direction = InceptionBean.Direction.V_180;
        InceptionBean v180InceptionData = new InceptionBean();
        ArrayList v180ReverseBatteries = new ArrayList();
        v180InceptionData.setDirection(v180Direction);
        v180InceptionData.resetStartRestorationDelayMillis();
        // V_180 starts later than H_180 (2900 against 2400) and uses a larger negative border
        // speed (-340 against -200).
        long v180FilmDelay = 2900;// 摇杆延时 2.9s
        v180InceptionData.setGoBorderDelayMillis(v180FilmDelay);// 摇杆延时
        int v180MagicDir = -340;
        v180InceptionData.setGoBorderSpeed(v180MagicDir);
        int v180RotateSpeed = 82;
        v180InceptionData.setRunSpeed(v180RotateSpeed);
        long v180MagicEnd = 15000;// 摇杆结束 15s
        v180InceptionData.setRunTimeMillis(v180MagicEnd);// 摇杆结束时间
        v180InceptionData.setStopRunTimeMillis(100);
        // V_180 sets its rotary time, zero-stop time and back speed all to 0, where the other
        // three presets use nonzero rotary times and back speeds of -400 or -500.
        long v180RiseSpeed = 0;// 上扬delay 开始 0s
        v180InceptionData.setRotaryTimeMillis(v180RiseSpeed);// 上扬
        v180InceptionData.setStopTimeZeroMillis(0);// 上扬
        int v180RiseDegree = 0;
        v180InceptionData.setStopBackSpeed(v180RiseDegree);// 上扬角度
        // Only two entries here, making V_180 the one preset without a 3500 ms time.
        v180ReverseBatteries.add(new Long(1500));
        v180ReverseBatteries.add(new Long(3000));
        v180InceptionData.setRestortionTimes(v180ReverseBatteries);
        inceptionBeans.put(v180Direction, v180InceptionData);
        // endregion
        // region 横向用mp4 270
        InceptionBean.Direction h270Direction = InceptionBean.Direction.H_270;
        InceptionBean h270InceptionData = new InceptionBean();
        ArrayList h270ReverseBatteries = new ArrayList();// 存储 - 偏移补电时间
        h270InceptionData.setDirection(h270Direction);// 设置方向
        h270InceptionData.resetStartRestorationDelayMillis();
        long h270FilmDelay = 2300;// 摇杆延时 2.3s
        h270InceptionData.setGoBorderDelayMillis(h270FilmDelay);// 摇杆延时
        int h270MagicDir = -200;
        h270InceptionData.setGoBorderSpeed(h270MagicDir);// 偏移量
        long h270MagicEnd = 15000;// 摇杆delay 结束 15s
        h270InceptionData.setRunTimeMillis(h270MagicEnd);// 摇杆delay 结束
        h270InceptionData.setStopRunTimeMillis(0);// 摇杆delay 结束 - 补电
        long h270RiseSpeed = 2000;// 上扬delay 开始 2s
        h270InceptionData.setRotaryTimeMillis(h270RiseSpeed);// 上扬delay 开始
        h270InceptionData.setStopTimeZeroMillis(0);// 上扬delay 开始 - 补电
        // Both 270 degree presets run at 110 instead of the 82 used at 180.
        int h270RotateSpeed = 110;
        h270InceptionData.setRunSpeed(h270RotateSpeed);// 旋转速度
        int h270RiseDegree = -500;
        h270InceptionData.setStopBackSpeed(h270RiseDegree);// 上扬角度
        h270ReverseBatteries.add(new Long(1500));
        h270ReverseBatteries.add(new Long(3000));
        h270ReverseBatteries.add(new Long(3500));
        h270InceptionData.setRestortionTimes(h270ReverseBatteries);// 反补电
        inceptionBeans.put(h270Direction, h270InceptionData);
        // endregion
        // region 纵向用mp4 270
        InceptionBean.Direction v270Direction = InceptionBean.Direction.V_270;
        InceptionBean v270InceptionData = new InceptionBean();
        ArrayList v270ReverseBatteries = new ArrayList();
        v270InceptionData.setDirection(v270Direction);
        v270InceptionData.resetStartRestorationDelayMillis();
        // V_270 shares its -340 border speed with V_180 and its 110 run speed with H_270.
        long v270FilmDelay = 3000;// 摇杆延时 3.0s
        v270InceptionData.setGoBorderDelayMillis(v270FilmDelay);// 摇杆延时
        int v270MagicDir = -340;
        v270InceptionData.setGoBorderSpeed(v270MagicDir);
        long v270MagicEnd = 15000;// 摇杆结束 15s
        v270InceptionData.setRunTimeMillis(v270MagicEnd);// 摇杆结束时间
        v270InceptionData.setStopRunTimeMillis(0);
        long v270RiseSpeed = 1300;// 上扬delay 开始 1.3s
        v270InceptionData.setRotaryTimeMillis(v270RiseSpeed);// 上扬
        v270InceptionData.setStopTimeZeroMillis(0);// 上扬
        int v270RotateSpeed = 110;
        v270InceptionData.setRunSpeed(v270RotateSpeed);
        // -400 here, against -500 in both horizontal presets.
        int v270RiseDegree = -400;
        v270InceptionData.setStopBackSpeed(v270RiseDegree);// 上扬角度
        v270ReverseBatteries.add(new Long(1500));
        v270ReverseBatteries.add(new Long(3000));
        v270ReverseBatteries.add(new Long(3500));
        v270InceptionData.setRestortionTimes(v270ReverseBatteries);
        inceptionBeans.put(v270Direction, v270InceptionData);
        // endregion
        return inceptionBeans;
    }
}
