package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stands in for the Firebase SDK's DefaultHeartBeatController, which is not in this build: holds
 * what the heartbeat reports would be built from; Firebase cannot send them here.
 */
public final class DefaultHeartBeatController {
    private final Context context;
    private final String persistenceKey;
    private final Set<HeartBeatConsumer> consumers;
    private final Provider<DefaultUserAgentPublisher> userAgentProvider;
    private final Executor backgroundExecutor;

    public DefaultHeartBeatController(Context context, String persistenceKey, Set<HeartBeatConsumer> consumers,
                                      Provider<DefaultUserAgentPublisher> userAgentProvider, Executor backgroundExecutor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentProvider = userAgentProvider;
        this.backgroundExecutor = backgroundExecutor;
    }
}
