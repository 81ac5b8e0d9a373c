/*
 * Runs one segment of a segmented moment as a command queue: onCommandDone appends the settles,
 * markers and moment command for the segment at momentIndex, and processNext and execute step
 * through them. With autoCenter set, processNext drives itself: a settle at the head calls execute
 * without a packet, and a mode-1 CameraConfig is passed over with updateState. Without autoCenter,
 * execute moves on only when a packet of type -104 arrives.
 */
package app.camera.queue;

import android.os.Handler;
import android.util.Log;

import app.camera.SegmentedMomentUtils;
import app.camera.command.CameraConfig;
import app.camera.command.MarkerCommand;
import app.camera.command.MomentCommand;
import app.camera.command.SettleCommand;
import app.protocol.PacketBuffer;

import com.google.firebase.messaging.TargetRunnable;

import java.util.ArrayDeque;
import java.util.List;

import branetia.SegmentedMomentBean;
import branetia.SegmentedMomentDraft;

public final class SegmentedMoment extends CameraCommandQueue {
    public boolean autoCenter;
    public SegmentedMomentUtils motor;
    public SegmentedMomentDraft momentList;
    /**
     * Index into momentList's segment list; a value outside 0 to size-1 makes onCommandDone queue
     * nothing.
     */
    public int momentIndex = 0;

    public SegmentedMoment(Handler handler) {
        super(handler);
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void cancel() {
        super.cancel();
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void processNext() {
        super.processNext();
        if (this.autoCenter) {
            // The cast expects every queued element to be a MomentCommand; on an empty queue peek
            // gives null, and neither branch runs.
            MomentCommand momentCommand = (MomentCommand) this.commandQueue.peek();
            if (momentCommand instanceof SettleCommand) {
                Log.d("SegmentedMoment", "handleCommand: debug GotoCenterMC");
                // Passing a null packet works only because autoCenter makes execute skip its
                // packet check.
                execute(null);
            } else if ((momentCommand instanceof CameraConfig) && momentCommand.mode == 1) {
                Log.d("SegmentedMoment", "handleCommand: debug GotoCenterMC");
                updateState();
                // Recursing lets several leading mode-1 configs be consumed in one call.
                processNext();
            }
        }
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void execute(PacketBuffer packetBuffer) {
        if (this.cancelled) {
            return;
        }
        if (!this.autoCenter) {
            byte b = (byte) -104;
            if (!packetBuffer.matchesType(b)) {
                return;
            }
        }
        if (this.commandQueue == null) {
            return;
        }
        // With a settle at the head, the next step is posted as TargetRunnable code 6 after one
        // second; any other head ends the run through the base cancel.
        if (this.commandQueue.peek() instanceof SettleCommand) {
            this.handler.postDelayed(new TargetRunnable(this, 6), 1000L);
        } else {
            super.cancel();
        }
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void onCommandDone() {
        this.cancelled = false;
        List list = this.momentList.getSegmentedList();
        int i = this.momentIndex;
        // Commands are appended to whatever the queue already holds; a null moment command is
        // logged and left out, so the two markers end up next to each other.
        if (i > -1 && i < list.size()) {
            SegmentedMomentBean segmentedMomentBean = (SegmentedMomentBean) list.get(this.momentIndex);
            ArrayDeque arrayDeque = this.commandQueue;
            SettleCommand settleCommand = new SettleCommand();
            settleCommand.mode = 1;
            arrayDeque.add(settleCommand);
            arrayDeque.add(new MarkerCommand());
            MomentCommand momentCommand = segmentedMomentBean.getMomentCommand();
            if (momentCommand != null) {
                arrayDeque.add(momentCommand);
            } else {
                Log.d("SegmentedMoment", "prepare: moment command null!");
            }
            arrayDeque.add(new MarkerCommand());
            arrayDeque.add(new CameraConfig(0, 0, 0));
            SettleCommand settleCommand2 = new SettleCommand();
            settleCommand2.mode = 1;
            arrayDeque.add(settleCommand2);
            Log.d("SegmentedMoment", "prepare: " + arrayDeque);
        }
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void start() {
        super.start();
    }
}
