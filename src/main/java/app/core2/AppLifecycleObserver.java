/*
 * Tracks whether the app's UI is in the background and tells the registered DeviceRegistry
 * listeners when that changes. The shared instance is hooked into the Application once. After
 * that, creating or resuming an activity marks the app as foreground, and a trim-memory call at
 * level 20 (ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) marks it as background. Each flip goes
 * through compareAndSet on inBackground, so listeners get one call per transition rather than one
 * per event. All list access and every notification lock the shared instance.
 */
package app.core2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public static final AppLifecycleObserver instance = new AppLifecycleObserver();

    /**
     * Starts false, so the first resume after launch notifies nobody; only a move to the
     * background sets it true.
     */
    public final AtomicBoolean inBackground = new AtomicBoolean();
    /**
     * Set true by any create or resume, or by a background transition; nothing here resets it.
     */
    public final AtomicBoolean stateObserved = new AtomicBoolean();

    public final ArrayList listeners = new ArrayList<>();
    public boolean registered = false;

    public static void register(Application application) {
        AppLifecycleObserver observer = instance;
        // Locking the singleton means repeated or concurrent calls register the callbacks at most
        // once.
        synchronized (observer) {
            if (!observer.registered) {
                application.registerActivityLifecycleCallbacks(observer);
                application.registerComponentCallbacks(observer);
                observer.registered = true;
            }
        }
    }

    public final void addListener(DeviceRegistry deviceRegistry) {
        synchronized (instance) {
            this.listeners.add(deviceRegistry);
        }
    }

    public final void notifyListeners(boolean z10) {
        synchronized (instance) {
            // Listeners run on the caller's thread while the lock is held, in the order they were
            // added.
            for (DeviceRegistry listener : (ArrayList<DeviceRegistry>) this.listeners) {
                listener.onBackgroundChanged(z10);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Clears the background flag and notifies only if it was set, so a second create or resume
        // in a row sees false and stays quiet.
        boolean zCompareAndSet = this.inBackground.compareAndSet(true, false);
        this.stateObserved.set(true);
        if (zCompareAndSet) {
            notifyListeners(false);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        boolean zCompareAndSet = this.inBackground.compareAndSet(true, false);
        this.stateObserved.set(true);
        if (zCompareAndSet) {
            notifyListeners(false);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }

    @Override // android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration configuration) {
    }

    @Override // android.content.ComponentCallbacks
    public final void onLowMemory() {
    }

    @Override // android.content.ComponentCallbacks2
    public final void onTrimMemory(int i10) {
        // Other trim levels are ignored, and a second level-20 call while already in the
        // background fails the compareAndSet and notifies no one.
        if (i10 == 20 && this.inBackground.compareAndSet(false, true)) {
            this.stateObserved.set(true);
            notifyListeners(true);
        }
    }
}
