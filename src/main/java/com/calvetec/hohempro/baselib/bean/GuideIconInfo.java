/*
 * Pairs an anchor view and a BubbleDialog.Position, readable only through getters, with a public
 * int stringRes field that callers can assign directly.
 */
package com.calvetec.hohempro.baselib.bean;

import android.view.View;

import com.calvetec.hohempro.baselib.view.happybubble.bubble.BubbleDialog;

public class GuideIconInfo {

    private View locationView;
    private BubbleDialog.Position position;
    public int stringRes;

    public BubbleDialog.Position getPosition() {
        return position;
    }


    public View getLocationView() {
        return locationView;
    }

}
