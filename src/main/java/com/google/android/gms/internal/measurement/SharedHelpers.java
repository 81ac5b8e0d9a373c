package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.List;
import java.util.Objects;

/**
 * Small helpers the minifier merged out of many app classes: launching an activity, inflating an
 * item layout, string building, the device-model check and the permission-denied forwarding.
 */
public final class SharedHelpers {

    private SharedHelpers() {
    }

    /**
     * Starts an activity. The first argument is the navigator singleton the caller fetched; it
     * must be non-null. The flags are added to flagged, then started is launched from context.
     */
    public static void startActivity(Object navigator, Intent flagged, int flags, Context context, Intent started) {
        Objects.requireNonNull(navigator);
        flagged.addFlags(flags);
        context.startActivity(started);
    }

    /**
     * True while the connected gimbal is a V2S. This model gets the wider swing, the swapped work
     * modes and follow speeds, and no firmware version check.
     */
    public static boolean isV2S() {
        AudioDisplayUtils.getInstance();
        return AudioDisplayUtils.isV2S();
    }

    /**
     * Inflates layoutId with the inflater of from's context.
     */
    public static View inflate(ViewGroup from, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(from.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /**
     * The element at offset back from the end of list: fromEnd(list, 1) is the last one.
     */
    public static Object fromEnd(List list, int back) {
        return list.get(list.size() - back);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends text and the closing character to builder and returns the whole string.
     */
    public static String appendClosing(StringBuilder builder, String text, char end) {
        builder.append(text);
        builder.append(end);
        return builder.toString();
    }

    public static StringBuilder builderOf(String start) {
        StringBuilder builder = new StringBuilder();
        builder.append(start);
        return builder;
    }

    /**
     * Default handling of denied permissions: the callback, when there is one, gets the denied
     * list and whether the user asked never to be asked again.
     */
    public static void forwardDenied(List deniedPermissions, boolean doNotAskAgain, permission.PermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
    }

    /**
     * The wrapped adapter was required to implement the auto-locate item interface; this cast
     * always fails for the adapters of this app.
     */
    public static void failAutoLocateCast(RecyclerView.Adapter adapter) {
        throw new ClassCastException(adapter.getClass().getName()
                + " cannot be cast to com.jianglei.view.AutoLocateHorizontalView$IAutoLocateHorizontalView");
    }

    /** Hands the player's state, position and update to a take-same listener. */
    public static void forwardPlayerUpdate(com.velronor.moment.takesame.TakeSameListener listener, player.PlayerState state,
                         player.PlayerPosition position, player.PlayerUpdate update) {
        listener.onPlayerUpdate(state, position, update);
    }
}
