package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

/**
 * Executor that runs one task on the next draw of the decor view, then stops listening for draws.
 */
public final class h_2 implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
    public Runnable I;
    public final ComponentActivity a;
    public final long l;
    /**
     * True while this object is registered as a draw listener.
     */
    public boolean o;

    public h_2(ComponentActivity componentActivity) {
        this.a = componentActivity;
        // Draws are watched for at most ten seconds.
        this.l = SystemClock.uptimeMillis() + 10000L;
        this.o = false;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.I = runnable;
        View decorView = this.a.getWindow().getDecorView();
        // While listening, an invalidate forces the draw that runs the task. invalidate is for the
        // main thread only, so other threads post it.
        if (this.o) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        decorView.postOnAnimation(new a_2(this, 1));
    }

    @Override
    public final void onDraw() {
        Runnable runnable = this.I;
        if (runnable != null) {
            runnable.run();
            // Cleared so that a later draw cannot run the task again.
            this.I = null;
            m_2 reporter = this.a.g;
            boolean reported = false;
            synchronized (reporter.c) {
                reported = reporter.I;
            }
            if (reported) {
                this.o = false;
                // Removal is posted because a draw listener cannot be removed during onDraw.
                this.a.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        if (SystemClock.uptimeMillis() > this.l) {
            this.o = false;
            this.a.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        this.a.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }

    public final void l(View view) {
        if (this.o) {
            return;
        }
        this.o = true;
        view.getViewTreeObserver().addOnDrawListener(this);
    }
}
