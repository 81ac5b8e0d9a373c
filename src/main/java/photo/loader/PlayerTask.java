/*
 * Carries one deferred job, chosen by taskType, for the video player or for a crash record store.
 * Type 0 handles a MediaPlayer error and type 1 a MediaPlayer info event; VideoPlayerManager posts
 * both onto its mainHandler, and both act only while a current player exists. Any other type is
 * built by the CrashRecordStore constructor as type 2 with what 1004. It merges one crash record
 * for the current process into the stored list for that what and saves it back. The same int
 * fields are read differently in each branch.
 */
package photo.loader;

import android.text.TextUtils;

import com.velronor.moudle.video.player.JCVideoPlayer;
import com.tencent.bugly.proguard.CrashAppInfo;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.t_2;
import com.tencent.bugly.proguard.CrashRecordStore;

import debug.DebugLog;
import app.di.NtpTimeBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PlayerTask implements Runnable {
    public final int taskType;
    /**
     * Typed as Object because it holds either a VideoPlayerManager or a CrashRecordStore; the
     * crash branch casts it to CrashRecordStore.
     */
    public final Object owner;
    public final int what;
    public final int extra;

    public PlayerTask(VideoPlayerManager owner, int what, int extra, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.what = what;
        this.extra = extra;
    }

    /**
     * Fixes taskType 2 and what 1004; extra becomes the value written into the record.
     */
    public PlayerTask(CrashRecordStore owner, int extra) {
        this.taskType = 2;
        this.owner = owner;
        this.what = 1004;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        int extra = this.extra;
        int what = this.what;

        switch (taskType) {
            case 0:
                if (NtpTimeBase.getCurrentPlayer() != null) {
                    JCVideoPlayer player = NtpTimeBase.getCurrentPlayer();
                    DebugLog.log();
                    player.hashCode();
                    // these error codes are ignored
                    if (what == 38 || what == -38 || extra == -38) {

                    } else {
                        player.onPlaybackError();
                        // The error is handed to the player first. A message with what 2 is sent
                        // only if that same player is still current afterwards, so an
                        // onPlaybackError that changes or clears the current player skips it.
                        if (NtpTimeBase.getCurrentPlayer() != null && NtpTimeBase.getCurrentPlayer() == player) {
                            VideoPlayerManager.getInstance().sendStartMessage();
                        }
                    }
                }
                return;
            case 1:
                if (NtpTimeBase.getCurrentPlayer() != null) {
                    JCVideoPlayer player = NtpTimeBase.getCurrentPlayer();
                    DebugLog.log();
                    // 701 and 702 are MediaPlayer's buffering start and end codes, and 3 is its
                    // video rendering start code.
                    if (what == 701) {
                        // The state is saved only when currentState isn't 4, so a repeated 701
                        // doesn't overwrite the saved state.
                        if (player.currentState != 4) {
                            JCVideoPlayer.stateBeforeBuffering = player.currentState;
                            player.startBuffering();
                            DebugLog.log();
                        }
                    } else if (what == 702) {
                        // The static slot holds -1 when nothing is saved. Otherwise, a player
                        // still in state 4 gets its saved state back, and the slot returns to -1.
                        if (JCVideoPlayer.stateBeforeBuffering != -1) {
                            if (player.currentState == 4) {
                                player.setState(JCVideoPlayer.stateBeforeBuffering);
                            }
                            JCVideoPlayer.stateBeforeBuffering = -1;
                        }
                        DebugLog.log();
                    } else if (what == 3) {
                        player.onRenderingStart();
                    }
                }
                return;
            default:
                try {
                    // A blank process name skips the whole merge, since the per-process map is
                    // keyed by it.
                    if (!TextUtils.isEmpty(CrashRecordStore.getProcessName((CrashRecordStore) owner))) {
                        List list = CrashRecordStore.loadRecords((CrashRecordStore) owner, what);
                        if (list == null) {
                            list = new ArrayList();
                        }
                        // getRecords maps each what to a map from process name to record, and the
                        // inner map is created on first use.
                        if (CrashRecordStore.getRecords((CrashRecordStore) owner).get(what) == null) {
                            Map map = new HashMap<>();
                            CrashRecordStore.getRecords((CrashRecordStore) owner).put(what, map);
                        }
                        t_2 crashRecord;
                        // A new record is filled with what, the SDK version, process name, app id,
                        // app version and the current time; an existing one is reused. Both get
                        // extra.
                        if (((Map) CrashRecordStore.getRecords((CrashRecordStore) owner).get(what)).get(CrashRecordStore.getProcessName((CrashRecordStore) owner)) == null) {
                            crashRecord = new t_2();
                            crashRecord.a = what;
                            crashRecord.g = CrashRecordStore.sdkVersion;
                            crashRecord.b = CrashRecordStore.getProcessName((CrashRecordStore) owner);
                            crashRecord.f = CrashAppInfo.getInstance().appId;
                            crashRecord.e = CrashAppInfo.getInstance().appVersion;
                            crashRecord.c = System.currentTimeMillis();
                            crashRecord.d = extra;
                            ((Map) CrashRecordStore.getRecords((CrashRecordStore) owner).get(what)).put(CrashRecordStore.getProcessName((CrashRecordStore) owner), crashRecord);
                        } else {
                            crashRecord = (t_2) ((Map) CrashRecordStore.getRecords((CrashRecordStore) owner).get(what)).get(CrashRecordStore.getProcessName((CrashRecordStore) owner));
                            crashRecord.d = extra;
                        }
                        // Stale entries are collected and removed after the loop, since removing
                        // from the list while its iterator runs would throw
                        // ConcurrentModificationException. Example: a stored list [A, B], where A
                        // passes isSameCrash and B passes isFromOtherVersion, becomes [A], with
                        // A's field copied from the new record and nothing appended. An empty list
                        // gains just the new record.
                        List removeList = new ArrayList();
                        boolean isSame = false;
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            t_2 insideCrash = (t_2) iterator.next();
                            if (CrashRecordStore.isSameCrash(insideCrash, crashRecord)) {
                                insideCrash.d = crashRecord.d;
                                isSame = true;
                            }
                            if (CrashRecordStore.isFromOtherVersion(insideCrash, crashRecord)) {
                                removeList.add(insideCrash);
                            }
                        }
                        list.removeAll(removeList);
                        if (!isSame) {
                            list.add(crashRecord);
                        }
                        CrashRecordStore.saveRecords((CrashRecordStore) owner, what, list);
                    }
                } catch (Exception e) {
                    al.e("saveCrashRecord failed");
                }
        }
    }
}
