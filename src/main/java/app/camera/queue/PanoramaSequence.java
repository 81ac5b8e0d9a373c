/*
 * Drives a camera panorama as a queue of pan and settle commands chosen by the panorama type held
 * in pendingCount, and collects the photo paths the run produces. onCommandDone builds the queue,
 * execute reacts to incoming packets by posting one-second DelayedCommands back into this
 * sequence, and cancel swaps the queue for a short closing tail. hasPrelude and skipInit are state
 * shared between these: the first adds PanCommand(3) before the final settle in both the built
 * queue and the cancel tail, the second makes the next cancel skip that tail. Photo paths go
 * through addPhotoPath and reach the I/O executor as a batch or singly.
 */
package app.camera.queue;

import android.os.Handler;

import app.async.TaskExecutor;
import app.async.TaskExecutorHolder;
import app.ble2.BleServerHolder;
import app.camera.command.PanCommand;
import app.camera.command.SettleCommand;
import app.camera4.SyncLock;
import codec.PacketCodec;
import app.protocol.PacketBuffer;

import com.google.firebase.concurrent.TargetPayloadRunnable;
import com.calvetec.camera2.bean.PanoramaType;

import java.util.AbstractList;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Objects;

public final class PanoramaSequence extends CameraCommandQueue {
    /**
     * Photo paths received during this run; emptied each time onCommandDone rebuilds the queue.
     */
    public final ArrayList pendingPaths;
    /**
     * True when the queue was built in work mode 3; then the built queue and the cancel tail both
     * carry PanCommand(3) just before their last settle.
     */
    public boolean hasPrelude;
    /**
     * One-shot flag: when set, the next cancel only clears the queue, and cancel resets it to
     * false afterwards.
     */
    public boolean skipInit;

    public PanoramaSequence(Handler handler) {
        super(handler);
        this.pendingPaths = new ArrayList();
        this.skipInit = false;
        this.hasPrelude = false;
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void cancel() {
        super.cancel();
        // Removing every callback drops DelayedCommands still waiting on the handler, so none of
        // them fires into the cleared queue.
        this.handler.removeCallbacksAndMessages(null);
        ArrayDeque arrayDeque = this.commandQueue;
        arrayDeque.clear();
        if (!this.skipInit) {
            // The closing tail starts with a PanCommand whose value is an encoded packet of type
            // 107, with mode and speed 0 and a duration of 50.
            PanCommand panCommand = new PanCommand();
            panCommand.mode = 0;
            panCommand.speed = 0;
            panCommand.duration = 50;
            panCommand.value = PacketCodec.encode(PacketCodec.newBuffer(), (byte) 107);
            arrayDeque.add(panCommand);
            if (this.hasPrelude) {
                arrayDeque.add(new PanCommand(3));
            }
            arrayDeque.add(new SettleCommand());
        }
        this.skipInit = false;
        // With skipInit set the queue is empty at this point.
        processNext();
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void execute(PacketBuffer packetBuffer) {
        if (this.cancelled) {
            return;
        }
        if (packetBuffer.matchesType((byte) 108)) {
            synchronized (SyncLock.class) {
            }
            int i = this.pendingCount;
            // Both branches post updateState one second later; the action code only records
            // whether pendingCount is GRID_3X3 or DEFAULT.
            if (i == PanoramaType.GRID_3X3.getValue() || this.pendingCount == PanoramaType.DEFAULT.getValue()) {
                this.handler.postDelayed(new DelayedCommand(this, 0), 1000L);
                return;
            } else {
                this.handler.postDelayed(new DelayedCommand(this, 1), 1000L);
                return;
            }
        }
        // With a SettleCommand at the head, processNext runs one second later; any other head sets
        // skipInit, so cancel stops the run without queueing the closing tail.
        if (packetBuffer.matchesType((byte) -104) && this.commandQueue != null) {
            if (this.commandQueue.peek() instanceof SettleCommand) {
                this.handler.postDelayed(new DelayedCommand(this, 2), 1000L);
            } else {
                this.skipInit = true;
                cancel();
            }
        }
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void onCommandDone() {
        this.cancelled = false;
        int i = this.pendingCount;
        ArrayDeque arrayDeque = this.commandQueue;
        arrayDeque.clear();
        // Work mode 3 puts PanCommand(0) first and marks hasPrelude, so PanCommand(3) is added
        // before the final settle here and in cancel.
        if (BleServerHolder.server.settings.workMode == 3) {
            arrayDeque.add(new PanCommand(0));
            this.hasPrelude = true;
        } else {
            this.hasPrelude = false;
        }
        // Types above GRID_3X3 up to A360 are sweeps: one pan by -f/2, then one by f, so A360
        // gives -180 then 360, A240 gives -120 then 240, and every other type in this range uses
        // 180.
        if (i > PanoramaType.GRID_3X3.getValue() && i <= PanoramaType.A360.getValue()) {
            float f = 180.0f;
            if (i == PanoramaType.A360.getValue()) {
                f = 360.0f;
            } else if (i == PanoramaType.A240.getValue()) {
                f = 240.0f;
            }
            SettleCommand settleCommand = new SettleCommand();
            settleCommand.mode = 1;
            arrayDeque.add(settleCommand);
            arrayDeque.add(new PanCommand((-f) / 2.0f, 0.0f, 200000, 0));
            arrayDeque.add(new PanCommand(f, 0.0f, 40000, 0));
            if (this.hasPrelude) {
                arrayDeque.add(new PanCommand(3));
            }
            arrayDeque.add(new SettleCommand());
        } else {
            // Every other type, GRID_3X3 included, gets nine moves; summed as offsets, the first
            // argument runs -45, 0, 45 at second-argument totals of 35, then 7, then -21, matching
            // the nine paths addPhotoPath waits for.
            SettleCommand settleCommand2 = new SettleCommand();
            settleCommand2.mode = 1;
            arrayDeque.add(settleCommand2);
            arrayDeque.add(new PanCommand(-45.0f, 35.0f, 100000, 100000));
            arrayDeque.add(new PanCommand(45.0f, 0.0f, 100000, 100000));
            arrayDeque.add(new PanCommand(45.0f, 0.0f, 100000, 100000));
            arrayDeque.add(new PanCommand(-90.0f, -28.0f, 100000, 100000));
            arrayDeque.add(new PanCommand(45.0f, 0.0f, 100000, 100000));
            arrayDeque.add(new PanCommand(45.0f, 0.0f, 100000, 100000));
            arrayDeque.add(new PanCommand(-90.0f, -28.0f, 100000, 100000));
            arrayDeque.add(new PanCommand(45.0f, 0.0f, 100000, 100000));
            arrayDeque.add(new PanCommand(45.0f, 0.0f, 100000, 100000));
            if (this.hasPrelude) {
                arrayDeque.add(new PanCommand(3));
            }
            arrayDeque.add(new SettleCommand());
        }
        arrayDeque.size();
        synchronized (SyncLock.class) {
        }
        this.pendingPaths.clear();
    }

    /**
     * Hands a batch of paths to the shared I/O executor as a TargetPayloadRunnable with code 10,
     * so the calling thread is not blocked.
     */
    public final void submitPhotos(AbstractList abstractList) {
        Objects.toString(abstractList);
        synchronized (SyncLock.class) {
        }
        int corePoolSize = TaskExecutor.corePoolSize;
        TaskExecutorHolder.instance.submitIo(new TargetPayloadRunnable(10, this, abstractList));
    }

    public final void addPhotoPath(String str) {
        this.pendingPaths.size();
        synchronized (SyncLock.class) {
        }
        // A null path adds nothing and calls SyncLock.releaseLock instead.
        if (str == null) {
            SyncLock.releaseLock();
            return;
        }
        this.pendingPaths.add(str);
        if (this.pendingCount == PanoramaType.GRID_3X3.getValue()) {
            // Submits only when the count reaches exactly nine; the copy keeps that batch fixed
            // when onCommandDone later clears pendingPaths.
            if (this.pendingPaths.size() == 9) {
                submitPhotos(new ArrayList(this.pendingPaths));
            }
        } else {
            PanoramaType.MAGIC_CLONE.getValue();
        }
    }

    /**
     * The same hand-off as submitPhotos, for a single path and with code 9.
     */
    public final void submitPhoto(String str) {
        synchronized (SyncLock.class) {
        }
        int corePoolSize = TaskExecutor.corePoolSize;
        TaskExecutorHolder.instance.submitIo(new TargetPayloadRunnable(9, this, str));
    }
}
