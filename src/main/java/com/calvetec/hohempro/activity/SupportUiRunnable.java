package com.calvetec.hohempro.activity;

/**
 * Runs on the UI thread after the online-service check of SupportActivity2022 has answered
 * (kind 0: an answer with a code, kind 1: a plain error): the rows are rebuilt for the new
 * service state and the list is refreshed.
 */
public final class SupportUiRunnable implements Runnable {
    public final SupportActivity2022 activity;
    public final int kind;

    public SupportUiRunnable(SupportActivity2022 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.refreshItems();
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
