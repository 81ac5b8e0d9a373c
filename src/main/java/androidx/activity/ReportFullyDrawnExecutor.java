package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class ReportFullyDrawnExecutor implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
    /**
     * A new execute before the next draw replaces any pending runnable.
     */
    public Runnable currentRunnable;
    public final ComponentActivity activity;
    public final long endWatchdog;
    public boolean drawListenerRegistered;

    public ReportFullyDrawnExecutor(ComponentActivity componentActivity) {
        this.activity = componentActivity;
        // Draws are watched for at most ten seconds.
        this.endWatchdog = SystemClock.uptimeMillis() + 10000L;
        this.drawListenerRegistered = false;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.currentRunnable = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        if (this.drawListenerRegistered) {
            // invalidate must be called on the main thread; other threads use postInvalidate.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        decorView.postOnAnimation(new SideSheetSettleRunnable(this, 1));
    }

    @Override
    public final void onDraw() {
        Runnable runnable = this.currentRunnable;
        if (runnable != null) {
            runnable.run();
            this.currentRunnable = null;
            m_2 reporter = this.activity.g;
            boolean reported = false;
            synchronized (reporter.c) {
                reported = reporter.I;
            }
            if (reported) {
                this.drawListenerRegistered = false;
                // Removal is posted rather than done here because ViewTreeObserver rejects
                // removing a draw listener during onDraw.
                this.activity.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        if (SystemClock.uptimeMillis() > this.endWatchdog) {
            this.drawListenerRegistered = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }

    public final void viewCreated(View view) {
        if (this.drawListenerRegistered) {
            return;
        }
        this.drawListenerRegistered = true;
        view.getViewTreeObserver().addOnDrawListener(this);
    }
}
