package f4;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the media transformer's internal export (ExoPlayer transformer 2.19.1, not served
 * here): internalHandler posts to the export's own thread, conditionVariable is the gate the caller
 * waits at until that thread has answered, progressState the progress state it answered with and
 * released whether the export has ended. The stand-in transformer (transformer.CameraEventCallback)
 * never starts one.
 */
public final class TransformerInternal {
    public final Sender internalHandler;
    public final Gate conditionVariable = new Gate();
    public volatile int progressState;
    public volatile boolean released;

    public TransformerInternal(Handler internalHandler) {
        this.internalHandler = new Sender(internalHandler);
    }

    /** Messages to the export's thread. */
    public static final class Sender {
        private final Handler handler;

        Sender(Handler handler) {
            this.handler = handler;
        }

        /** A message with what and obj for the export's thread; sendToTarget() sends it. */
        public Pending obtainMessage(int what, Object obj) {
            return new Pending(handler.obtainMessage(what, obj));
        }
    }

    /** A message not yet sent. */
    public static final class Pending {
        private final Message message;

        Pending(Message message) {
            this.message = message;
        }

        public void sendToTarget() {
            message.sendToTarget();
        }
    }

    /** Closed while the caller waits for the export's thread to answer. */
    public static final class Gate {
        private final ConditionVariable condition = new ConditionVariable();

        /** Waits until the export's thread opens the gate. */
        public void block() {
            condition.block();
        }

        public void close() {
            condition.close();
        }
    }
}
