package app.recording;

import androidx.appcompat.app.RequestPresenter;

import app.camera.CameraSettingsListener;
import app.device.DeviceEventRouter;
import app.device.DeviceTask;

import com.calvetec.hohempro.activity.DataHost;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.solvifen.swiss.provide.domain.DeviceInfo2;

import audio.AudioProcessor;
import buffer.DataBuffer;
import clock.TimeSource;
import io.buffer.DataSource;
import tasks.TaskUnit;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The recording side of the wireless-mic audio engine (AudioEngine.bridge): the connected device's
 * info, the source that builds command blocks and the router that sends them, the audio
 * controller and noise processor of a recording, and the encode/decode task pair with the queue
 * they share. AppController's engine constructor builds it with its data buffer, key/value table,
 * Bluetooth service adapter, device task and time source.
 */
public final class AudioBridge {
    public DeviceInfo2 deviceInfo;
    public DataBuffer dataBuffer;
    public DataSource dataSource;
    public DeviceEventRouter router;
    public CameraSettingsListener listener;

    /** The audio controller of a recording: codec setup (configureStream), effect level (put), reset (resetStream). */
    public RequestPresenter controller;
    /** The pipeline's key/value table (kind 17). */
    public RequestPresenter table;
    public AudioProcessor audioProcessor;

    /** True while a recording runs; the encode and decode tasks stop when it turns false. */
    public volatile boolean running;
    public PipelineTask encodeTask;
    public PipelineTask decodeTask;
    public LinkedBlockingQueue queue;

    public TaskUnit taskUnit;
    public DataHost dataHost;
    public ServiceCallbackAdapter serviceAdapter;
    public DeviceTask deviceTask;
    public TimeSource timeSource;
}
