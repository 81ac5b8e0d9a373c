package render;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Semaphore;

/**
 * Handler of EglRenderer's render thread. Message 21 builds the encoder surface for an output and
 * message 23 releases it, both on the render thread; a message sent through
 * EglRenderer.sendAndWait (arg1 Integer.MIN_VALUE) releases frameSemaphore once handled, which
 * lets the waiting caller go on.
 */
public final class RenderHandler extends Handler
{
    public final EglRenderer renderer;
    public final Semaphore frameSemaphore = new Semaphore(0);
    /** Message waiting for the time stamp of the next camera frame, or null. */
    public Message pending;

    public RenderHandler(Looper looper, EglRenderer renderer)
    {
        super(looper);
        this.renderer = renderer;
    }

    /** Sends the pending message with the frame time stamp (ns) as obj, once. */
    public void updateTimestamp(long timestamp)
    {
        Message msg = this.pending;
        this.pending = null;
        if (msg != null)
        {
            msg.obj = timestamp;
            msg.sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 21:
                this.renderer.createEncoderOutput(this.renderer.eglHolder, (OutputSource) msg.obj);
                break;
            case 23:
                this.renderer.releaseEncoder((OutputSource) msg.obj);
                break;
            default:
                break;
        }
        if (msg.arg1 == Integer.MIN_VALUE)
        {
            this.frameSemaphore.release();
        }
    }
}
