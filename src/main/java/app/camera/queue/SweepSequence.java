/*
 * Queues a fixed sweep of settle, step and camera-config commands each time onCommandDone runs.
 * execute ignores every packet, so progress comes only from the base queue. pendingCount only
 * picks the sign of the CameraConfig value.
 */
package app.camera.queue;

import android.os.Handler;

import app.camera.command.CameraConfig;
import app.camera.command.SettleCommand;
import app.camera.command.StepCommand;
import app.protocol.PacketBuffer;

import java.util.ArrayDeque;

public final class SweepSequence extends CameraCommandQueue {
    public SweepSequence(Handler handler) {
        super(handler);
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void cancel() {
        super.cancel();
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void execute(PacketBuffer packetBuffer) {
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void onCommandDone() {
        this.cancelled = false;
        ArrayDeque arrayDeque = this.commandQueue;
        // Clearing first means a rebuild never carries over commands from an earlier run.
        arrayDeque.clear();
        arrayDeque.add(new SettleCommand(0));
        StepCommand stepCommand = new StepCommand(16);
        stepCommand.scale = 2.5f;
        arrayDeque.add(stepCommand);
        StepCommand stepCommand2 = new StepCommand(144);
        stepCommand2.duration = 5000;
        arrayDeque.add(stepCommand2);
        arrayDeque.add(new StepCommand(3));
        StepCommand stepCommand3 = new StepCommand(18);
        stepCommand3.duration = 3800;
        stepCommand3.scale = 1.0f;
        arrayDeque.add(stepCommand3);
        // pendingCount 0 gives CameraConfig(100); any other value, negative included, gives -100.
        if (this.pendingCount == 0) {
            arrayDeque.add(new CameraConfig(100));
        } else {
            arrayDeque.add(new CameraConfig(-100));
        }
        arrayDeque.add(new StepCommand(3));
        StepCommand stepCommand4 = new StepCommand(16);
        stepCommand4.scale = 1.0f;
        stepCommand4.speed = 100;
        arrayDeque.add(stepCommand4);
        arrayDeque.add(new SettleCommand(0));
    }

    @Override // app.camera.queue.CameraCommandQueue
    public final void start() {
        super.start();
    }
}
