/*
 * Static helpers that wrap single platform calls: building a MediaCodec crypto pattern, a camera2
 * OutputConfiguration for a surface, and a notification's custom content view. They also adapt
 * iterators and spliterator suppliers into ordered, sequential streams. The class holds no state,
 * so calls can come in any order.
 */
package com.calvetec.camera2.camera;

import android.app.Notification;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.MediaCodec;
import android.view.Surface;
import android.widget.RemoteViews;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public abstract class ApiCompat {
    public static MediaCodec.CryptoInfo.Pattern newCryptoPattern(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    public static OutputConfiguration newOutputConfiguration(Surface surface) {
        return new OutputConfiguration(surface);
    }

    public static Spliterator toSpliterator(Iterator it) {
        // Flag 16 is Spliterator.ORDERED, so the iterator's order is kept while its size stays
        // unknown.
        return Spliterators.spliteratorUnknownSize(it, 16);
    }

    public static Stream toStream(java.util.function.Supplier spliterator) {
        // The supplier is asked for its spliterator only once a terminal operation starts. The
        // false argument makes the stream sequential.
        return StreamSupport.stream(spliterator, 16, false);
    }

    public static void doNothing() {
    }

    public static void setCustomContentView(Notification.Builder builder, RemoteViews views) {
        builder.setCustomContentView(views);
    }
}
