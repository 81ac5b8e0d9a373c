/*
 * Combines several unrelated roles in one object whose four untyped slots are filled by the
 * constructor or factory that built it. The roles are an adapter from support action-mode
 * callbacks to a framework ActionMode.Callback, a Bluetooth link callback that frames incoming
 * audio and sends bytes, a provider that assembles a StartupWork, a permission-request builder, a
 * Bundle persisted as JSON in SharedPreferences, a script evaluator and a topological sort. Each
 * role only reads and writes the slots its own constructor filled. A permission request is built
 * with newPermissionRequest(), filled through addPermissions() and then started with request().
 */
package com.google.firebase.messaging;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.measurement.PlatformModule;
import com.google.android.gms.internal.measurement.ScriptStatement;
import com.google.android.gms.internal.measurement.KindValueHolder;
import com.google.android.gms.internal.measurement.RequireFunction;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import actionmode.ActionModeCallback;
import actionmode.ActionModeWrapper;
import analytics.Logger2;
import analytics.MeasurementManager;
import analytics.PrefsStore;
import app.camera4.SyncLock;
import app.compat.FrameCallback;
import app.di.NtpTimeBase;
import app.dialog.PermissionRequestDialog;
import app.dialog.PermissionRequestListener;
import com.google.android.gms.internal.measurement.ScriptScope;
import bytes.ByteUtils;
import egl.MessageHandler;
import com.calvetec.hohempro.activity.DataHost;
import com.calvetec.hohempro.view.PermissionManager;
import com.solvifen.swiss.provide.domain.AudioFrame;
import com.solvifen.swiss.provide.domain.FramePool;
import app.bridge.CompatDelegate;
import eval.Statements;
import manifest.UsesSdkInfo;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenu;
import androidx.core.internal.view.SupportMenuItem;
import permission.ActivityEntry;
import permission.PermissionCallback;
import permission.PermissionChecker;
import permission.PermissionDelegates;
import permission.PermissionEntry;
import permission.PermissionInterceptor;
import permission.PermissionNames;
import permission.PermissionUtils;
import permission.ServiceEntry;
import androidx.core.util.Pools;
import registry.ModuleRegistry;
import app.callback.ResultCallback;
import scheduler.TaskScheduler;
import storage.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import task.IndexedTask;
import transition.TransitionEndListener;
import upload.StartupWork;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import math.StringUtils;

/**
 * Holds four untyped slots (first, second, third, fourth) whose meaning depends on which
 * constructor or factory built the instance. Each method casts the slots to the types it expects, so calling a method on
 * an instance built for another role fails with ClassCastException.
 */
public final class FourSlotHolder implements ActionModeCallback, FrameCallback, com.google.android.datatransport.runtime.dagger.internal.Provider, PermissionRequestListener, TransitionEndListener {
   /**
    * Created on first use by getInstance() under the class lock. After that, every caller gets the
    * same default-mode holder with an empty ArrayDeque in fourth.
    */
   public static FourSlotHolder instance;
   public static FourSlotHolder c;
   /**
    * Built once by request() the first time a request arrives with no interceptor in fourth. It is
    * then shared by every later request that also lacks one.
    */
   public static CompatDelegate defaultInterceptor;
   /**
    * A Boolean rather than a boolean, so null means not yet computed. When true, request() throws
    * on misuse instead of returning or carrying on quietly.
    */
   public static Boolean debuggable;
   /**
    * Holds, by role, the permission name list, the ActionMode.Callback being adapted, the 4-byte
    * frame header buffer, the script interpreter, the preferences key, the lock object, a context
    * for onNextClicked(), or the executor provider.
    */
   public Object first;
   /**
    * Holds, by role, the request's debuggable flag, the Context used to build menu and action-mode
    * wrappers, the Bluetooth link, the child script scope, the default bundle, the adjacency map
    * for sortDependencies(), the cached wake-lock result or the store provider.
    */
   public Object second;
   /**
    * Holds, by role, the request context, the list of action-mode wrappers, the last headset, the
    * root script scope, the cached bundle, the cached network-state result or the scheduler
    * provider.
    */
   public Object third;
   /**
    * Holds, by role, the permission interceptor, the map from support menus to their wrappers, the
    * DataHost listener, the module registry, the PrefsStore or the guard provider.
    */
   public Object fourth;

   /**
    * Slot order differs from parameter order: fourth gets the first argument and third gets the
    * last.
    */
   public FourSlotHolder(Object callback, Object target, Object extra, Object context) {
      this.fourth = callback;
      this.first = target;
      this.second = extra;
      this.third = context;
   }

   /**
    * Evaluates the statements in order and returns the last result, or ScriptValue.UNDEFINED when
    * there are none. Results of type ScriptCall or ScriptReference are passed through the interpreter in
    * first before the next statement.
    */
   public final com.google.android.gms.internal.measurement.ScriptValue evaluate(ScriptScope scope, ScriptStatement... statements) {
      // Starting at UNDEFINED means an empty statement array returns UNDEFINED unchanged. Each
      // later result overwrites the previous one, so only the last one is returned.
      com.google.android.gms.internal.measurement.ScriptValue result = com.google.android.gms.internal.measurement.ScriptValue.UNDEFINED;
      for (ScriptStatement statement : statements) {
         result = Statements.evaluate(statement);
         // This runs after every statement and casts third to ScriptScope, so only a holder built
         // in mode 6 can evaluate.
         SyncLock.verify((ScriptScope) this.third);
         if ((result instanceof com.google.android.gms.internal.measurement.ScriptCall) || (result instanceof com.google.android.gms.internal.measurement.ScriptReference)) {
            result = ((KindValueHolder) this.first).evaluate(scope, result);
         }
      }
      return result;
   }

   /**
    * Appends each name to the list in first unless PermissionUtils.containsPermission already
    * finds it there. A null or empty argument does nothing. A non-String element throws
    * ClassCastException, and first must already be a List, as newPermissionRequest() sets it up.
    */
   public final void addPermissions(List list) {
      if (list == null || list.isEmpty()) {
         return;
      }
      Iterator it = list.iterator();
      while (it.hasNext()) {
         String str = (String) it.next();
         // The check runs against first as it grows inside this loop, so duplicates within one
         // call are dropped too. For example, ["a", "a"] adds "a" once.
         if (!PermissionUtils.containsPermission((List) this.first, str)) {
            ((List) this.first).add(str);
         }
      }
   }

   /**
    * Builder for a permission request: first collects the names and third holds the context used
    * by request().
    */
   public static FourSlotHolder newPermissionRequest(Context context) {
      // The no-arg constructor leaves second and fourth null. request() fills both lazily on its
      // first run.
      FourSlotHolder holder = new FourSlotHolder();
      holder.first = new ArrayList();
      holder.third = context;
      return holder;
   }

   /**
    * Needs first to hold the View, second its parent ViewGroup and third the completion object.
    * The animation is cleared before the parent ends the transition, and the completion is
    * signalled last.
    */
   @Override
   public final void endTransition() {
      ((View) this.first).clearAnimation();
      ((ViewGroup) this.second).endViewTransition((View) this.first);
      ((androidx.fragment.app.EffectCompletion) this.third).complete();
   }

   /**
    * Caches one MenuWrapperICS per SupportMenu in the SimpleArrayMap in fourth, so repeated
    * callbacks for the same support menu hand the framework callback the same Menu object. A new
    * wrapper is built with the Context in second.
    */
   public final Menu wrapMenu(SupportMenu supportMenu) {
      Menu menu = (Menu) ((androidx.collection.SimpleArrayMap) this.fourth).get(supportMenu);
      if (menu != null) {
         return menu;
      }
      MenuWrapperICS menuWrapper = new MenuWrapperICS((Context) this.second, supportMenu);
      ((androidx.collection.SimpleArrayMap) this.fourth).put(supportMenu, menuWrapper);
      return menuWrapper;
   }

   /**
    * Lazily created process-wide instance. The int constructor's default branch gives it an empty
    * ArrayDeque in fourth.
    */
   public static synchronized FourSlotHolder getInstance() {
      // The static synchronized method holds the class lock, so two threads racing here cannot
      // each create an instance.
      if (instance == null) {
         instance = new FourSlotHolder(0);
      }
      return instance;
   }

   /**
    * Depth-first topological sort over the adjacency map in second. hashSet holds the nodes on the
    * current path, and arrayList receives each node after all of its neighbours, so dependencies
    * come before dependents. Reaching a node that is already on the path means a cycle.
    */
   public final void sortDependencies(Object obj, ArrayList arrayList, HashSet hashSet) {
      // A node already in the output is skipped, so shared dependencies are emitted once. For
      // A→[B,C] and B→[C], the visit order is A, B, C; C is emitted, then B, then A skips C, and
      // the result is [C, B, A].
      if (arrayList.contains(obj)) {
         return;
      }
      // Reaching a node already on the current path falls through to the throw below. For example,
      // A→B with B→A fails when B reaches A again.
      if (!hashSet.contains(obj)) {
         hashSet.add(obj);
         // A node with no entry in the map comes back null and is treated as a leaf.
         ArrayList neighbours = (ArrayList) ((androidx.collection.SimpleArrayMap) this.second).get(obj);
         if (neighbours != null) {
            int size = neighbours.size();
            for (int i = 0; i < size; i++) {
               sortDependencies(neighbours.get(i), arrayList, hashSet);
            }
         }
         // The node leaves the path before it is emitted. Another branch that reaches it later
         // then finds it in arrayList and returns, rather than treating it as a cycle.
         hashSet.remove(obj);
         arrayList.add(obj);
        return;
      }
      throw new RuntimeException("This graph contains cyclic dependencies");
   }

   /**
    * Looks up the wrapper by identity (==) against each wrapper's delegate, skipping null entries,
    * and creates and appends a new one on a miss. One support ActionMode therefore always maps to
    * the same ActionModeWrapper.
    */
   public final ActionModeWrapper wrapActionMode(androidx.appcompat.view.ActionMode delegate) {
      int size = ((ArrayList) this.third).size();
      for (int i = 0; i < size; i++) {
         ActionModeWrapper wrapper = (ActionModeWrapper) ((ArrayList) this.third).get(i);
         if (wrapper != null && wrapper.delegate == delegate) {
            return wrapper;
         }
      }
      ActionModeWrapper createdWrapper = new ActionModeWrapper((Context) this.second, delegate);
      ((ArrayList) this.third).add(createdWrapper);
      return createdWrapper;
   }

   /**
    * The host is always kept in fourth, even without a link, so onHeadsetConnected() can still
    * report a disconnected state to it. When a link exists, its listener is pointed at the same
    * host.
    */
   @Override
   public final void attach(DataHost host) {
      this.fourth = host;
      androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink connection = (androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) this.second;
      if (connection != null) {
         connection.listener = host;
      }
   }

   /**
    * Closes the link when one exists. The link object itself stays in second.
    */
   @Override
   public final void cancelPending() {
      androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink connection = (androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) this.second;
      if (connection != null) {
         connection.close();
      }
   }

   /**
    * Every call asks all four providers again and builds a new StartupWork. The arguments are
    * passed in the order executor, store, scheduler, guard, matching the StartupWork constructor.
    */
   @Override
   public final Object get() {
      Executor executor = (Executor) ((com.google.android.datatransport.runtime.dagger.internal.Provider) this.first).get();
      EventStore store = (EventStore) ((com.google.android.datatransport.runtime.dagger.internal.Provider) this.second).get();
      WorkScheduler planner = (WorkScheduler) ((com.google.android.datatransport.runtime.dagger.internal.Provider) this.third).get();
      SynchronizationGuard guard = (SynchronizationGuard) ((com.google.android.datatransport.runtime.dagger.internal.Provider) this.fourth).get();
      return new StartupWork(executor, store, planner, guard);
   }

   /**
    * Returns false both when there is no link and when the link has no socket yet. Otherwise the
    * answer comes from BluetoothSocket.isConnected().
    */
   @Override
   public final boolean isConnected() {
      androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink connection = (androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) this.second;
      if (connection == null) {
         return false;
      }
      BluetoothSocket socket = (BluetoothSocket) connection.socket;
      return socket != null && socket.isConnected();
   }

   /**
    * Reads a 4-byte header into first and, when its magic bytes match, claims the next frame from
    * the shared FramePool. The payload is then read into a buffer sized from the header's length
    * field. The buffer in first must be exactly 4 bytes, as mode 11 creates it.
    */
   @Override
   public final AudioFrame readFrame() {
      if ((androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) this.second == null) {
         return null;
      }
      // Zeroing first means a short or failed read leaves zeros behind, which fail the magic check
      // instead of matching the previous frame's header.
      Arrays.fill((byte[]) this.first, (byte) 0);
      if (((androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) this.second).read((byte[]) this.first, 0) == 4) {
         byte[] header = (byte[]) this.first;
         // Frames start with the bytes 0xFF 0x5A
         if ((header[0] & 0xff) == 255 && (header[1] & 0xff) == 90) {
            // The pool is used as a ring. An out-of-range index is reset to 0 before use, then
            // advanced. With 4 frames and frameIndex at 4, frames[0] is used and frameIndex
            // becomes 1. A frame is claimed even if it is rejected later, and it is reused once
            // the ring wraps.
            FramePool pool = FramePool.instance;
            int index = pool.frameIndex;
            AudioFrame[] frames = pool.frames;
            if (index < 0 || index >= frames.length) {
               pool.frameIndex = 0;
            }
            int current = pool.frameIndex;
            AudioFrame frame = frames[current];
            pool.frameIndex = current + 1;
            frame.deviceTime = 0L;
            // The host time is in microseconds on the elapsed-realtime clock. For example,
            // 5,000,000,000 ns becomes 5,000,000 µs.
            frame.hostTime = SystemClock.elapsedRealtimeNanos() / 1000L;
            // The length counts the whole frame, header included, because the header is copied to
            // offset 0 and the payload is read starting at offset 4. It must be at least 4.
            int length = ByteUtils.toInt((byte[]) this.first, 2, 3);
            if (length >= 4) {
               byte[] data = frame.buffer;
               // The frame's existing buffer is reused when its size already matches; otherwise a
               // new array is allocated.
               if (data == null || data.length != length) {
                  data = new byte[length];
               }
               byte[] buffer = (byte[]) this.first;
               // Copies the 4 header bytes into the start of data, so an accepted frame holds the
               // complete frame.
               System.arraycopy(buffer, 0, data, 0, buffer.length);
               // Accept the frame only if the payload read returned data, the frame is at least 13
               // bytes long, and bytes 11 and 12 both equal 83. On rejection frame.buffer is left as
               // it was and null is returned.
               if (((androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) this.second).read(data, 4) > 0 && length >= 13
                       && (data[11] & 0xff) == 83 && (data[12] & 0xff) == 83) {
                  frame.buffer = data;
                  return frame;
               }
            }
         }
      }
      // Null covers every failure: no link, a header read other than 4 bytes, bad magic, a length
      // below 4, or a failed payload check.
      return null;
   }

   @Override
   public final void onHeadsetConnected(BluetoothHeadset headset) {
      // A null headset keeps the previous one in third rather than clearing it.
      if (headset != null) {
         this.third = headset;
      }
      // Without a link there is nothing to wait on, so the host, if any, is told at once that it
      // is not connected.
      if ((androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) this.second == null) {
         DataHost host = (DataHost) this.fourth;
         if (host != null) {
            host.setConnected(false);
         }
         return;
      }
      TaskScheduler scheduler = TaskScheduler.instance;
      IndexedTask task = new IndexedTask(this, 3);
      ScheduledExecutorService service = scheduler.executor;
      if (service != null) {
         // The delay is 1500 in scheduler.timeUnit, not necessarily milliseconds. If the scheduler
         // has no executor, the task is silently not scheduled.
         service.schedule(task, 1500L, scheduler.timeUnit);
      }
   }

   /**
    * Forwards the support callback to the framework ActionMode.Callback in first. The mode is
    * wrapped through wrapActionMode(). The MenuItemWrapperICS is created fresh on each click,
    * unlike menus, which are cached.
    */
   @Override
   public final boolean onActionItemClicked2(androidx.appcompat.view.ActionMode delegate, MenuItem menuItem) {
      return ((ActionMode.Callback) this.first).onActionItemClicked(wrapActionMode(delegate), new MenuItemWrapperICS((Context) this.second, (SupportMenuItem) menuItem));
   }

   /**
    * The mode and the menu both go through their caches, so create and the later prepare calls see
    * the same wrapper objects.
    */
   @Override
   public final boolean onCreateActionMode2(androidx.appcompat.view.ActionMode delegate, SupportMenu supportMenu) {
      return ((ActionMode.Callback) this.first).onCreateActionMode(wrapActionMode(delegate), wrapMenu(supportMenu));
   }

   /**
    * Uses the same cached mode wrapper as create and prepare, so the framework callback receives
    * an identical ActionMode object at destroy.
    */
   @Override
   public final void onDestroyActionMode2(androidx.appcompat.view.ActionMode delegate) {
      ((ActionMode.Callback) this.first).onDestroyActionMode(wrapActionMode(delegate));
   }

   /**
    * Unlike onCreateActionMode2(), the callback's return value here is just passed back to the
    * support layer.
    */
   @Override
   public final boolean onPrepareActionMode2(androidx.appcompat.view.ActionMode delegate, SupportMenu supportMenu) {
      return ((ActionMode.Callback) this.first).onPrepareActionMode(wrapActionMode(delegate), wrapMenu(supportMenu));
   }

   /**
    * Checks third is set while holding the lock object in first, which mode 8 creates.
    */
   public final void checkThirdSetLocked() {
      // Mode 8 sets first to a plain Object used only as this lock, and second to a Handler on the
      // main looper.
      synchronized (this.first) {
        StringUtils.checkNotNull(this.third);
      }
    }
    /**
     * The permission check runs once and is cached in third. The log line appears only when debug
     * logging is enabled for the tag.
     */
    public final boolean hasNetworkStatePermission(Context context) {
      Boolean bool = (Boolean) this.third;
      boolean granted = false;
      if (bool == null) {
         // checkCallingOrSelfPermission returns 0, PackageManager.PERMISSION_GRANTED, when
         // granted. The result is stored once and never rechecked.
         this.third = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0);
      }
      // Level 3 is Log.DEBUG. Unlike the permission check, the logging check runs on every call,
      // so a missing permission is logged each time.
      if (!((Boolean) this.third).booleanValue() && Log.isLoggable("FirebaseMessaging", 3)) {
         Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
      }
      if (((Boolean) this.third).booleanValue()) {
         granted = true;
      }
      return granted;
    }

    /**
     * Same pattern as hasNetworkStatePermission(), but cached in second. One holder can cache both
     * results because they use different slots.
     */
    public final boolean hasWakeLockPermission(Context context) {
        Boolean bool = (Boolean) this.second;
        if (bool == null) {
            this.second = Boolean.valueOf(context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0);
        }
        if (!((Boolean) this.second).booleanValue() && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return ((Boolean) this.second).booleanValue();
    }

    /**
     * Validates the names in first against the current activity and the manifest, adds the older
     * equivalents some platforms need, then either reports every name granted or launches a
     * request. A null context returns at once. When not debuggable, a missing, finishing or
     * destroyed activity, or an empty list, ends the call with no callback; the manifest checks
     * are skipped, but the additions and the launch still run.
     */
    public final void request(PermissionCallback permissionCallback) {
        Context appContext = (Context) this.third;
        if (appContext == null) {
            return;
        }
        // Falls back to one interceptor shared across the process. It is stored in fourth, so this
        // holder keeps it for later calls.
        if ((PermissionInterceptor) this.fourth == null) {
            if (defaultInterceptor == null) {
                defaultInterceptor = new CompatDelegate(24, null);
            }
            this.fourth = defaultInterceptor;
        }
        PermissionInterceptor interceptor = (PermissionInterceptor) this.fourth;
        // Works on a copy, so the additions below never change the builder's list. Calling
        // request() twice therefore starts from the same names both times.
        ArrayList list = new ArrayList<>((List) this.first);
        // A Boolean already in second is kept. Otherwise the process-wide value is computed once
        // and copied in.
        if ((Boolean) this.second == null) {
            if (debuggable == null) {
                Handler handler = PermissionUtils.mainHandler;
                // Flag value 2 is ApplicationInfo.FLAG_DEBUGGABLE. The result is cached
                // process-wide in debuggable and then per request in second.
                debuggable = (appContext.getApplicationInfo().flags & 2) != 0;
            }
            this.second = debuggable;
        }
        // This local deliberately shadows the static field from here on.
        boolean debuggable = (Boolean) this.second;
        Handler handler = PermissionUtils.mainHandler;
        // Unwrap the context until an activity is found
        Context current = appContext;
        Activity activity;
        // Follows ContextWrapper base contexts until an Activity appears. For example, a
        // ContextThemeWrapper around an Activity yields that Activity on the second pass. A null
        // base, or a context that is neither kind, yields no activity.
        while (true) {
            if (current instanceof Activity) {
                activity = (Activity) current;
                break;
            }
            if (current instanceof ContextWrapper) {
                current = ((ContextWrapper) current).getBaseContext();
                if (current != null) {
                    continue;
                }
            }
            activity = null;
            break;
        }
        if (activity == null) {
            if (debuggable) {
                throw new IllegalArgumentException("The instance of the context must be an activity object");
            }
        } else if (activity.isFinishing()) {
            if (debuggable) {
                throw new IllegalStateException("The activity has been finishing, please manually determine the status of the activity");
            }
        } else {
            if (!activity.isDestroyed()) {
                if (list.isEmpty()) {
                    if (debuggable) {
                        throw new IllegalArgumentException("The requested permission cannot be empty");
                    }
                    return;
                }
                // On SDK 33 or lower, in debuggable apps only, each requested name must match one
                // of the static String constants declared on PermissionNames, read by reflection.
                // The first name that does not match throws.
                if (Build.VERSION.SDK_INT <= 33 && debuggable) {
                    ArrayList knownPermissions = new ArrayList<>();
                    Field[] declaredFields = PermissionNames.class.getDeclaredFields();
                    // If PermissionNames declares no fields at all, this check is skipped.
                    if (declaredFields.length != 0) {
                        int length = declaredFields.length;
                        for (int i = 0; i < length; i++) {
                            Class<String> stringClass = String.class;
                            Field field = declaredFields[i];
                            if (stringClass.equals(field.getType())) {
                                try {
                                    knownPermissions.add((String) field.get(null));
                                } catch (IllegalAccessException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        for (String s : (ArrayList<String>) list) {
                            if (!PermissionUtils.containsPermission(knownPermissions, s)) {
                                throw new IllegalArgumentException(kotlin.collections.unsigned.CallSiteHelpers.concat("The ", s,
                                        " is not a dangerous permission or special permission, please do not request dynamically"));
                            }
                        }
                    }
                }
                if (debuggable) {
                    // The parsed manifest may be null, and each check below that needs it is
                    // skipped in that case.
                    androidx.appcompat.widget.SlotRecord manifestInfo = PermissionUtils.parseManifest(appContext);
                    // ACCESS_MEDIA_LOCATION may only be combined with storage and media-read
                    // names. It also needs READ_MEDIA_IMAGES when targetSdkVersion is at least 33,
                    // or READ_EXTERNAL_STORAGE below that; MANAGE_EXTERNAL_STORAGE satisfies
                    // either case.
                    if (PermissionUtils.containsPermission(list, "android.permission.ACCESS_MEDIA_LOCATION")) {
                        for (String s : (ArrayList<String>) list) {
                            if (!PermissionUtils.equalsPermission(s, "android.permission.ACCESS_MEDIA_LOCATION")
                                    && !PermissionUtils.equalsPermission(s, "android.permission.READ_MEDIA_IMAGES")
                                    && !PermissionUtils.equalsPermission(s, "android.permission.READ_EXTERNAL_STORAGE")
                                    && !PermissionUtils.equalsPermission(s, "android.permission.WRITE_EXTERNAL_STORAGE")
                                    && !PermissionUtils.equalsPermission(s, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                throw new IllegalArgumentException("Because it includes access media location permissions, do not apply for permissions unrelated to access media location");
                            }
                        }
                        if (appContext.getApplicationInfo().targetSdkVersion >= 33) {
                            if (!PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_IMAGES")
                                    && !PermissionUtils.containsPermission(list, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                throw new IllegalArgumentException("You must add android.permission.READ_MEDIA_IMAGES or android.permission.MANAGE_EXTERNAL_STORAGE rights to apply for android.permission.ACCESS_MEDIA_LOCATION rights");
                            }
                        } else if (!PermissionUtils.containsPermission(list, "android.permission.READ_EXTERNAL_STORAGE")
                                && !PermissionUtils.containsPermission(list, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                            throw new IllegalArgumentException("You must add android.permission.READ_EXTERNAL_STORAGE or android.permission.MANAGE_EXTERNAL_STORAGE rights to apply for android.permission.ACCESS_MEDIA_LOCATION rights");
                        }
                    }
                    if (PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_IMAGES")
                            || PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_VIDEO")
                            || PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_AUDIO")
                            || PermissionUtils.containsPermission(list, "android.permission.MANAGE_EXTERNAL_STORAGE")
                            || PermissionUtils.containsPermission(list, "android.permission.READ_EXTERNAL_STORAGE")
                            || PermissionUtils.containsPermission(list, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // When targetSdkVersion is at least 33, any storage-related request that
                        // includes READ_EXTERNAL_STORAGE throws.
                        if (appContext.getApplicationInfo().targetSdkVersion >= 33
                                && PermissionUtils.containsPermission(list, "android.permission.READ_EXTERNAL_STORAGE")) {
                            throw new IllegalArgumentException("When targetSdkVersion >= 33 should use android.permission.READ_MEDIA_IMAGES, android.permission.READ_MEDIA_VIDEO, android.permission.READ_MEDIA_AUDIO instead of android.permission.READ_EXTERNAL_STORAGE");
                        }
                        // The scoped-storage checks below run only when the list holds plain
                        // storage names, without any READ_MEDIA_* name or ACCESS_MEDIA_LOCATION.
                        if (!PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_IMAGES")
                                && !PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_VIDEO")
                                && !PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_AUDIO")
                                && !PermissionUtils.containsPermission(list, "android.permission.ACCESS_MEDIA_LOCATION") && manifestInfo != null) {
                            androidx.room.ManifestApplication application = (androidx.room.ManifestApplication) manifestInfo.a_5;
                            if (application != null) {
                                boolean scopedStorage;
                                try {
                                    // Flag 128 is PackageManager.GET_META_DATA. The value is
                                    // parsed with Boolean.parseBoolean, so only "true" in any
                                    // letter case counts, and a missing key or package counts as
                                    // false.
                                    BaseBundle metaData = appContext.getPackageManager()
                                            .getApplicationInfo(appContext.getPackageName(), 128).metaData;
                                    if (metaData != null && metaData.containsKey("ScopedStorage")) {
                                        scopedStorage = Boolean.parseBoolean(String.valueOf(metaData.get("ScopedStorage")));
                                    } else {
                                        scopedStorage = false;
                                    }
                                } catch (PackageManager.NameNotFoundException ex) {
                                    ex.printStackTrace();
                                    scopedStorage = false;
                                }
                                int targetSdkVersion = appContext.getApplicationInfo().targetSdkVersion;
                                boolean legacyStorage = application.requestLegacyExternalStorage;
                                // Example: with targetSdkVersion 30, legacy storage off and
                                // ScopedStorage false, a READ_EXTERNAL_STORAGE request throws
                                // here. With ScopedStorage true it passes both checks. With legacy
                                // on, no MANAGE_EXTERNAL_STORAGE and ScopedStorage false, it
                                // passes here but throws at the next check.
                                if (targetSdkVersion >= 29 && !legacyStorage && (PermissionUtils.containsPermission(list,
                                        "android.permission.MANAGE_EXTERNAL_STORAGE") || !scopedStorage)) {
                                    throw new IllegalStateException("Please register the android:requestLegacyExternalStorage=\"true\" attribute in the AndroidManifest.xml file, otherwise it will cause incompatibility with the old version");
                                }
                                if (targetSdkVersion >= 30
                                        && !PermissionUtils.containsPermission(list, "android.permission.MANAGE_EXTERNAL_STORAGE")
                                        && !scopedStorage) {
                                    throw new IllegalArgumentException("The storage permission application is abnormal. If you have adapted the scope storage, please register the <meta-data android:name=\"ScopedStorage\" android:value=\"true\" /> attribute in the AndroidManifest.xml file. If there is no adaptation scope storage, please use android.permission.MANAGE_EXTERNAL_STORAGE to apply for permission");
                                }
                            }
                        }
                    }
                    // BODY_SENSORS_BACKGROUND must come with BODY_SENSORS, and must not be
                    // combined with ACCESS_BACKGROUND_LOCATION or ACCESS_MEDIA_LOCATION.
                    if (PermissionUtils.containsPermission(list, "android.permission.BODY_SENSORS_BACKGROUND")) {
                        if (PermissionUtils.containsPermission(list, "android.permission.BODY_SENSORS_BACKGROUND")
                                && !PermissionUtils.containsPermission(list, "android.permission.BODY_SENSORS")) {
                            throw new IllegalArgumentException("Applying for background sensor permissions must contain android.permission.BODY_SENSORS");
                        }
                        for (String s : (ArrayList<String>) list) {
                            if (PermissionUtils.equalsPermission(s, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                throw new IllegalArgumentException("Applying for permissions android.permission.BODY_SENSORS_BACKGROUND and android.permission.ACCESS_BACKGROUND_LOCATION at the same time is not supported");
                            }
                            if (PermissionUtils.equalsPermission(s, "android.permission.ACCESS_MEDIA_LOCATION")) {
                                throw new IllegalArgumentException("Applying for permissions android.permission.BODY_SENSORS_BACKGROUND and android.permission.ACCESS_MEDIA_LOCATION at the same time is not supported");
                            }
                        }
                    }
                    // With background location, a coarse request must also include fine location,
                    // and only the three location names may appear. A list holding only
                    // ACCESS_BACKGROUND_LOCATION passes the first check.
                    if (PermissionUtils.containsPermission(list, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        if (PermissionUtils.containsPermission(list, "android.permission.ACCESS_COARSE_LOCATION")
                                && !PermissionUtils.containsPermission(list, "android.permission.ACCESS_FINE_LOCATION")) {
                            throw new IllegalArgumentException("Applying for background positioning permissions must include android.permission.ACCESS_FINE_LOCATION");
                        }
                        for (String s : (ArrayList<String>) list) {
                            if (!PermissionUtils.equalsPermission(s, "android.permission.ACCESS_FINE_LOCATION")
                                    && !PermissionUtils.equalsPermission(s, "android.permission.ACCESS_COARSE_LOCATION")
                                    && !PermissionUtils.equalsPermission(s, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                throw new IllegalArgumentException("Because it includes background location permissions, do not apply for permissions unrelated to location");
                            }
                        }
                    }
                    // At least one manifest activity must support picture-in-picture, and an empty
                    // activity list throws too. The message strips the package name from the class
                    // name, so "com.example.app.MainActivity" in package "com.example.app" becomes
                    // ".MainActivity".
                    if (PermissionUtils.containsPermission(list, "android.permission.PICTURE_IN_PICTURE") && manifestInfo != null) {
                        List activities = (List) manifestInfo.b;
                        int i = 0;
                        while (true) {
                            if (i >= activities.size()) {
                                String s = activity.getClass().getName().replace(activity.getPackageName(), "");
                                throw new IllegalArgumentException(kotlin.collections.unsigned.CallSiteHelpers.concat("No activity registered supportsPictureInPicture attribute, please register \n<activity android:name=\"",
                                        s, "\" android:supportsPictureInPicture=\"true\" > in AndroidManifest.xml"));
                            }
                            if (((ActivityEntry) activities.get(i)).supportsPictureInPicture) {
                                break;
                            }
                            i++;
                        }
                    }
                    // At least one manifest service must declare android:permission equal to
                    // BIND_NOTIFICATION_LISTENER_SERVICE.
                    if (PermissionUtils.containsPermission(list, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE") && manifestInfo != null) {
                        List services = (List) manifestInfo.c;
                        int i = 0;
                        while (true) {
                            if (i >= services.size()) {
                                throw new IllegalArgumentException("No service registered permission attribute, please register <service android:permission=\"android.permission.BIND_NOTIFICATION_LISTENER_SERVICE\" > in AndroidManifest.xml");
                            }
                            if (TextUtils.equals(((ServiceEntry) services.get(i)).permission,
                                    "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
                                break;
                            }
                            i++;
                        }
                    }
                    // When BLUETOOTH_SCAN or NEARBY_WIFI_DEVICES is requested without fine
                    // location, every manifest entry for those two names must carry the
                    // neverForLocation flag. The first entry without it throws.
                    if ((PermissionUtils.containsPermission(list, "android.permission.BLUETOOTH_SCAN")
                            || PermissionUtils.containsPermission(list, "android.permission.NEARBY_WIFI_DEVICES"))
                            && !PermissionUtils.containsPermission(list, "android.permission.ACCESS_FINE_LOCATION") && manifestInfo != null) {
                        for (PermissionEntry entry : (List<PermissionEntry>) manifestInfo.o) {
                            // Because && binds tighter than ||, an entry is skipped if it is
                            // neither of the two names, or if it already has the flag.
                            if (!PermissionUtils.equalsPermission(entry.name, "android.permission.BLUETOOTH_SCAN")
                                    && !PermissionUtils.equalsPermission(entry.name, "android.permission.NEARBY_WIFI_DEVICES")
                                    || (entry.flags & PermissionEntry.NEVER_FOR_LOCATION_FLAG) != 0) {
                                continue;
                            }
                            String s;
                            // The maxSdkVersion attribute is repeated in the suggested XML only
                            // when the entry has one, that is, when the value is not
                            // Integer.MAX_VALUE.
                            if (entry.maxSdkVersion != Integer.MAX_VALUE) {
                                s = StringUtils.buildString(new StringBuilder("android:maxSdkVersion=\""), entry.maxSdkVersion, "\" ");
                            } else {
                                s = "";
                            }
                            throw new IllegalArgumentException(StringUtils.buildString(new StringBuilder("If your app doesn't use ")
                                    .append(entry.name)
                                    .append(" to get physical location, please change the <uses-permission android:name=\"")
                                    .append(entry.name).append("\" ").append(s)
                                    .append("/> node in the manifest file to <uses-permission android:name=\"")
                                    .append(entry.name).append("\" android:usesPermissionFlags=\"neverForLocation\" ")
                                    .append(s).append("/> node, if your app need use "), entry.name,
                                    " to get physical location, also need to add android.permission.ACCESS_FINE_LOCATION permissions"));
                        }
                    }
                    // READ_MEDIA_VISUAL_USER_SELECTED must come with READ_MEDIA_IMAGES,
                    // READ_MEDIA_VIDEO, or both.
                    if (PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                            && !PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_IMAGES")
                            && !PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_VIDEO")) {
                        throw new IllegalArgumentException("You cannot request the android.permission.READ_MEDIA_VISUAL_USER_SELECTED permission alone. must add either android.permission.READ_MEDIA_IMAGES or android.permission.READ_MEDIA_VIDEO permission, or maybe both");
                    }
                    // targetSdkVersion must reach the SDK each name was introduced in, with
                    // READ_MEDIA_VISUAL_USER_SELECTED fixed at 33 here. For example, a name whose
                    // introduced SDK is 33 fails with targetSdkVersion 32.
                    for (String s : (ArrayList<String>) list) {
                        int requiredSdk;
                        if (PermissionUtils.equalsPermission(s, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                            requiredSdk = 33;
                        } else {
                            requiredSdk = PermissionNames.getIntroducedSdk(s);
                        }
                        if (appContext.getApplicationInfo().targetSdkVersion < requiredSdk) {
                            throw new IllegalStateException("Request " + s
                                    + " permission, The targetSdkVersion SDK must be " + requiredSdk
                                    + " or more, if you do not want to upgrade targetSdkVersion, please apply with the old permission");
                        }
                    }
                    // The manifest must register at least one permission. Each requested name
                    // except the four excluded below is then passed to
                    // AppHelpers.checkPermissionMaxSdk together with the registered entries.
                    if (manifestInfo != null) {
                        List registered = (List) manifestInfo.o;
                        if (registered.isEmpty()) {
                            throw new IllegalStateException("No permissions are registered in the AndroidManifest.xml file");
                        }
                        int minSdkVersion;
                        // On API 24 and later, ApplicationInfo carries minSdkVersion directly.
                        // Below that, the parsed uses-sdk value is used, or 14 when it is absent.
                        if (Build.VERSION.SDK_INT >= 24) {
                            minSdkVersion = appContext.getApplicationInfo().minSdkVersion;
                        } else {
                            UsesSdkInfo usesSdk = (UsesSdkInfo) manifestInfo.I;
                            if (usesSdk != null) {
                                minSdkVersion = usesSdk.minSdkVersion;
                            } else {
                                minSdkVersion = 14;
                            }
                        }
                        for (String s : (ArrayList<String>) list) {
                            if (!PermissionUtils.equalsPermission(s, "android.permission.NOTIFICATION_SERVICE")
                                    && !PermissionUtils.equalsPermission(s, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
                                    && (!PermissionUtils.equalsPermission(s, "android.permission.BIND_VPN_SERVICE")
                                    && !PermissionUtils.equalsPermission(s, "android.permission.PICTURE_IN_PICTURE"))) {
                                // Each name is checked for itself with no SDK cap. Some names also
                                // check companions: BODY_SENSORS for BODY_SENSORS_BACKGROUND, fine
                                // and coarse location for background location, and
                                // QUERY_ALL_PACKAGES for GET_INSTALLED_APPS.
                                com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered, s, Integer.MAX_VALUE);
                                if (PermissionUtils.equalsPermission(s, "android.permission.BODY_SENSORS_BACKGROUND")) {
                                    com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered, "android.permission.BODY_SENSORS",
                                            Integer.MAX_VALUE);
                                } else if (PermissionUtils.equalsPermission(s, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                    if (appContext.getApplicationInfo().targetSdkVersion >= 31) {
                                        com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                "android.permission.ACCESS_FINE_LOCATION", 30);
                                        com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                "android.permission.ACCESS_COARSE_LOCATION", Integer.MAX_VALUE);
                                    } else {
                                        com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                "android.permission.ACCESS_FINE_LOCATION", Integer.MAX_VALUE);
                                    }
                                } else if (PermissionUtils.equalsPermission(s, "com.android.permission.GET_INSTALLED_APPS")) {
                                    com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                            "android.permission.QUERY_ALL_PACKAGES", Integer.MAX_VALUE);
                                } else {
                                    // Companion checks for the remaining names run only when
                                    // minSdkVersion is below the name's introduced SDK. For
                                    // example, if that SDK is 31 and minSdkVersion is 24,
                                    // BLUETOOTH_SCAN checks BLUETOOTH_ADMIN and
                                    // ACCESS_FINE_LOCATION with a cap of 30.
                                    if (minSdkVersion >= PermissionNames.getIntroducedSdk(s)) {
                                        continue;
                                    }
                                    if (!PermissionUtils.equalsPermission(s, "android.permission.READ_MEDIA_IMAGES")
                                            && !PermissionUtils.equalsPermission(s, "android.permission.READ_MEDIA_VIDEO")
                                            && !PermissionUtils.equalsPermission(s, "android.permission.READ_MEDIA_AUDIO")) {
                                        if (PermissionUtils.equalsPermission(s, "android.permission.NEARBY_WIFI_DEVICES")) {
                                            com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                    "android.permission.ACCESS_FINE_LOCATION", 32);
                                            continue;
                                        }
                                        if (PermissionUtils.equalsPermission(s, "android.permission.BLUETOOTH_SCAN")) {
                                            com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                    "android.permission.BLUETOOTH_ADMIN", 30);
                                            com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                    "android.permission.ACCESS_FINE_LOCATION", 30);
                                        } else if (PermissionUtils.equalsPermission(s, "android.permission.BLUETOOTH_CONNECT")) {
                                            com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                    "android.permission.BLUETOOTH", 30);
                                        } else if (PermissionUtils.equalsPermission(s, "android.permission.BLUETOOTH_ADVERTISE")) {
                                            com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                    "android.permission.BLUETOOTH_ADMIN", 30);
                                        } else {
                                            if (!PermissionUtils.equalsPermission(s, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                                                if (PermissionUtils.equalsPermission(s, "android.permission.READ_PHONE_NUMBERS")) {
                                                    com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                            "android.permission.READ_PHONE_STATE", 25);
                                                }
                                                continue;
                                            }
                                            com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                    "android.permission.READ_EXTERNAL_STORAGE", 29);
                                            com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                                    "android.permission.WRITE_EXTERNAL_STORAGE", 29);
                                        }
                                        continue;
                                    }
                                    // The three READ_MEDIA_* names check READ_EXTERNAL_STORAGE
                                    // with a cap of 32.
                                    com.google.android.material.internal.AppHelpers.checkPermissionMaxSdk(registered,
                                            "android.permission.READ_EXTERNAL_STORAGE", 32);
                                }
                            }
                        }
                    }
                }
                // These additions run in every build, not only in debuggable ones. Below Tiramisu
                // they add the older names that stand in for the newer ones, and only to the
                // copied list.
                if (!com.google.android.material.internal.AppHelpers.isAndroidTiramisuOrLater()) {
                    if (PermissionUtils.containsPermission(list, "android.permission.POST_NOTIFICATIONS")
                            && !PermissionUtils.containsPermission(list, "android.permission.NOTIFICATION_SERVICE")) {
                        list.add("android.permission.NOTIFICATION_SERVICE");
                    }
                    if (PermissionUtils.containsPermission(list, "android.permission.NEARBY_WIFI_DEVICES")
                            && !PermissionUtils.containsPermission(list, "android.permission.ACCESS_FINE_LOCATION")) {
                        list.add("android.permission.ACCESS_FINE_LOCATION");
                    }
                    if ((PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_IMAGES")
                            || PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_VIDEO")
                            || PermissionUtils.containsPermission(list, "android.permission.READ_MEDIA_AUDIO"))
                            && !PermissionUtils.containsPermission(list, "android.permission.READ_EXTERNAL_STORAGE")) {
                        list.add("android.permission.READ_EXTERNAL_STORAGE");
                    }
                }
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 31, BLUETOOTH_SCAN also brings ACCESS_FINE_LOCATION into the request.
                if (sdkInt < 31 && PermissionUtils.containsPermission(list, "android.permission.BLUETOOTH_SCAN")
                        && !PermissionUtils.containsPermission(list, "android.permission.ACCESS_FINE_LOCATION")) {
                    list.add("android.permission.ACCESS_FINE_LOCATION");
                }
                // This check runs after the additions above. So on a device below Tiramisu, a list
                // with MANAGE_EXTERNAL_STORAGE and READ_MEDIA_IMAGES arrives here with
                // READ_EXTERNAL_STORAGE already added, and throws.
                if (PermissionUtils.containsPermission(list, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    if (PermissionUtils.containsPermission(list, "android.permission.READ_EXTERNAL_STORAGE")
                            || PermissionUtils.containsPermission(list, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        throw new IllegalArgumentException("If you have applied for MANAGE_EXTERNAL_STORAGE permissions, do not apply for the READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE permissions");
                    }
                    // Below Android R, MANAGE_EXTERNAL_STORAGE is expanded into the read and write
                    // storage names.
                    if (!com.google.android.material.internal.AppHelpers.isAndroidROrLater()) {
                        list.add("android.permission.READ_EXTERNAL_STORAGE");
                        list.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }
                // Below Android Q, ACTIVITY_RECOGNITION also brings in BODY_SENSORS.
                if (!com.google.android.material.internal.AppHelpers.isAndroidQOrLater()
                        && PermissionUtils.containsPermission(list, "android.permission.ACTIVITY_RECOGNITION")
                        && !PermissionUtils.containsPermission(list, "android.permission.BODY_SENSORS")) {
                    list.add("android.permission.BODY_SENSORS");
                }
                // Below API 26, READ_PHONE_NUMBERS also brings in READ_PHONE_STATE.
                if (sdkInt < 26 && PermissionUtils.containsPermission(list, "android.permission.READ_PHONE_NUMBERS")
                        && !PermissionUtils.containsPermission(list, "android.permission.READ_PHONE_STATE")) {
                    list.add("android.permission.READ_PHONE_STATE");
                }
                PermissionChecker defaultChecker = PermissionDelegates.checker;
                // Only launch a request when at least one permission is not granted yet
                if (!list.isEmpty()) {
                    Iterator iterator = list.iterator();
                    String s;
                    PermissionChecker checker;
                    do {
                        if (!iterator.hasNext()) {
                            interceptor.onGranted(activity, list, list, true, permissionCallback);
                            interceptor.finishRequest();
                            return;
                        }
                        s = (String) iterator.next();
                        checker = PermissionDelegates.checker;
                    } while (checker.isGranted(appContext, s));
                }
                interceptor.launchRequest(activity, list, permissionCallback);
                return;
            }
            // A destroyed activity throws only in debuggable apps. Otherwise the request ends with
            // no callback.
            if (debuggable) {
                throw new IllegalStateException("The activity has been destroyed, please manually determine the status of the activity");
            }
        }
    }

    /**
     * Returns the bundle cached in third. On a cache miss, it decodes the JSON array stored under
     * the key in first. If nothing is stored, or the array cannot be parsed, it falls back to the
     * default bundle in second. If both are null, every call goes back to the preferences.
     */
    public final Bundle loadBundle() {
        if (((Bundle) this.third) == null) {
            PrefsStore store = (PrefsStore) this.fourth;
            String key = (String) this.first;
            String string = store.getPreferences().getString(key, null);
            if (string != null) {
                try {
                    Bundle bundle = new Bundle();
                    JSONArray jSONArray = new JSONArray(string);
                    // Each entry holds a name (n), a type (t) and a value (v)
                    for (int i = 0; i < jSONArray.length(); i++) {
                        try {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            String name = jSONObject.getString("n");
                            String type = jSONObject.getString("t");
                            int typeIndex = -1;
                            // "d", "l" and "s" hash to 100, 108 and 115, their character codes.
                            // The equals() check confirms the match against another string with
                            // the same hash.
                            int hashCode = type.hashCode();
                            if (hashCode != 100) {
                                if (hashCode != 108) {
                                    if (hashCode == 115 && type.equals("s")) {
                                        typeIndex = 0;
                                    }
                                } else if (type.equals("l")) {
                                    typeIndex = 2;
                                }
                            } else if (type.equals("d")) {
                                typeIndex = 1;
                            }
                            if (typeIndex == 0) {
                                bundle.putString(name, jSONObject.getString("v"));
                            } else if (typeIndex == 1) {
                                bundle.putDouble(name, Double.parseDouble(jSONObject.getString("v")));
                            } else if (typeIndex != 2) {
                                Logger2 logger = ((MeasurementManager) store.owner).logger;
                                MeasurementManager.checkInitialized(logger);
                                logger.error.logValue(type, "Unrecognized persisted bundle type. Type");
                            } else {
                                bundle.putLong(name, Long.parseLong(jSONObject.getString("v")));
                            }
                        } catch (JSONException | NumberFormatException ex) {
                            Logger2 logger = ((MeasurementManager) store.owner).logger;
                            MeasurementManager.checkInitialized(logger);
                            logger.error.log("Error reading value from SharedPreferences. Value dropped");
                        }
                    }
                    // A bundle is cached even when some entries were dropped. A stored "[]" caches
                    // an empty bundle, not the default.
                    this.third = bundle;
                } catch (JSONException ex) {
                    Logger2 logger = ((MeasurementManager) store.owner).logger;
                    MeasurementManager.checkInitialized(logger);
                    logger.error.log("Error loading bundle from SharedPreferences. Values will be lost");
                }
            }
            // The fallback applies both when no string is stored and when the whole array failed
            // to parse.
            if (((Bundle) this.third) == null) {
                this.third = (Bundle) this.second;
            }
        }
        return (Bundle) this.third;
    }

    /**
     * Persists the bundle as a JSON array under key first. A null bundle is treated as empty, and an
     * empty bundle removes the key.
     */
    public final void saveBundle(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        SharedPreferences.Editor editor = ((PrefsStore) this.fourth).getPreferences().edit();
        if (bundle.size() == 0) {
            editor.remove((String) this.first);
        } else {
            String key = (String) this.first;
            JSONArray array = new JSONArray();
            // Entries with null values are left out. Only String, Long and Double values are
            // written. For example, {"a": "x", "b": 5L} becomes
            // [{"n":"a","v":"x","t":"s"},{"n":"b","v":"5","t":"l"}].
            for (String name : bundle.keySet()) {
                Object value = bundle.get(name);
                if (value != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("n", name);
                        // Values are stored as text, e.g. Double 1.5 as "1.5", and parsed back by
                        // type in loadBundle().
                        object.put("v", value.toString());
                        if (value instanceof String) {
                            object.put("t", "s");
                        } else if (value instanceof Long) {
                            object.put("t", "l");
                        } else {
                            if (!(value instanceof Double)) {
                                Logger2 logger = ((MeasurementManager) ((PrefsStore) this.fourth).owner).logger;
                                MeasurementManager.checkInitialized(logger);
                                logger.error.logValue(value.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                                // A skipped value, such as an Integer, stays in the bundle that
                                // becomes the cache. loadBundle() on this holder therefore still
                                // returns it, even though it was not written.
                                continue;
                            }
                            object.put("t", "d");
                        }
                        array.put(object);
                    } catch (JSONException ex) {
                        Logger2 logger = ((MeasurementManager) ((PrefsStore) this.fourth).owner).logger;
                        MeasurementManager.checkInitialized(logger);
                        logger.error.logValue(ex, "Cannot serialize bundle value to SharedPreferences");
                    }
                }
            }
            editor.putString(key, array.toString());
        }
        // apply() writes in the background. The cache is updated right away so loadBundle() returns this
        // bundle without reading the preferences again.
        editor.apply();
        this.third = bundle;
    }

    /**
     * With queued set and a send queue present, the bytes go to the queue. Otherwise they are
     * written straight to the link's output stream when both the stream and the data are non-null.
     * A write failure is printed and dropped.
     */
    @Override
    public final void send(byte[] data, boolean queued) {
        androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink connection = (androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) this.second;
        if (connection != null) {
            Queue queue = (Queue) connection.sendQueue;
            if (queue == null || !queued) {
                OutputStream outputStream = (OutputStream) connection.output;
                if (outputStream != null && data != null) {
                    try {
                        outputStream.write(data);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                queue.offer(data);
            }
        }
    }

    /**
     * Does nothing except dereference fourth, so it throws NullPointerException when fourth is
     * null.
     */
    @Override
    public final void onCloseClicked() {
        ((PermissionManager) this.fourth).getClass();
    }

    /**
     * The dialog is dismissed before the request starts. The request uses the context in first,
     * the name list in second and the result callback in third.
     */
    @Override
    public final void onNextClicked(PermissionRequestDialog permissionRequestDialog) {
        permissionRequestDialog.dismiss();
        ((PermissionManager) this.fourth).getClass();
        NtpTimeBase.requestPermissions((Context) this.first, (List) this.second, (ResultCallback) this.third);
    }

    /**
     * Mode 2: object pool, dependency map used by sortDependencies(), result list and set. Mode
     * 4: empty list in third and "" in first. Mode 6: interpreter setup. Mode 8: lock object and main-thread handler. Mode
     * 11: 4-byte header buffer and connection for readFrame(). Any other value: empty ArrayDeque
     * in fourth.
     */
    public FourSlotHolder(int mode) {
        // Acts as a switch on mode. Any value other than 2, 4, 6, 8 or 11, including 0 from
        // getInstance(), takes the first branch.
        if (mode != 2) {
            if (mode != 4) {
                if (mode != 6) {
                    if (mode != 8) {
                        if (mode != 11) {
                            this.first = null;
                            this.second = null;
                            this.third = null;
                            this.fourth = new ArrayDeque<>();
                            return;
                        }
                        // The header buffer must be exactly 4 bytes, since readFrame() requires a
                        // 4-byte read and copies the whole buffer into each frame.
                        this.first = new byte[4];
                        this.second = new androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink(3);
                        return;
                    }
                    this.first = new Object();
                    // The Handler is bound to the main looper, so its messages are handled on the
                    // main thread whichever thread built this holder.
                    this.second = new Handler(Looper.getMainLooper(), new MessageHandler(this, 2));
                    return;
                }
                KindValueHolder interpreter = new KindValueHolder(21);
                this.first = interpreter;
                // A root scope in third and a child scope in second. Names defined on the root
                // below are visible to the child.
                ScriptScope scope = new ScriptScope((ScriptScope) null, interpreter);
                this.third = scope;
                this.second = scope.newChild();
                ModuleRegistry registry = new ModuleRegistry(23);
                this.fourth = registry;
                ((ScriptScope) this.third).define("require", new RequireFunction(registry));
                ModuleRegistry modules = (ModuleRegistry) this.fourth;
                PlatformModule platform = PlatformModule.INSTANCE;
                ((Map) modules.modules).put("internal.platform", platform);
                ((ScriptScope) this.third).define("runtime.counter", new com.google.android.gms.internal.measurement.ScriptNumber(0.0));
                return;
            }
            // Mode 4 leaves second and fourth null, puts an empty string in first and an empty
            // list in third.
            this.second = null;
            this.third = new ArrayList<>();
            this.fourth = null;
            this.first = "";
            return;
        }
        // The pool keeps at most 10 released objects. The empty SimpleArrayMap in second is the
        // adjacency map that sortDependencies() reads.
        this.first = new Pools.SimplePool(10);
        this.second = new androidx.collection.SimpleArrayMap();
        this.third = new ArrayList<>();
        this.fourth = new HashSet<>();
    }

    /**
     * All four slots stay null. newPermissionRequest() relies on this and fills only first and
     * third.
     */
    public FourSlotHolder() {
    }
}
