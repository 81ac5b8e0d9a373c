/*
 * A GoogleApi client that sends TelemetryData through the client hub's handler. sendTelemetryData
 * builds an invocation with the telemetry feature, auto-resolve off, and a remote call wrapping
 * the data. It pairs the invocation with a new completion source in a RequestTask and posts that
 * as message 4, tagged with the hub's current call counter. When the invocation's value is nonzero
 * and metrics are enabled, a ClientEvent stamped with wall-clock and elapsed-realtime times is
 * added as a listener that runs on the hub's handler.
 */
package telemetry;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.TelemetryData;

import app.core2.ClientEvent;
import app.core2.ClientHub;
import app.core2.HandlerExecutor;
import app.core2.ProxyTask;
import app.core2.RequestTask;
import app.core2.SessionMessage;
import app.datahandler.CallbackAction;
import app.holder.TaggedHolder;
import app.media.FactoryHolder;
import app.os.MessageHandler;
import app.os.TelemetryFeatures;
import clock.TimeSource;
import app.work.NotificationCallback;
import app.work.TaskCompletion;

public final class TelemetryApiClient extends GoogleApi {

    /**
     * Shared API descriptor tagged "ClientTelemetry.API", built once with a DeviceRegistry of kind
     * 0 and a FactoryHolder.
     */
    public static final TaggedHolder API = new TaggedHolder("ClientTelemetry.API",
            new DeviceRegistry(0), new FactoryHolder());

    public TelemetryApiClient(Context context, TaggedHolder api, com.google.android.gms.common.api.a_2 options) {
        super(context, api, options);
    }

    public final TaskCompletion sendTelemetryData(TelemetryData telemetryData) {
        ProxyTask builder = new ProxyTask(0);
        Feature[] features = (Feature[]) (builder.features = new Feature[]{TelemetryFeatures.FEATURE});
        builder.autoResolve = false;
        builder.remoteCall = new CallbackAction(telemetryData, 15);
        // The final invocation copies the builder's features and value, with the flag false. That
        // value decides below whether a timing event is attached.
        ProxyTask methodInvocation = new ProxyTask(builder, (Feature[]) features, false, builder.value);
        NotificationCallback taskCompletionSource = new NotificationCallback();

        ClientHub googleApiManager = this.clientHub;
        googleApiManager.getClass();
        int i2 = methodInvocation.value;
        MessageHandler handler = googleApiManager.handler;
        TaskCompletion task = taskCompletionSource.task;

        if (i2 != 0) {
            ClientEvent apiMethodImpl = null;
            if (googleApiManager.isMetricsEnabled()) {
                TimeSource.getInstance().getClass();

                // apiKey comes from the GoogleApi base, so the event is tied to this client.
                apiMethodImpl = new ClientEvent(googleApiManager, i2, apiKey, System.currentTimeMillis(), SystemClock.elapsedRealtime());
            }
            if (apiMethodImpl != null) {
                handler.getClass();
                // The listener runs through an executor backed by the hub handler, so the event is
                // handled on the handler's thread when the task finishes.
                task.addListener(new HandlerExecutor(handler), apiMethodImpl);
            }
        }

        RequestTask request = new RequestTask(methodInvocation, taskCompletionSource, statusExceptionMapper);

        // The request goes to the handler rather than running here, so the caller gets the task
        // right away. The task is the one owned by the completion source inside the request.
        handler.sendMessage(handler
                .obtainMessage(4, new SessionMessage(request, googleApiManager.callCounter
                        .get(), this)));

        return task;
    }
}
