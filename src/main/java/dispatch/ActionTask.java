/*
 * Runnable that carries an int kind and four untyped Object slots, and whose run() casts those
 * slots differently for each kind. Kinds 0 and 1 do menu and view-bounds work. Kinds 2, 4, 5 and 7
 * schedule measurement work on an EventManager, and kind 4 creates a follow-up kind 5 task. Kind 3
 * performs a blocking HTTP request and hands the outcome to deliverResult. Kind 6 logs an event,
 * kinds 8 and 9 handle push data messages and command results, and any other kind runs the push
 * registration flow. The typed constructors fix which slot holds what, so a caller using the
 * five-argument constructor must match the casts of the chosen branch.
 */
package dispatch;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.UserPropertiesTask;
import androidx.fragment.app.TransitionBoundsHelper;

import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzq;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.push.PushEnvironment;
import com.xiaomi.push.PushJobScheduler;
import com.xiaomi.push.ax;
import com.xiaomi.push.bp;
import com.xiaomi.push.StatsUploader;
import com.xiaomi.push.ei;
import com.xiaomi.push.ej;
import com.xiaomi.push.fy;
import com.xiaomi.push.DeviceInfoUtils;
import com.xiaomi.push.in;
import com.xiaomi.push.is;
import com.xiaomi.push.ix;
import com.xiaomi.push.RegistrationReason;
import com.xiaomi.push.jm;
import com.xiaomi.push.jn;
import com.xiaomi.push.service.az;
import com.xiaomi.push.service.MessageIds;

import measurement.AppMeasurementSink;
import measurement.EventBundler;
import measurement.EventManager;
import measurement.HttpRequestContext;
import analytics.Logger2;
import analytics.MeasurementManager;
import measurement.ServiceCallback;
import measurement.ServiceContext;
import measurement.TaskExecutor;
import measurement.UploadQueue;

import measurement.DeviceStore;
import app.datahandler.ListenerRegistry;
import app.datahandler.MessageParser;
import app.utils.AppInfo;
import app.utils.PendingStore;
import app.utils.PushConfig;
import app.utils.PushContext;
import app.utils.AppUtils;
import app.utils.DeviceInfo2;
import app.utils.VersionCheckJob;
import app.wrapper.DelegateHolder;
import availability.ApiAvailability;
import bluetooth.CallbackRegistry;
import clock.TimeSource;
import command.CommandRequest;
import command.CommandResult;
import component.RequestBase;
import logconfig.LoggerConfig;
import app.util.AppUtil;
import ota.OtaListener;
import preconditions.TimelapseActions;
import push2.ManifestCheckTask;
import app.logging.LogSink;
import pushlog.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class ActionTask implements Runnable {

    /**
     * The meaning of each slot depends on kind. For kind 3, extra holds the HttpRequestContext and
     * holder the URL. For kind 5, owner is the EventManager, holder the event, data the app id and
     * extra the callback. For the default branch, holder and data are the two registration
     * strings.
     */
    public final Object data;
    public final Object extra;
    public final int kind;
    public final Object holder;
    public final Object owner;

    /**
     * General constructor used for kinds without a typed constructor, including the kind 5 task
     * created inside run() and the menu and transition kinds; no argument is checked here, so a
     * wrong type only fails at the cast in run().
     */
    public ActionTask(int kind, Object owner, Object holder, Object data, Object extra) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.data = data;
        this.extra = extra;
    }

    /**
     * The getClass() call on holder throws NullPointerException when holder is null, so a null
     * helper fails before bounds are computed; data must be the View and extra the Rect that
     * receives the bounds.
     */
    private void runTransition() {
        ((TransitionBoundsHelper) holder).getClass();
        TransitionBoundsHelper.getBoundsOnScreen((View) data, (Rect) extra);
    }

    /**
     * Closes the currently shown submenu (if any) and then opens the submenu of the MenuItem in
     * data through the MenuBuilder in extra.
     */
    private void expandMenu() {
        // The closeImmediately flag on the popup held by owner is raised only around the
        // close(false) call and cleared right after, so later closes see it false again.
        if ((ActionState) holder != null) {
            ((CascadingPopup) ((ListenerRegistry) owner).value).closeImmediately = true;
            ((ActionState) holder).menu.close(false);
            ((CascadingPopup) ((ListenerRegistry) owner).value).closeImmediately = false;
        }
        // Only an item that is both enabled and has a submenu triggers performItemAction; any
        // other item leaves the menu closed.
        MenuItem mi = (MenuItem) data;
        if (mi.isEnabled() && mi.hasSubMenu()) {
            ((MenuBuilder) extra).performItemAction(mi, null, 4);
        }
    }

    /**
     * Runs on the worker thread of case 3 and moves the outcome onto the measurement executor:
     * ensureActive is checked before posting, and the ServiceCallback carries this task plus
     * status, exception, body and headers.
     */
    public final void deliverResult(int statusCode, IOException cause, byte[] body, Map headers) {
        TaskExecutor executor = ((MeasurementManager) ((HttpRequestContext) extra).runtime).executor;
        MeasurementManager.ensureActive(executor);
        executor.post(new ServiceCallback(this, statusCode, cause, body, headers));
    }

    /**
     * Kind 2 body: the worker-thread and initialization checks run before the app info is read,
     * then the UserPropertiesTask, which gets the AtomicReference from holder and the two strings
     * from data and extra, is queued on the service.
     */
    private void queryProperties() {
        EventManager eventManager = ((MeasurementManager) ((ServiceContext) owner).runtime).getEventManager();
        eventManager.checkOnWorkerThread();
        eventManager.checkInitialized();
        // The false argument is passed straight to getAppInfo and is the same value case 7 uses.
        zzq appInfo = eventManager.getAppInfo(false);
        androidx.core.view.UserPropertiesTask task = new UserPropertiesTask(eventManager, (AtomicReference) holder, (String) data, (String) extra,
                appInfo);
        eventManager.runOnService(task);
    }

    @Override
    public final void run() {
        // Kinds 0 to 9 have explicit branches; every other value, including 10 from the string
        // constructor, falls to the registration branch in default.
        switch (this.kind) {
            case 0:
                expandMenu();
                break;
            case 1:
                runTransition();
                break;
            case 2:
                queryProperties();
                break;
            case 3: { // Runs the HTTP request off the main thread and posts the result back.
                TaskExecutor executor = ((MeasurementManager) ((HttpRequestContext) extra).runtime).executor;
                MeasurementManager.ensureActive(executor);
                // The request blocks on network I/O, so the branch refuses to run on the main
                // thread before opening any connection.
                executor.checkNotMainThread();
                // These stay null and 0 if the connection cannot be opened, so a failure before
                // getResponseCode is delivered with status 0 and no headers.
                Map map = null;
                int i = 0;

                HttpURLConnection httpURLConnection = null;
                byte[] byteArray;
                try {
                    RequestBase requestBase = (HttpRequestContext) extra;
                    URLConnection openConnection = ((URL) holder).openConnection();
                    if (openConnection instanceof HttpURLConnection) {
                        httpURLConnection = (HttpURLConnection) openConnection;
                        httpURLConnection.setDefaultUseCaches(false);
                        ((MeasurementManager) requestBase.runtime).getClass();
                        // Connect timeout is 60000 ms (60 s) and read timeout 61000 ms (61 s); the
                        // getClass() calls above only null-check the runtime.
                        httpURLConnection.setConnectTimeout(60000);
                        ((MeasurementManager) requestBase.runtime).getClass();
                        httpURLConnection.setReadTimeout(61000);
                        // With redirects off, a 3xx answer is returned as its own status code
                        // instead of being followed.
                        httpURLConnection.setInstanceFollowRedirects(false);
                        httpURLConnection.setDoInput(true);
                    } else {
                        throw new IOException("Failed to obtain HTTP connection");
                    }
                    // Status and headers are read before the body, so if getInputStream later
                    // throws (HttpURLConnection does so for 4xx and 5xx answers) the failure is
                    // still delivered with the real status, for example 404 and its headers.
                    i = httpURLConnection.getResponseCode();
                    map = httpURLConnection.getHeaderFields();
                    InputStream inputStream = null;
                    try {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        inputStream = httpURLConnection.getInputStream();
                        byte[] buffer = new byte[1024];
                        // Copies the body in 1024-byte chunks until read returns 0 or -1; a
                        // 2500-byte body is read as 1024, 1024 and 452 bytes before the loop ends.
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read > 0) {
                                outputStream.write(buffer, 0, read);
                            } else {
                                break;
                            }
                        }
                        byteArray = outputStream.toByteArray();
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } catch (IOException e) {
                    // An IOException is reported with its cause and a null body and is not
                    // rethrown, so the task ends normally.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    deliverResult(i, e, null, map);
                    break;
                } catch (Throwable th) {
                    // Any other Throwable is still reported, with no cause and no body, before it
                    // is rethrown to the executor running this task.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    deliverResult(i, null, null, map);
                    throw th;
                }
                // Success path: the connection is released before the body is delivered with a
                // null exception.
                httpURLConnection.disconnect();
                deliverResult(i, null, byteArray, map);
                break;
            }
            case 4:
                // Kind 4 checks API availability first so that the caller always gets an answer,
                // either at once or from the kind 5 task.
                EventManager bundleManager = ((AppMeasurementDynamiteService) owner).runtime.getEventManager();
                BundleReceiver bundleCallback = (BundleReceiver) holder;
                zzau bundleEvent = (zzau) data;
                String bundleAppId = (String) extra;
                bundleManager.checkOnWorkerThread();
                bundleManager.checkInitialized();
                MeasurementManager bundleRuntime = (MeasurementManager) bundleManager.runtime;
                UploadQueue bundleQueue = bundleRuntime.uploadQueue;
                MeasurementManager.ensureInitialized(bundleQueue);
                bundleQueue.getClass();
                // Any non-zero result from checkAvailability counts as unavailable.
                if (ApiAvailability.instance.checkAvailability(12451000,
                        ((MeasurementManager) bundleQueue.runtime).context) != 0) {
                    Logger2 bundleLogger = bundleRuntime.logger;
                    MeasurementManager.ensureActive(bundleLogger);
                    bundleLogger.warn.log("Not bundling data. Service unavailable or out of date");
                    UploadQueue fallbackQueue = bundleRuntime.uploadQueue;
                    MeasurementManager.ensureInitialized(fallbackQueue);
                    // An empty array, not null, is sent to the callback when bundling is skipped.
                    fallbackQueue.sendBytes(bundleCallback, new byte[0]);
                    break;
                } else {
                    // The constructor arguments are reordered for kind 5: the manager becomes
                    // owner, the event holder, the app id data and the callback extra.
                    bundleManager.runOnService(new ActionTask(5, bundleManager, (zzau) data, (String) extra, (BundleReceiver) holder));
                    break;
                }
            case 5: {
                // Kind 5 bundles one event through the service; the finally block guarantees that
                // the callback in extra receives sendBytes exactly once, whatever happens.
                EventManager sendingManager = (EventManager) owner;
                byte[] bundledBytes = null;
                try {
                    try {
                        EventBundler bundler = sendingManager.service;
                        // The break below still runs the finally block, so a missing service
                        // yields a null byte array at the callback.
                        if (bundler == null) {
                            Logger2 discardLogger = ((MeasurementManager) sendingManager.runtime).logger;
                            MeasurementManager.ensureActive(discardLogger);
                            discardLogger.error.log("Discarding data. Failed to send event to service to bundle");
                            break;
                        } else {
                            bundledBytes = bundler.bundleEvent((zzau) holder, (String) data);
                            // onServiceCallDone is only reached when bundleEvent returns; after a
                            // RemoteException the bytes stay null.
                            sendingManager.onServiceCallDone();
                        }
                    } catch (RemoteException e) {
                        Logger2 failureLogger = ((MeasurementManager) sendingManager.runtime).logger;
                        MeasurementManager.ensureActive(failureLogger);
                        failureLogger.error.log(e, "Failed to send event to the service to bundle");
                    }
                } finally {
                    UploadQueue resultQueue = ((MeasurementManager) sendingManager.runtime).uploadQueue;
                    MeasurementManager.ensureInitialized(resultQueue);
                    resultQueue.sendBytes((BundleReceiver) extra, bundledBytes);
                }
                break;
            }
            case 6: {
                // Kind 6 is built by the DeviceStore constructor, so eventName is always "_err";
                // the clock getClass() call only null-checks it, and the timestamp comes from
                // System.currentTimeMillis.
                DeviceStore app = (DeviceStore) owner;
                UploadQueue eventQueue = ((AppMeasurementSink) app.sink).getUploadQueue();
                String targetAppId = (String) holder;
                String eventName = (String) data;
                Bundle bundle = (Bundle) extra;
                ((TimeSource) ((AppMeasurementSink) app.sink).getClock()).getClass();
                // The event is created with origin "auto" and false as its last flag, and is
                // checked non-null before logging under the app id in holder.
                zzau event = eventQueue.createEvent(eventName, bundle, "auto", System.currentTimeMillis(), false);
                AppMeasurementSink measurementSink = (AppMeasurementSink) app.sink;
                TimelapseActions.checkNotNull(event);
                measurementSink.logEvent(event, targetAppId);
                break;
            }
            // Same preconditions as queryProperties. The result goes to the BundleReceiver callback from
            // holder instead of an AtomicReference.
            case 7:
                EventManager propertyManager = ((AppMeasurementDynamiteService) owner).runtime.getEventManager();
                BundleReceiver propertyCallback = (BundleReceiver) holder;
                String propertyPrefix = (String) data;
                String propertyName = (String) extra;
                propertyManager.checkOnWorkerThread();
                propertyManager.checkInitialized();
                zzq propertyAppInfo = propertyManager.getAppInfo(false);
                propertyManager.runOnService(new UserPropertiesTask(propertyManager, propertyPrefix, propertyName, propertyAppInfo,
                        propertyCallback, 2));
                break;
            case 8:
                DataMessage dataMessage = (DataMessage) holder;
                // Command 1 is handled locally as a revoke; any other command is passed with the
                // context to the IDataMessageCallBackService in extra.
                if (dataMessage.getMsgCommand() == 1) {
                    c8.PushMessageProcessor receiver = (c8.PushMessageProcessor) owner;
                    Context messageContext = (Context) data;
                    receiver.getClass();
                    // Without a context nothing is cancelled and no statistic is sent; only a
                    // debug line is written.
                    if (messageContext == null) {
                        AppUtil.logDebug("context is null");
                        break;
                    } else {
                        // The notification is cancelled by the message's notify id, then a
                        // statistics event is reported.
                        AppUtil.logDebug("Receive revokeMessage  extra : " + dataMessage.getStatisticsExtra()
                                + "notifyId :" + dataMessage.getNotifyID() + "messageId : " + dataMessage.getTaskID());
                        ((NotificationManager) messageContext.getSystemService("notification"))
                                .cancel(dataMessage.getNotifyID());
                        // The statistics map holds one entry, keyed by the message's event id,
                        // whose list contains just this message.
                        HashMap hashMap = new HashMap();
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(dataMessage);
                        hashMap.put(dataMessage.getEventId(), arrayList);
                        StatisticUtils.statisticEvent(messageContext, hashMap);
                    }
                } else {
                    ((IDataMessageCallBackService) extra).processMessage((Context) data, dataMessage);
                }
                break;
            case 9:
                // Kind 9 reports a parsed command result to the listener, if one is present, and
                // always clears the pending registry entry afterwards.
                OtaListener otaListener = (OtaListener) holder;
                if (otaListener != null) {
                    CommandResult cmdResult = MessageParser.parse((CommandRequest) data);
                    // A null parse result is reported as an error carrying the codes 3 and 12293
                    // and the text "parse data failed."
                    if (cmdResult == null) {
                        otaListener.onError(new com.google.android.exoplayer2.OtaError(3, 12293, "parse data failed."));
                    } else {
                        otaListener.onResult(cmdResult);
                    }
                }
                // The registry entry is removed even when no listener was given; the key is built
                // from the request's command and sequence, and a null request skips removal.
                ListenerRegistry instance = ListenerRegistry.getInstance();
                CommandRequest cmdRequest = (CommandRequest) extra;
                instance.getClass();
                if (cmdRequest != null) {
                    int command = cmdRequest.command;
                    int sequence = cmdRequest.sequence;
                    ((HashMap) instance.value).remove(ListenerRegistry.key(command, sequence));
                }
                break;
            default: {
                // Registration branch: holder is the app id, data the token and extra optional
                // extra info; it uses PushContext.context, and appContext must be non-null before
                // getApplicationContext is called.
                Context appContext = PushContext.context;
                String appId = (String) holder;
                String appToken = (String) data;
                String extraInfo = (String) extra;
                // owner is handed to CallbackRegistry before any registration work starts.
                CallbackRegistry.register(owner);
                registration: {
                    // Everything inside is wrapped in catch Throwable, which logs the error and
                    // returns, so registration failures never escape run().
                    try {
                        Context applicationContext = appContext.getApplicationContext();
                        int level = PushLog.level;
                        // Debug and trace logging are switched on only from device and ROM checks;
                        // neither is switched off here if already on.
                        if (com.xiaomi.push.RomUtils.isDebuggable(applicationContext)) {
                            PushLog.debugEnabled = true;
                        }
                        if (com.xiaomi.push.RomUtils.isMiuiRom()) {
                            PushLog.traceEnabled = true;
                        }
                        PushLog.info("sdk_version = 5_6_2-C");
                        ax.a(appContext).a_7();
                        StatsUploader.a(appContext);
                        // For a debuggable app the manifest check runs on its own new thread so
                        // this task is not blocked.
                        if (com.xiaomi.push.AppInfoUtils.isDebuggable(PushContext.context)) {
                            Context checkContext = PushContext.context;
                            ManifestCheckTask checkTask = new ManifestCheckTask(checkContext, 1);
                            new Thread(checkTask).start();
                        }
                        boolean envChanged;
                        // envChanged is true when the stored envType differs from the current push
                        // environment; a changed environment skips the throttle and forces a fresh
                        // registration.
                        if (((AppInfo) PushConfig.getInstance(PushContext.context).data).envType != PushEnvironment.a()) {
                            envChanged = true;
                        } else {
                            envChanged = false;
                        }
                        if (!envChanged) {
                            SharedPreferences regPreferences = PushContext.context.getSharedPreferences("mipush_extra",
                                    0);
                            // Throttle: if the last request was at most 5000 ms ago, for example
                            // 3000 ms, only the service intent is sent and the method returns; a
                            // missing value defaults to -1, which is far outside the window, and
                            // Math.abs also catches a stored time in the future.
                            if (Math.abs(System.currentTimeMillis()
                                    - regPreferences.getLong("last_reg_request", -1L)) <= 5000L) {
                                DeviceInfo2 serviceClient = DeviceInfo2.getInstance(PushContext.context);
                                serviceClient.sendServiceIntent(serviceClient.createServiceIntent());
                                PushLog.log("Could not send  register message within 5s repeatly .");
                                return;
                            }
                        }
                        // The already-registered path needs three things: an unchanged
                        // environment, stored app info matching the app id and token, and stored
                        // info marked valid; otherwise a new registration is sent.
                        if (!envChanged
                                && ((AppInfo) PushConfig.getInstance(PushContext.context).data).matches(appId, appToken)
                                && ((AppInfo) PushConfig.getInstance(PushContext.context).data).valid) {
                            // A receiver status of 1 leaves this path before any command is sent.
                            if (1 == AppUtils.pushReceiverStatus(PushContext.context)) {
                                PushContext.requireNonNull(null, "callback");
                                break registration;
                            }
                            // The stored registration id is dispatched locally as a
                            // COMMAND_REGISTER message, so the app sees a register result without
                            // a new request.
                            ArrayList commandArgs = new ArrayList<>();
                            commandArgs.add(PushConfig.getInstance(PushContext.context).getRegId());
                            MiPushCommandMessage commandMessage = AppUtils.buildCommandMessage(
                                    fy.COMMAND_REGISTER.a_6, commandArgs, 0L, null, null, null);
                            AppUtils.dispatchCommand(PushContext.context, commandMessage);
                            DeviceInfo2 registeredClient = DeviceInfo2.getInstance(PushContext.context);
                            registeredClient.sendServiceIntent(registeredClient.createServiceIntent());
                            PushConfig pushConfig = PushConfig.getInstance(PushContext.context);
                            Object configContext = pushConfig.context;
                            // The client info update is sent only when the installed version name
                            // differs from the one stored with the app info; it carries version
                            // name and code, SDK name and code, and the device id only when that
                            // is non-empty.
                            if (!TextUtils.equals(com.xiaomi.push.PackageVersionUtils.getVersionName((Context) configContext,
                                    ((Context) configContext).getPackageName()),
                                    ((AppInfo) pushConfig.data).versionName)) {
                                jm updateAction = new jm();
                                updateAction.b(PushConfig.getInstance(PushContext.context).getAppId());
                                updateAction.c(ix.ClientInfoUpdate.a_6);
                                updateAction.a(MessageIds.a());
                                HashMap<String, String> updateExtras = new HashMap<>();
                                updateAction.a_11 = updateExtras;
                                Context versionContext = PushContext.context;
                                updateExtras.put("app_version",
                                        com.xiaomi.push.PackageVersionUtils.getVersionName(versionContext, versionContext.getPackageName()));
                                Map<String, String> actionExtras = updateAction.a_11;
                                Context versionCodeContext = PushContext.context;
                                actionExtras.put("app_version_code", Integer.toString(
                                        com.xiaomi.push.PackageVersionUtils.getVersionCode(versionCodeContext, versionCodeContext.getPackageName())));
                                updateAction.a_11.put("push_sdk_vn", "5_6_2-C");
                                updateAction.a_11.put("push_sdk_vc", Integer.toString(50602));
                                String deviceId = ((AppInfo) PushConfig.getInstance(PushContext.context).data).deviceId;
                                if (!TextUtils.isEmpty(deviceId)) {
                                    updateAction.a_11.put("deviceid", deviceId);
                                }
                                DeviceInfo2.getInstance(PushContext.context).sendMessage(updateAction, in.Notification,
                                        false, null);
                                DeviceInfo2.getInstance(PushContext.context).syncSettings(PushContext.context);
                            }
                            // The update_devId flag makes this background task start once: the
                            // flag is set right after the thread starts, so later registrations
                            // skip it.
                            if (!com.xiaomi.push.ExtraFlags.getFlag(PushContext.context, "update_devId", false)) {
                                androidx.emoji2.text.PushBackgroundTask updateTask = new androidx.emoji2.text.PushBackgroundTask(4);
                                new Thread(updateTask).start();
                                com.xiaomi.push.ExtraFlags.setFlag(PushContext.context, "update_devId", true);
                            }
                            if (DeviceInfo2.getInstance(PushContext.context).isReady()) {
                                SharedPreferences pullPreferences = PushContext.context.getSharedPreferences(
                                        "mipush_extra", 0);
                                // Offline messages are pulled only when the client is ready and
                                // more than 300000 ms (5 min) have passed since the last pull, for
                                // example 400000 ms, and the pull time is then saved.
                                if (Math.abs(System.currentTimeMillis()
                                        - pullPreferences.getLong("last_pull_notification", -1L)) > 300000L) {
                                    jm pullAction = new jm();
                                    pullAction.b(PushConfig.getInstance(PushContext.context).getAppId());
                                    pullAction.c(ix.PullOfflineMessage.a_6);
                                    pullAction.a(MessageIds.a());
                                    pullAction.a(false);
                                    DeviceInfo2.getInstance(PushContext.context).sendMessage(pullAction, in.Notification,
                                            false, true, null, false);
                                    SharedPreferences.Editor pullEditor = PushContext.context.getSharedPreferences(
                                            "mipush_extra", 0).edit();
                                    pullEditor.putLong("last_pull_notification", System.currentTimeMillis());
                                    com.xiaomi.push.PreferenceUtils.apply(pullEditor);
                                }
                            }
                        } else {
                            // The value from bp.a(6) is saved with the app id and token and also
                            // set on the request through f(), so the stored config and the request
                            // hold the same value.
                            String regSecret = bp.a(6);
                            // The stored config is cleared before the current environment type is
                            // written to memory and committed to preferences, so the next call
                            // compares against the new environment.
                            PushConfig.getInstance(PushContext.context).clear();
                            PushConfig envConfig = PushConfig.getInstance(PushContext.context);
                            int envType = PushEnvironment.a();
                            ((AppInfo) envConfig.data).envType = envType;
                            PushConfig.getPreferences((Context) envConfig.context).edit().putInt("envType", envType)
                                    .commit();
                            // Any pending appId entry and local state are reset, and notifications
                            // are cleared, before the new request is built.
                            PushConfig.getInstance(PushContext.context).saveAppInfo(appId, appToken, regSecret);
                            PendingStore.getInstance().remove("com.xiaomi.xmpushsdk.tinydataPending.appId");
                            PushContext.resetLocalState(PushContext.context);
                            DeviceInfo2.getInstance(appContext).clearNotification(-1, 0);
                            jn registerAction = new jn();
                            registerAction.a(MessageIds.b());
                            registerAction.b(appId);
                            registerAction.e(appToken);
                            registerAction.d(PushContext.context.getPackageName());
                            registerAction.f(regSecret);
                            Context versionContext = PushContext.context;
                            registerAction.c(com.xiaomi.push.PackageVersionUtils.getVersionName(versionContext, versionContext.getPackageName()));
                            Context versionCodeContext = PushContext.context;
                            registerAction.b(
                                    com.xiaomi.push.PackageVersionUtils.getVersionCode(versionCodeContext, versionCodeContext.getPackageName()));
                            registerAction.h("5_6_2-C");
                            registerAction.a(50602);
                            registerAction.a(RegistrationReason.Init);
                            // Extra info is only attached when non-empty; the string constructor
                            // leaves extra null, so nothing is added in that case.
                            if (!TextUtils.isEmpty(extraInfo)) {
                                registerAction.g(extraInfo);
                            }
                            // Outside the global MIUI build, and only when the Android id is
                            // non-empty, the request gets the bp.a result and the device model,
                            // joined by a comma.
                            if (!com.xiaomi.push.RomUtils.isMiuiGlobal()) {
                                String deviceValue = DeviceInfoUtils.getAndroidId(PushContext.context);
                                if (!TextUtils.isEmpty(deviceValue)) {
                                    registerAction.i(bp.a(deviceValue) + "," + DeviceInfoUtils.getDeviceModel(PushContext.context));
                                }
                            }
                            int networkValue = DeviceInfoUtils.getTotalMemoryMb();
                            // A negative value from DeviceInfoUtils.getTotalMemoryMb() is left out of the request.
                            if (networkValue >= 0) {
                                registerAction.c(networkValue);
                            }
                            // envChanged is passed along so the client can tell an environment
                            // switch from a first or mismatched registration.
                            DeviceInfo2.getInstance(PushContext.context).register(registerAction, envChanged);
                            PushContext.context.getSharedPreferences("mipush_extra", 4).getBoolean("mipush_registed",
                                    true);
                        }
                        // The request time is written on both paths; this is the value the 5000 ms
                        // throttle reads on the next call.
                        SharedPreferences.Editor regEditor = PushContext.context.getSharedPreferences("mipush_extra", 0)
                                .edit();
                        regEditor.putLong("last_reg_request", System.currentTimeMillis());
                        com.xiaomi.push.PreferenceUtils.apply(regEditor);
                        // The version check interval comes from the az lookup with 86400 as its
                        // fallback, and is given to the scheduler together with 5.
                        int checkFrequency = az.a(PushContext.context).a(is.OcVersionCheckFrequency.a(), 86400);
                        PushJobScheduler jobScheduler = PushJobScheduler.a(PushContext.context);
                        Context jobContext = PushContext.context;
                        VersionCheckJob versionCheckJob = new VersionCheckJob();
                        versionCheckJob.context = jobContext;
                        jobScheduler.a(versionCheckJob, checkFrequency, 5);
                        PushContext.scheduleJobs(PushContext.context);
                        PushContext.initEventLogging(PushContext.context);
                        AppUtils.pushReceiverStatus(PushContext.context);
                        // Logger rewiring and the level change to 2 are skipped only when the
                        // package name is com.xiaomi.xmsf.
                        if (!PushContext.context.getPackageName().equals("com.xiaomi.xmsf")) {
                            LogSink userLogger = LoggerConfig.userLogger;
                            if (userLogger != null) {
                                Context loggerContext = PushContext.context;
                                LoggerConfig.userLogger = userLogger;
                                int storagePermission = 0;
                                try {
                                    // Flag 4096 is PackageManager.GET_PERMISSIONS, so
                                    // requestedPermissions gets filled; a lookup failure is
                                    // swallowed and leaves storagePermission at 0.
                                    String[] requestedPermissions = loggerContext.getPackageManager()
                                            .getPackageInfo(loggerContext.getPackageName(), 4096).requestedPermissions;
                                    if (requestedPermissions != null) {
                                        for (String permission : requestedPermissions) {
                                            if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                                                storagePermission = 1;
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {}
                                LogSink currentLogger = LoggerConfig.userLogger;
                                // The file logger is created only when WRITE_EXTERNAL_STORAGE is
                                // requested; otherwise the combined logger gets null in its place.
                                ej fileLogger = storagePermission != 0 ? ej.a(loggerContext) : null;
                                PushLog.logger = new ei(currentLogger, fileLogger);
                            }
                            PushLog.level = 2;
                        }
                        // Sync actions run last, after jobs, event logging and logging are set up.
                        PushContext.runSyncActions(appContext);
                        return;
                    } catch (Throwable e) {
                        PushLog.logError(e);
                        return;
                    }
                }
                throw null;
            }
        }
    }

    /**
     * Builds kind 6 with a fixed event name of "_err"; str is the app id the event is logged under
     * and bundle its parameters.
     */
    public ActionTask(DeviceStore owner, String str, Bundle bundle) {
        kind = 6;
        this.owner = owner;
        holder = str;
        data = "_err";
        extra = bundle;
    }

    /**
     * Builds kind 3 and rejects an empty str before any slot is set; the request context goes to
     * extra, where case 3 and deliverResult read it, while owner holds the delegate.
     */
    public ActionTask(HttpRequestContext owner, String str, URL url, DelegateHolder delegateHolder) {
        kind = 3;
        extra = owner;
        TimelapseActions.checkNotEmpty(str);
        holder = url;
        this.owner = delegateHolder;
        data = str;
    }

    /**
     * Builds kind 2: tel goes to owner, the AtomicReference to holder, and the two strings to data
     * and extra.
     */
    public ActionTask(ServiceContext tel, AtomicReference atomicReference, String str, String str2) {
        kind = 2;
        owner = tel;
        holder = atomicReference;
        data = str;
        extra = str2;
    }

    /**
     * Builds kind 10, which falls to the default branch: packaqgeName is read there as the app id
     * and err as the token, while extra and owner stay null.
     */
    public ActionTask(String packaqgeName, String err) {
        this.kind = 10;
        this.holder = packaqgeName;
        this.data = err;
        this.extra = null;
        this.owner = null;
    }
}
