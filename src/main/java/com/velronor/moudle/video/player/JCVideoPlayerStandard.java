/*
 * Extends JCVideoPlayer with views built in code and ties their visibility to the base player's
 * state. setState sets the spinner, start button, bars and thin progress line for each state, and
 * within this class showControls is the one place that sets the bars' visibility. Taps on the
 * picture toggle the controls while playing, and a Timer, at most one pending in
 * dismissControlTimer, runs a task 2500 ms after the controls are shown. setUp must run before the
 * clarity popup opens, since the popup reads urlMap and urlMapIndex; onDetachedFromWindow cancels
 * the timers and undoes the battery receiver registration made in showControls.
 */
package com.velronor.moudle.video.player;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import androidx.appcompat.app.SharedBroadcastReceiver;
import app.ble.DispatchTask;
import photo.loader.DialogCancelListener;
import photo.loader.DialogClickListener;

/**
 * The player with its full set of controls: a top bar with the title and the phone's battery level,
 * a loading indicator, a thin progress line shown while the controls are hidden, and a clarity
 * button when several urls are set up. A tap on the picture shows the controls; they hide again
 * 2.5 s later while a video plays. Playing a network url over a mobile network asks first.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public final LinearLayout topContainer;
    public final TextView titleText;
    public final View batteryLevelView;
    public final ProgressBar bottomProgressBar;
    public final ProgressBar loadingProgressBar;
    public final TextView clarityText;
    /**
     * Holds the most recent popup opened by showClarityPopup; it is null until the first one
     * opens.
     */
    public PopupWindow clarityPopup;
    /**
     * Null when no dismissal is pending; each start makes a new Timer, so each pending dismissal
     * has its own background thread until cancelled.
     */
    public Timer dismissControlTimer;
    public final BroadcastReceiver batteryReceiver = new SharedBroadcastReceiver(this, 5);
    /**
     * True between registerReceiver in showControls and unregisterReceiver in
     * onDetachedFromWindow; it keeps the receiver from being registered twice or unregistered when
     * not registered.
     */
    public boolean batteryReceiverRegistered;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        // The base constructor runs first, so bottomContainer, which gets the clarity label below,
        // must already be set by it.
        super(context, attrs);
        topContainer = new LinearLayout(context);
        topContainer.setOrientation(LinearLayout.HORIZONTAL);
        topContainer.setGravity(Gravity.CENTER_VERTICAL);
        topContainer.setBackgroundColor(0x99000000);
        topContainer.setPadding(dp(12), 0, dp(12), 0);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        titleText.setSingleLine(true);
        // Width 0 with weight 1 lets the title fill whatever the battery view leaves, keeping the
        // battery view at the right end.
        topContainer.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        batteryLevelView = new View(context);
        batteryLevelView.setVisibility(View.GONE);
        topContainer.addView(batteryLevelView, new LinearLayout.LayoutParams(dp(24), dp(12)));
        // INVISIBLE, not GONE, keeps the bar's place in the layout; only showControls makes it
        // visible.
        topContainer.setVisibility(View.INVISIBLE);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48), Gravity.TOP));

        clarityText = new TextView(context);
        clarityText.setTextColor(Color.WHITE);
        clarityText.setPadding(dp(8), 0, dp(8), 0);
        clarityText.setVisibility(View.GONE);
        // Clicks come back to onClick, which opens the clarity popup for this view.
        clarityText.setOnClickListener(this);
        bottomContainer.addView(clarityText);

        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(View.INVISIBLE);
        addView(loadingProgressBar, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 makes the line read progress as a percentage, the scale
        // setProgressAndTime and setBufferProgress pass on.
        bottomProgressBar.setMax(100);
        bottomProgressBar.setVisibility(View.INVISIBLE);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
    }

    /** The first extra value, when it is text, is the title. */
    @Override
    public void setUp(java.util.LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(urlMap, defaultUrlMapIndex, screen, objects);
        // Runs after super.setUp so it reads the objects and urlMap the base has stored; a first
        // value that is not text leaves the old title in place.
        if (this.objects.length > 0 && this.objects[0] instanceof CharSequence) {
            titleText.setText((CharSequence) this.objects[0]);
        }
        if (this.urlMap.size() > 1) {
            // Keys come in the map's insertion order, so the label names the entry at urlMapIndex:
            // with keys "SD" and "HD" and index 1 it shows "HD".
            clarityText.setText(String.valueOf(new ArrayList<Object>(this.urlMap.keySet()).get(urlMapIndex)));
            clarityText.setVisibility(View.VISIBLE);
        } else {
            // With one url, or none, there is no choice to offer, so the label is taken out of the
            // layout.
            clarityText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // Runs after the base has stored the new state, so showControls below sees it in
        // currentState.
        switch (state) {
            case STATE_NORMAL:
            case STATE_ERROR:
            case STATE_AUTO_COMPLETE:
                cancelDismissControlTimer();
                // withBars is false only for STATE_NORMAL: before playback just the start button
                // shows, while error and completion also show both bars.
                showControls(true, state != STATE_NORMAL);
                loadingProgressBar.setVisibility(View.INVISIBLE);
                bottomProgressBar.setVisibility(View.INVISIBLE);
                break;
            case STATE_PREPARING:
            case STATE_PREPARING_CHANGING_URL:
            case STATE_PLAYING_BUFFERING_START:
                // While loading, the spinner replaces the start button; the bars and the thin line
                // keep their current visibility.
                loadingProgressBar.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                break;
            case STATE_PLAYING:
                loadingProgressBar.setVisibility(View.INVISIBLE);
                showControls(true, true);
                // Every entry into playing shows the full controls and restarts the 2500 ms
                // countdown.
                startDismissControlTimer();
                break;
            case STATE_PAUSE:
                loadingProgressBar.setVisibility(View.INVISIBLE);
                // Cancelling first means no pending task runs while paused, so the controls stay
                // up.
                cancelDismissControlTimer();
                showControls(true, true);
                break;
            default:
                break;
        }
    }

    /** Shows or hides the start button and the bars; the thin progress line shows when they hide. */
    public void showControls(boolean show, boolean withBars) {
        startButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        topContainer.setVisibility(show && withBars ? View.VISIBLE : View.INVISIBLE);
        bottomContainer.setVisibility(show && withBars ? View.VISIBLE : View.INVISIBLE);
        // The thin line shows only when the controls hide during playback: show false in
        // STATE_PLAYING gives VISIBLE, any other case INVISIBLE.
        bottomProgressBar.setVisibility(!show && currentState == STATE_PLAYING ? View.VISIBLE : View.INVISIBLE);
        // The receiver is registered only the first time the bars show in fullscreen; the flag
        // stops later calls from registering it again.
        if (show && withBars && currentScreen == SCREEN_WINDOW_FULLSCREEN && !batteryReceiverRegistered) {
            batteryLevelView.setVisibility(View.VISIBLE);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the latest
            // battery state right after registering, not only at the next change.
            getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            batteryReceiverRegistered = true;
        }
    }

    @Override
    public void setProgressAndTime(int progress, int position, int duration) {
        super.setProgressAndTime(progress, position, duration);
        // A negative progress leaves the thin line at its last value: -1 changes nothing, while 40
        // fills 40 of 100.
        if (progress >= 0) {
            bottomProgressBar.setProgress(progress);
        }
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        // A final field still reads null if this override is called before this constructor
        // assigns it, as from the base constructor; the check covers that case.
        if (bottomProgressBar != null) {
            bottomProgressBar.setProgress(0);
            bottomProgressBar.setSecondaryProgress(0);
        }
    }

    @Override
    public void setBufferProgress(int percent) {
        super.setBufferProgress(percent);
        // Buffering is drawn as the line's secondary progress only once playback is past the
        // normal and preparing states.
        if (currentState != STATE_NORMAL && currentState != STATE_PREPARING) {
            bottomProgressBar.setSecondaryProgress(percent);
        }
    }

    public void startDismissControlTimer() {
        // Cancelling first keeps at most one countdown pending, so each call restarts the full
        // 2500 ms.
        cancelDismissControlTimer();
        dismissControlTimer = new Timer();
        // The task runs once on the Timer's background thread, not on the UI thread.
        dismissControlTimer.schedule(new DispatchTask(this, 8), 2500);
    }

    public void cancelDismissControlTimer() {
        if (dismissControlTimer != null) {
            // cancel drops the scheduled task and ends the Timer thread; null tells later calls
            // that nothing is pending.
            dismissControlTimer.cancel();
            dismissControlTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == textureViewContainer) {
            // Taps on the picture are ignored in every state other than playing.
            if (currentState == STATE_PLAYING) {
                // The bottom bar's visibility stands for the whole control layer: shown controls
                // are hidden and their countdown cancelled, hidden ones are shown with a fresh
                // 2500 ms countdown.
                boolean shown = bottomContainer.getVisibility() == View.VISIBLE;
                showControls(!shown, !shown);
                if (!shown) {
                    startDismissControlTimer();
                } else {
                    cancelDismissControlTimer();
                }
            }
        } else if (v == clarityText) {
            showClarityPopup();
        } else {
            // Every other view, the start button among them, keeps the base handling.
            super.onClick(v);
        }
    }

    @Override
    public void onStartClicked() {
        String url = getCurrentUrl();
        // All four must hold: state NORMAL, a url starting with "http" (so "https" too), no
        // earlier confirmation and no Wi-Fi. A network url on mobile data stops here at the
        // dialog, while a local file path goes straight on.
        if (currentState == STATE_NORMAL && url.startsWith("http") && !dialogConfirmed && !isWifiConnected()) {
            showWifiDialog();
            return;
        }
        super.onStartClicked();
    }

    public boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the answer is false, so the dialog is shown rather than
        // skipped.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected active network of TYPE_WIFI counts; no active network, mobile data or
        // any other type returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Asks before playing over a mobile network: go on plays, stop leaves fullscreen. */
    public void showWifiDialog() {
        // A new dialog is built on each call; its two buttons and its cancel action each get their
        // own listener bound to this player.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.tips_not_wifi)
                .setPositiveButton(R.string.tips_not_wifi_confirm, new DialogClickListener(this, 0))
                .setNegativeButton(R.string.tips_not_wifi_cancel, new DialogClickListener(this, 1))
                .setOnCancelListener(new DialogCancelListener(this, 0))
                .create()
                .show();
    }

    /** Lists the url names; picking one plays that url from the start. */
    public void showClarityPopup() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xCC000000);
        // Focusable true gives the popup focus while it is open.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Keys are listed in the same insertion order setUp used, so index i lines up with
        // urlMapIndex.
        ArrayList<Object> keys = new ArrayList<Object>(urlMap.keySet());
        for (int i = 0; i < keys.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(String.valueOf(keys.get(i)));
            // The current choice is drawn orange, the rest white.
            item.setTextColor(i == urlMapIndex ? 0xFFFF7E00 : Color.WHITE);
            item.setPadding(dp(16), dp(8), dp(16), dp(8));
            item.setOnClickListener(view -> {
                popup.dismiss();
                // Picking the current entry only closes the popup; another entry updates the index
                // and label before startVideo, so the new url is the one started.
                if (index != urlMapIndex) {
                    urlMapIndex = index;
                    clarityText.setText(String.valueOf(keys.get(index)));
                    startVideo();
                }
            });
            list.addView(item);
        }
        clarityPopup = popup;
        // The list opens below the clarity label.
        popup.showAsDropDown(clarityText);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both timers are cancelled so no scheduled task runs for a view that has left the window.
        cancelDismissControlTimer();
        cancelProgressTimer();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, hence the flag; resetting it lets a later showControls register again.
        if (batteryReceiverRegistered) {
            getContext().unregisterReceiver(batteryReceiver);
            batteryReceiverRegistered = false;
        }
    }
}
