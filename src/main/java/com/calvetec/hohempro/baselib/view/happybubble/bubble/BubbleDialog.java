/*
 * Shows a bubble-shaped dialog beside a target area described by anchorLocation (its top-left on
 * screen) and targetRect (its size). onCreate wraps contentView in a BubbleLayout.
 * autoSelectPosition then picks a side from the free screen space around the target, updateLook
 * turns the bubble's look toward the target, and updateLayoutPosition moves the top-left-gravity
 * window and slides the look along the edge. A global layout listener repeats the placement when
 * the bubble's measured size changes, and dismiss removes it. Window touches step the host guide
 * and, in pass-through mode, go on to the Activity below.
 */
package com.calvetec.hohempro.baselib.view.happybubble.bubble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import logging.Logger;
import shared.core.ui.res.R;
import shared.core.ui.res.click.ClickGuard;
import shared.core.ui.res.guide.BubbleGuideController;
import app.common2.CommonUtils;
import app.util.AppUtil;

public class BubbleDialog extends Dialog {
    public BubbleLayout bubbleLayout;
    public View contentView;
    /**
     * Target's top-left x and y in screen pixels; together with targetRect's width and height it
     * defines the target for every placement calculation.
     */
    public int[] anchorLocation = new int[2];
    /**
     * Only width() and height() are read; while this is null, autoSelectPosition and
     * updateLayoutPosition return without changing anything.
     */
    public Rect targetRect;
    public Position position = Position.TOP;
    /**
     * Consulted only when positions has no non-null entry; autoSelectPosition branches on its
     * ordinal.
     */
    public Auto autoPosition;
    /**
     * Candidate sides in order of preference; the default four nulls count as none set.
     */
    public Position[] positions = new Position[4];
    /**
     * Subtracted from each window y derived from anchorLocation; it is -1 if the reflective lookup
     * fails and 0 if the window was null in the constructor.
     */
    public int statusBarHeight;
    public boolean passThrough = false;
    /**
     * Cast from the constructor's context, so that context must be an Activity; it receives
     * forwarded touches and Back presses in pass-through mode.
     */
    public Activity activity;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public BubbleCallback host;
    /**
     * Mirrors the Dialog's cancelable flag for onTouchEvent, which reads it on outside taps; each
     * setter here updates both.
     */
    public boolean cancelable;

    /**
     * Starts cancelable; if the window is null it returns before reading the status bar height or
     * installing the touch listener.
     */
    public BubbleDialog(Context context, BubbleCallback host) {
        super(context, R.style.bubble_portrait_dialog);
        super.setCancelable(true);
        this.cancelable = true;

        this.host = host;
        this.activity = (Activity) context;
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams params = window.getAttributes();
        final int screenWidth = CommonUtils.getScreenPixels(getContext())[0];
        statusBarHeight = getStatusBarHeigh(getContext());
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Only touches that ClickGuard allows (called with 1200) advance the guide: once
                // currentIndex equals the number of guides, the guide dialog is dismissed and
                // HOME_GUIDE_ICON_FLAG is saved as true; otherwise the next guide is shown.
                if (ClickGuard.getInstance().allow(1200)) {
                    BubbleGuideController controller = (BubbleGuideController) BubbleDialog.this.host;
                    if (controller.guides.size() == controller.currentIndex) {
                        controller.dialog.dismiss();
                        AppUtil.setBooleanPref(controller.context, "HOME_GUIDE_ICON_FLAG", true);
                    } else {
                        controller.showNextGuide();
                    }
                    Logger.log();
                }
                // 穿透模式下把触摸事件转发给下层 Activity
                if (passThrough) {
                    // Shifts the touch by the window's offset, with x clamped to at least 0 and
                    // kept within screenWidth. Example: screen 1080, view width 400, params.x 800
                    // gives 800+400 > 1080, so offsetX = 680; a touch at (10, 20) with params.y
                    // 300 is sent at (690, 320).
                    float offsetX = (params.x < 0 ? 0 : params.x);
                    if ((offsetX + v.getWidth()) > screenWidth) {
                        offsetX = screenWidth - v.getWidth();
                    }
                    ev.setLocation(offsetX + ev.getX(), params.y + ev.getY());
                    activity.getWindow().getDecorView().dispatchTouchEvent(ev);
                    // True consumes the event after it went to the Activity; false lets the dialog
                    // handle it as usual.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * True when any entry of positions is non-null; an empty array or one holding only nulls
     * counts as unset.
     */
    public final boolean hasPositions() {
        int count = 0;
        for (Position pos : positions) {
            if (pos != null) {
                count++;
            }
        }
        return count > 0;
    }

    /**
     * Picks the look side opposite the bubble's position, so a bubble LEFT of the target gets
     * Look.RIGHT, then applies it.
     */
    public final void updateLook() {
        switch (position) {
            case LEFT:
                bubbleLayout.setLook(BubbleLayout.Look.RIGHT);
                break;
            case TOP:
                bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                break;
            case RIGHT:
                bubbleLayout.setLook(BubbleLayout.Look.LEFT);
                break;
            case BOTTOM:
                bubbleLayout.setLook(BubbleLayout.Look.TOP);
                break;
            default:
                break;
        }
        bubbleLayout.applyLook();
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setPositions(Position ...positions) {
        // A single non-null side sets position directly and leaves positions as it was, so
        // autoSelectPosition keeps it only while positions has no entry and autoPosition is null.
        // Any other count, including one null, replaces the candidate list.
        if (positions.length == 1 && positions[0] != null) {
            this.position = positions[0];
        } else {
            this.positions = positions;
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setPassThrough(boolean passThrough, boolean cancelable) {
        this.passThrough = passThrough;
        // Pass-through forces the dialog non-cancelable whatever cancelable says, so onTouchEvent
        // never cancels on outside taps.
        if (passThrough) {
            super.setCancelable(false);
            this.cancelable = false;
        } else {
            super.setCancelable(cancelable);
            this.cancelable = cancelable;
        }
        return (T) this;
    }

    @Override
    public void dismiss() {
        // bubbleLayout is null if onCreate never ran; the listener is removed so it stops
        // repositioning the window after dismissal.
        if (bubbleLayout != null) {
            bubbleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.dismiss();
    }
    public final void updateLayoutPosition() {
        if (targetRect == null) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Top-left gravity makes lp.x and lp.y offsets from the top-left corner; margin is always
        // 0 here.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        int margin = 0;
        switch (position) {
            case LEFT:
            case RIGHT:
                // Centers the bubble vertically on the target. Example: anchor y 500, target
                // height 100, bubble height 300, status bar 60 gives lp.y = 500 + 50 - 150 - 60 =
                // 340. With look width 40, the last branch sets the look at 500 - 340 + 50 - 20 -
                // 60 = 130.
                lp.y = anchorLocation[1] + targetRect.height() / 2 - bubbleLayout.getMeasuredHeight() / 2 + margin - statusBarHeight;
                // Above the top, the look is placed as if the bubble's top were at y 0; past the
                // bottom, as if the bubble's bottom met the screen bottom.
                if (lp.y <= 0) {
                    bubbleLayout.setLookPosition(anchorLocation[1] + targetRect.height() / 2 - bubbleLayout.getLookWidth() / 2 - statusBarHeight);
                } else if ((lp.y + bubbleLayout.getMeasuredHeight()) > CommonUtils.getScreenPixels(getContext())[1]) {
                    bubbleLayout.setLookPosition(anchorLocation[1] - (CommonUtils.getScreenPixels(getContext())[1] - bubbleLayout.getMeasuredHeight()) + targetRect.height() / 2 - bubbleLayout.getLookWidth() / 2);
                } else {
                    bubbleLayout.setLookPosition(anchorLocation[1] - lp.y + targetRect.height() / 2 - bubbleLayout.getLookWidth() / 2 - statusBarHeight);
                }
                // RIGHT puts the bubble's left edge at the target's right edge; LEFT puts its
                // right edge at the target's left edge.
                if (position == Position.RIGHT) {
                    lp.x = anchorLocation[0] + targetRect.width() + margin;
                } else {
                    lp.x = anchorLocation[0] - bubbleLayout.getMeasuredWidth() + margin;
                }
                break;
            case TOP:
            case BOTTOM:
                // Centers the bubble horizontally on the target. Example: anchor x 900, target
                // width 100, bubble width 400, screen 1080 gives lp.x = 900 + 50 - 200 = 750.
                // Because 750 + 400 > 1080, the look goes to 900 - 680 + 50 - 20 = 250 (look width
                // 40), as if the bubble sat flush with the right edge.
                lp.x = anchorLocation[0] + targetRect.width() / 2 - bubbleLayout.getMeasuredWidth() / 2 + margin;
                if (lp.x <= 0) {
                    bubbleLayout.setLookPosition(anchorLocation[0] + targetRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                } else if ((lp.x + bubbleLayout.getMeasuredWidth()) > CommonUtils.getScreenPixels(getContext())[0]) {
                    bubbleLayout.setLookPosition(anchorLocation[0] - (CommonUtils.getScreenPixels(getContext())[0] - bubbleLayout.getMeasuredWidth()) + targetRect.width() / 2 - bubbleLayout.getLookWidth() / 2);
                } else {
                    bubbleLayout.setLookPosition(anchorLocation[0] + targetRect.width() / 2 - bubbleLayout.getLookWidth() / 2 - lp.x);
                }
                // BOTTOM puts the bubble's top at the target's bottom and TOP puts its bottom at
                // the target's top; both are shifted up by statusBarHeight.
                if (position == Position.BOTTOM) {
                    lp.y = anchorLocation[1] + targetRect.height() + margin - statusBarHeight;
                } else {
                    lp.y = anchorLocation[1] - bubbleLayout.getMeasuredHeight() + margin - statusBarHeight;
                }
                break;
            default:
                break;
        }
        bubbleLayout.invalidate();
        window.setAttributes(lp);
    }
    public final void autoSelectPosition() {
        if (targetRect == null) {
            return;
        }
        if (autoPosition == null && (!hasPositions())) {
            return;
        }
        // Free space left of, above, right of and below the target, in screen pixels.
        int[] paddings = new int[4];
        paddings[0] = anchorLocation[0];
        paddings[1] = anchorLocation[1];
        paddings[2] = CommonUtils.getScreenPixels(getContext())[0] - anchorLocation[0] - targetRect.width();
        paddings[3] = CommonUtils.getScreenPixels(getContext())[1] - anchorLocation[1] - targetRect.height();
        // The first candidate whose free space exceeds the content's unconstrained size wins
        // (width for LEFT/RIGHT, height for TOP/BOTTOM). Example: positions {BOTTOM, TOP} with 200
        // below, 800 above and content height 300 picks TOP. A null entry ends the search and
        // leaves position as it was; if no side fits, positions[0] is used.
        if (hasPositions()) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            for (Position pos : positions) {
                if (pos == null) {
                    return;
                }
                if (pos == Position.LEFT) {
                    if (paddings[0] > contentView.getMeasuredWidth()) {
                        position = Position.LEFT;
                        return;
                    }
                } else if (pos == Position.TOP) {
                    if (paddings[1] > contentView.getMeasuredHeight()) {
                        position = Position.TOP;
                        return;
                    }
                } else if (pos == Position.RIGHT) {
                    if (paddings[2] > contentView.getMeasuredWidth()) {
                        position = Position.RIGHT;
                        return;
                    }
                } else if (pos == Position.BOTTOM) {
                    if (paddings[3] > contentView.getMeasuredHeight()) {
                        position = Position.BOTTOM;
                        return;
                    }
                }
            }
            position = positions[0];
            return;
        }
        if (autoPosition != null) {
            // Auto 的第二个取值在上下之间选择，第三个取值在左右之间选择
            int autoOrdinal = autoPosition.ordinal();
            // Ordinal 1 takes the larger of above and below, and ordinal 2 the larger of left and
            // right; ties go to BOTTOM and RIGHT.
            if (autoOrdinal == 1) {
                position = paddings[1] > paddings[3] ? Position.TOP : Position.BOTTOM;
                return;
            }
            if (autoOrdinal == 2) {
                position = paddings[0] > paddings[2] ? Position.LEFT : Position.RIGHT;
                return;
            }
        }
        // Other autoPosition ordinals pick the side with the most free space, with ties resolved
        // in the order LEFT, TOP, RIGHT, BOTTOM; for example, spaces {100, 600, 880, 1200} pick
        // BOTTOM. Since maxPadding starts at 0, position stays unchanged when every space is
        // negative.
        int maxPadding = 0;
        for (int i = 0; i < 4; i++) {
            int padding = paddings[i];
            if (padding > maxPadding) {
                maxPadding = padding;
            }
        }
        if (maxPadding == paddings[0]) {
            position = Position.LEFT;
        } else if (maxPadding == paddings[1]) {
            position = Position.TOP;
        } else if (maxPadding == paddings[2]) {
            position = Position.RIGHT;
        } else if (maxPadding == paddings[3]) {
            position = Position.BOTTOM;
        }
    }
    /**
     * Reads the internal status_bar_height dimension id by reflection and converts it to pixels;
     * any exception is printed and -1 is returned.
     */
    static int getStatusBarHeigh(Context ctx) {
        Class<?> c;
        Object obj;
        java.lang.reflect.Field field;
        int x, statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = ctx.getApplicationContext()
                    .getResources()
                    .getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(getContext());
        }
        if (contentView != null) {
            bubbleLayout.addView(contentView);
        }
        setContentView(bubbleLayout);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The order matters: the side is chosen, the look set, and the bubble measured, so that
        // updateLayoutPosition has valid measured sizes.
        autoSelectPosition();
        updateLook();
        bubbleLayout.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        updateLayoutPosition();
        // Repositions only when the measured size differs from the last one seen; since both
        // fields start at 0, the first call runs unless the size is 0 by 0.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public int lastWidth;
            public int lastHeight;

            @Override
            public void onGlobalLayout() {
                if (lastWidth == bubbleLayout.getMeasuredWidth()
                        && lastHeight == bubbleLayout.getMeasuredHeight()) {
                    return;
                }
                updateLayoutPosition();
                lastWidth = bubbleLayout.getMeasuredWidth();
                lastHeight = bubbleLayout.getMeasuredHeight();
            }
        };
        bubbleLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        bubbleLayout.setBubbleColor(activity.getResources().getColor(R.color.colorTheme));
        bubbleLayout.setShadowColor(activity.getResources().getColor(R.color.colorTheme));
        bubbleLayout.setOnClickEdgeListener(new BubbleLayout.OnClickEdgeListener() {
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (passThrough) {
            // In pass-through mode the first Back press closes the dialog and is passed on to the
            // Activity, whose reference is then cleared; the event is consumed here.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dismiss();

                activity.onBackPressed();
                activity = null;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 载dialog上点击 dialog 外部时关闭 dialog
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Window window = getWindow();
        if (window == null) {
            return false;
        }
        View decorView = window.getDecorView();
        if (cancelable && isShowing()) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean flag = false;
            // Coordinates are relative to the dialog window, so points at or before 0, or beyond
            // the decor view's size, count as outside. Example: decor 400 by 300, a touch at (-5,
            // 40) cancels, while (200, 150) returns false.
            if (x <= 0 || y <= 0) {
                flag = true;
            } else if (x > decorView.getWidth() || y > decorView.getHeight()) {
                flag = true;
            }
            if (flag) {
                cancel();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCancelable(boolean flag) {
        // Keeps the field in step so onTouchEvent sees the new value.
        super.setCancelable(flag);
        this.cancelable = flag;
    }

    /**
     * 气泡相对参照物的位置，分别是左侧、上、右侧、下
     */
    public enum Position {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }

    /**
     * Declares no methods; the touch listener casts host to BubbleGuideController, so the host
     * passed in must be of that type.
     */
    public interface BubbleCallback {
    }
}
