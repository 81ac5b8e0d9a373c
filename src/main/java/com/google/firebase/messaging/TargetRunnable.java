/*
 * Runs one of many small deferred actions, chosen by an integer kind, against a single stored
 * target object. Both values are fixed in the constructor, and run casts the target to whatever
 * type its case expects, so a target that does not match its kind fails with a ClassCastException.
 * Most cases do one UI, handler or preference step and return. Case 2 instead decodes and plays
 * audio in a loop that returns only once its player stops. Kinds with no case of their own fall to
 * the default, which ignores the target and sends a key.
 */
package com.google.firebase.messaging;

import android.app.Dialog;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ble2.BleScanCallback;
import app.ble2.BleServerHolder;
import app.core2.PreferenceStringStore;
import app.video.render.CallbackAdapter;
import catalog.CourseGroupViewHolder;
import com.velronor.moment.takesame.ExoPlayerEventListener;
import com.velronor.moudle.camera.view.CameraMomentView;
import com.velronor.moudle.camera.view.MomentPlayView;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.view.MyGridLineView;
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView;
import com.calvetec.hohempro.activity.BleConnectActivity;
import com.calvetec.hohempro.activity.DeviceRefreshTask;
import com.calvetec.hohempro.activity.ForgetPwdActivity;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.activity.SplashActivity;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.baselib.utils.ToastUtils;
import com.calvetec.hohempro.fragment.AccountDeleteStep1Fragment;
import com.calvetec.hohempro.fragment.AccountDeleteStep2Fragment;
import com.calvetec.hohempro.view.TutorialRecyclerView;
import com.calvetec.hohempro.view.VideoViewHolder;
import ble.crypto.PacketCipher;
import debug.DebugLog;
import audio.AudioDecoderState;
import app.ble.DispatchTask;
import app.camera.GimbalSettingsHelper;
import app.camera.ProgressTimer;
import app.gallery2.ImageRecycler;
import app.camera.queue.SegmentedMoment;
import device.control.OrientationManager;
import app.core.HwAudioPlayer;
import app.camera3.MotionSequencer;
import app.camera3.ShootController;
import app.camera2.TimeLapseDialog;
import app.nav.ToastHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;

public final class TargetRunnable implements Runnable {
    /**
     * Selects the case in run; 14, 15 and any value outside 0 to 25 reach the default branch.
     */
    public final int kind;
    /**
     * The object the chosen case acts on. Its runtime type must match that case's cast, and the
     * default never reads it; only kind 12 checks it for null.
     */
    public final Object target;

    public TargetRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every case except 2 finishes in one pass. Case 2 blocks the calling thread for as long as
     * its player keeps playing, so running it on a UI or handler thread would stall that thread
     * until playback stops.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PreferenceStringStore store = (PreferenceStringStore) this.target;
                // Each value is followed by the separator, so values a and b with separator ","
                // are stored as "a,b,", trailing separator included; iteration and the write both
                // happen while the values lock is held.
                synchronized (store.values) {
                    StringBuilder stringBuilder = new StringBuilder();
                    Iterator<String> iterator = store.values.iterator();
                    while (iterator.hasNext()) {
                        stringBuilder.append(iterator.next()).append(store.separator);
                    }
                    // An empty set writes an empty string under the key rather than removing it.
                    store.preferences.edit().putString(store.key, stringBuilder.toString()).commit();
                }
                return;
            }
            case 1: {
                ServiceBindRequest request = (ServiceBindRequest) this.target;
                // This runs when a bind request outlasts its time limit; resolving the completion
                // with null lets code waiting on it go on.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                request.completion.trySetResult(null);
                return;
            }
            case 2: {
                HwAudioPlayer player = (HwAudioPlayer) this.target;
                Log.d("HWAudioPlayer", "handleAudioDecoder: ");
                // One track is built per run of this case, from the player's sample rate, channel
                // mask, bit depth and buffer size, and it is reused for every decoded frame until
                // playback ends.
                AudioTrack audioTrack = new AudioTrack(3, player.sampleRate, player.channelMask, player.bitDepth, player.bufferSize, 1);
                // Each pass reads the playing flag under the lock, handles any restart, feeds at
                // most one input sample and drains at most one output frame, then plays that frame
                // or handles the end of the stream.
                while (true) {
                    boolean playing;
                    synchronized (player.lock) {
                        playing = player.playing;
                    }
                    // This is the loop's only exit: once playing is false, the track is paused and
                    // released.
                    if (!playing) {
                        audioTrack.pause();
                        audioTrack.release();
                        Log.d("HWAudioPlayer", "handleAudioDecoder: decoder end.....");
                        return;
                    }
                    // A restart flushes the codec, seeks the extractor to time 0 and clears the
                    // end and frame flags, the same reset that looping does below; clearing the
                    // request makes it run once.
                    if (player.restartRequested) {
                        AudioDecoderState restartDecoder = player.audioDecoder;
                        restartDecoder.codec.flush();
                        restartDecoder.extractor.seekTo(0L, 0);
                        restartDecoder.inputEnded = false;
                        restartDecoder.outputEnded = false;
                        restartDecoder.frameReady = false;
                        restartDecoder.presentationTimeUs = 0L;
                        player.restartRequested = false;
                    }
                    // feed the next sample from the extractor into the codec
                    AudioDecoderState inputDecoder = player.audioDecoder;
                    if (!inputDecoder.inputEnded) {
                        MediaCodec codec = inputDecoder.codec;
                        // Waits up to 1000 microseconds for a free input buffer; on a negative
                        // index the sample is tried again on the next pass.
                        int inputIndex = codec.dequeueInputBuffer(1000L);
                        if (inputIndex >= 0) {
                            ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                            MediaExtractor extractor = inputDecoder.extractor;
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            long sampleTime = extractor.getSampleTime();
                            // A negative size means the extractor has no samples left, so an empty
                            // buffer is queued with flag 4, the value the output side checks to
                            // detect the end, and input stops.
                            if (sampleSize < 0) {
                                inputDecoder.codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                inputDecoder.inputEnded = true;
                            } else {
                                // The sample's timestamp travels with it into the codec and comes
                                // back as the frame's presentationTimeUs; the extractor advances
                                // only after the sample is queued.
                                inputDecoder.codec.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, 0);
                                inputDecoder.inputEnded = false;
                                extractor.advance();
                            }
                        }
                    }
                    // drain the codec until a frame, the end of stream or a timeout
                    AudioDecoderState outputDecoder = player.audioDecoder;
                    if (!outputDecoder.outputEnded) {
                        while (true) {
                            MediaCodec codec = outputDecoder.codec;
                            MediaCodec.BufferInfo bufferInfo = outputDecoder.bufferInfo;
                            // Negative indices are status codes, as the log lines show: -3 and -2
                            // only log and loop again, while -1 (nothing ready within 1000
                            // microseconds) ends this drain.
                            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 1000L);
                            if (outputIndex == -3) {
                                Log.d("AudioDecoder", "handleDecoderOutput: INFO_OUTPUT_BUFFERS_CHANGED");
                            } else if (outputIndex == -2) {
                                Log.d("AudioDecoder", "handleDecoderOutput: INFO_OUTPUT_FORMAT_CHANGED");
                                codec.getOutputFormat();
                                if (!outputDecoder.firstFrameAvailable) {
                                    outputDecoder.firstFrameAvailable = true;
                                    Log.d("AudioDecoder", "handleOutput: first frame available!");
                                }
                            } else if (outputIndex == -1) {
                                Log.d("AudioDecoder", "handleDecoderOutput: INFO_TRY_AGAIN_LATER");
                                break;
                            } else if (outputIndex >= 0) {
                                // A flags value of 4 marks the end of the stream, so the buffer is
                                // released unrendered and outputEnded is set for the end-of-stream
                                // branch below.
                                if (bufferInfo.flags == 4) {
                                    codec.releaseOutputBuffer(outputIndex, false);
                                    outputDecoder.firstFrameAvailable = false;
                                    outputDecoder.outputEnded = true;
                                    break;
                                }
                                System.currentTimeMillis();
                                ((Buffer) outputDecoder.buffer).clear();
                                ByteBuffer decoded = codec.getOutputBuffer(outputIndex);
                                outputDecoder.buffer.put(decoded);
                                ((Buffer) outputDecoder.buffer).limit(bufferInfo.size);
                                codec.releaseOutputBuffer(outputIndex, false);
                                outputDecoder.outputEnded = false;
                                outputDecoder.frameReady = true;
                                outputDecoder.presentationTimeUs = bufferInfo.presentationTimeUs;
                                break;
                            }
                        }
                    }
                    AudioDecoderState frameDecoder = player.audioDecoder;
                    // While paused, the thread waits on the lock once until notified; an interrupt
                    // is printed and this frame still plays.
                    if (frameDecoder.frameReady) {
                        synchronized (player.lock) {
                            if (player.paused) {
                                try {
                                    player.lock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        AudioDecoderState currentDecoder = player.audioDecoder;
                        currentDecoder.frameReady = false;
                        ByteBuffer byteBuffer = currentDecoder.buffer;
                        ((Buffer) byteBuffer).rewind();
                        int size = byteBuffer.limit() - byteBuffer.position();
                        long presentationTimeUs = player.audioDecoder.presentationTimeUs;
                        // duration is the time since startTime, which is the previous frame's
                        // timestamp once a listener has run; it is spread across the chunks below.
                        long duration = presentationTimeUs - player.startTime;
                        if (player.pcmListener != null) {
                            // hand the frame out in chunks of at most 4096 bytes with spread timestamps
                            byte[] chunk = new byte[4096];
                            int chunkSize = Math.min(size, 4096);
                            int remaining = size;
                            int offset = 0;
                            while (offset < size) {
                                byteBuffer.get(chunk, 0, chunkSize);
                                // A 10000-byte frame with a duration of 23000 splits into chunks
                                // of 4096, 4096 and 1808 bytes, and pcmTimeUs grows by 9420, 9420
                                // and 4158 because each float share is cut to a long. pcmTimeUs is
                                // a running total that neither looping nor a restart resets.
                                long timestamp = player.pcmTimeUs += (long) ((float) chunkSize / size * duration);
                                player.pcmListener.onPcmData(chunk, chunkSize, timestamp);
                                remaining -= chunkSize;
                                offset += chunkSize;
                                chunkSize = Math.min(remaining, 4096);
                            }
                            // startTime advances only here, so it moves only while a listener is
                            // set.
                            player.startTime = presentationTimeUs;
                        }
                        // The chunking used up the buffer's position, so the buffer is rewound to
                        // write the whole frame in one piece, and play is called after every
                        // write.
                        if (player.audioOutputEnabled) {
                            ((Buffer) byteBuffer).rewind();
                            audioTrack.write(byteBuffer, size, 0);
                            audioTrack.play();
                        }
                        continue;
                    }
                    // With no frame this pass and before the end, the loop simply goes round
                    // again. At the end, looping rewinds the source in place; otherwise clearing
                    // playing makes the next pass release the track and return.
                    if (frameDecoder.outputEnded) {
                        if (player.looping) {
                            frameDecoder.codec.flush();
                            frameDecoder.extractor.seekTo(0L, 0);
                            frameDecoder.inputEnded = false;
                            frameDecoder.outputEnded = false;
                            frameDecoder.frameReady = false;
                            frameDecoder.presentationTimeUs = 0L;
                            continue;
                        }
                        player.playing = false;
                    }
                }
            }
            case 3: {
                MotionSequencer motionSequencer = (MotionSequencer) this.target;
                // The command built from two zero arguments is kept as the last packet. Any queued
                // message 16000 is then removed before a new one is sent at once, so earlier
                // queued copies are dropped.
                motionSequencer.lastPacket = DeviceIdUtils.buildCommand103(0, 0);
                Handler timeoutHandler = motionSequencer.timeoutHandler;
                timeoutHandler.removeMessages(16000);
                timeoutHandler.sendEmptyMessage(16000);
                return;
            }
            case 4: {
                ShootController shootController = (ShootController) this.target;
                // Work mode 3 is applied only while the controller is running. Message 400 is then
                // posted twice, after 100 ms and after 1500 ms, and both are delivered because
                // neither send removes the other.
                ProgressTimer.getInstance().stop();
                if (shootController.running) {
                    GimbalSettingsHelper.instance.applyWorkMode(3, shootController.context);
                }
                Handler handler = shootController.handler;
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 400;
                handler.sendMessageDelayed(obtainMessage, 100);
                handler = shootController.handler;
                obtainMessage = handler.obtainMessage();
                obtainMessage.what = 400;
                handler.sendMessageDelayed(obtainMessage, 1500);
                return;
            }
            case 5:
                ((TextView) this.target).setVisibility(8);
                return;
            case 6:
                ((SegmentedMoment) this.target).processNext();
                return;
            case 7: {
                CameraMomentView cameraMomentView = (CameraMomentView) this.target;
                // Portrait and reverse portrait both rotate by 270; any other orientation, null
                // included, uses 0.
                OrientationType orientation = OrientationManager.getInstance().orientation;
                if (OrientationType.PORTRAIT == orientation || OrientationType.REVERSE_PORTRAIT == orientation) {
                    cameraMomentView.applyRotation(270);
                    return;
                } else {
                    cameraMomentView.applyRotation(0);
                    return;
                }
            }
            case 8:
                ((MyGridLineView) this.target).invalidate();
                return;
            case 9:
            case 20:
                ((DispatchTask) this.target).dispatchEvent();
                return;
            case 10: {
                IntelligenceZoomView intelligenceZoomView = (IntelligenceZoomView) this.target;
                // Exceptions inside this try are dropped without logging.
                try {
                    // The album thumbnail is the one picture the view loads from a file.
                    ImageView imageView = intelligenceZoomView.findViewById(com.calvetec.hohempro.R.id.iv_intelligence_camera_album);
                    if (imageView != null) {
                        ImageRecycler.recycle(imageView);
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 11: {
                TimeLapseDialog timeLapseDialog = (TimeLapseDialog) this.target;
                // The dialog's player holder must hold a MomentPlayView, or this cast fails.
                MomentPlayView momentPlayView = (MomentPlayView) timeLapseDialog.playerHolder.target;
                // The mobile-delay controllers take the picked duration (seconds) as their first
                // value and the picked angle as the second; the play view then starts that
                // pattern the way HitchcockZoomDialog starts its own.
                momentPlayView.delayIntervalA = timeLapseDialog.duration;
                momentPlayView.delayIntervalB = timeLapseDialog.angle;
                DebugLog.log();
                momentPlayView.cleverModeViewListener.prepareRecord();
                momentPlayView.startPattern(PatternType.MOBILE_DELAY);
                return;
            }
            case 12: {
                Dialog dialog = (Dialog) this.target;
                // Failures from dismiss are printed and ignored.
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 13: {
                BleScanCallback bleScanCallback = (BleScanCallback) this.target;
                try {
                    // An exception from reaching the owner's context or showing the toast is
                    // printed and ignored.
                    Toast.makeText(bleScanCallback.owner.getContext(), com.calvetec.hohempro.R.string.failed_to_start_scan, 1).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 16:
                ((BleConnectActivity) this.target).finish();
                return;
            case 17:
                DeviceRefreshTask.refreshDevices((DeviceRefreshTask) this.target);
                return;
            case 18: {
                ForgetPwdActivity forgetPwdActivity = (ForgetPwdActivity) this.target;
                ToastHelper.getInstance().showToastRes(2131952223, forgetPwdActivity);
                return;
            }
            case 19:
                ((SplashActivity) this.target).startOnce();
                return;
            case 21: {
                TutorialRecyclerView listView = ((CourseGroupViewHolder) this.target).listView;
                // Calling the scroll listener with zero deltas runs its scroll handling without
                // any real scroll.
                listView.scrollListener.onScrolled(listView, 0, 0);
                return;
            }
            case 22: {
                // The fragment is reached through the adapter's target; clearing these five
                // references drops its client, codes, id and account.
                AccountDeleteStep1Fragment fragment = (AccountDeleteStep1Fragment) ((ServiceCallbackAdapter) this.target).target;
                fragment.requestClient = null;
                fragment.closeCode = null;
                fragment.verifyCode = null;
                fragment.verifyId = null;
                fragment.account = null;
                return;
            }
            case 23: {
                ToastUtils.showToastResource(((AccountDeleteStep2Fragment) ((CallbackAdapter) this.target).target).getActivity(), 2131951963, 0);
                AccountDeleteStep2Fragment fragment = (AccountDeleteStep2Fragment) ((CallbackAdapter) this.target).target;
                // After the toast, any animator is cancelled and dropped before the icon's
                // rotation is zeroed and its image is replaced; the confirm view then gets new
                // text and is made visible.
                fragment.isLoading = true;
                if (fragment.animator != null) {
                    fragment.animator.cancel();
                    fragment.animator = null;
                }
                fragment.iconView.setRotation(0.0f);
                fragment.iconView.setImageResource(2131755146);
                fragment.confirmView.setText(2131951965);
                fragment.confirmView.setVisibility(0);
                return;
            }
            case 24:
                ((VideoViewHolder) ((ExoPlayerEventListener) this.target).target).thumbnail.setVisibility(8);
                return;
            case 25:
                // Unlike kind 13, this toast is not wrapped in a try and takes its context from
                // scanService.
                Toast.makeText(((app.ble5.BleScanCallback) this.target).scanService, com.calvetec.hohempro.R.string.failed_to_start_scan, 0).show();
                return;
            default:
                // Reached by every kind without a case; the target is not used, and the cipher's
                // seed key is sent through the shared server holder.
                BleServerHolder.server.sendNormal(PacketCipher.INSTANCE.seedKey);
                return;
        }
    }
}
