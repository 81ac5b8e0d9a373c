/*
 * A vertical A–Z letter index that draws 26 letters in equal rows and maps touches to a letter.
 * When a touch reaches a new row, the view finds the first country-list position for that letter
 * and scrolls the list there. It also shows the letter in an optional tip view and redraws with
 * that row highlighted. Lifting or cancelling the touch clears the highlight and hides the tip.
 * onTouchEvent casts the listener to CameraActionDispatcher and its target to CountryListActivity,
 * whose adapter and list it uses directly.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.activity.CountryListActivity;

public class IndexView extends View {
    public static final String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public MarkerInterface onChangedListener;
    public final int normalColor;
    public final int selectedColor;
    /**
     * -1 means no row is highlighted; onDraw compares each row index against this value.
     */
    public int selectedIndex = -1;

    public final Paint paint = new Paint();
    public TextView tipView;


    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = context.getResources().getColor(2131099736);
        selectedColor = context.getResources().getColor(2131099718);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Integer division: a 520-px view gives 20 px per row, and any remainder of the height
        // stays empty below Z.
        int perHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(normalColor);
            paint.setAntiAlias(true);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
            if (i == selectedIndex) {
                paint.setColor(selectedColor);
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of each row; with 20-px rows, row 2 is drawn at y =
            // 60.
            float yPos = perHeight * i + perHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // The reset clears color, text size and fake bold, so the selected row's highlight
            // does not carry into later rows.
            paint.reset();//重置画笔
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final float y = event.getY();
        // Row from touch position: with a height of 520 and y = 130, 130/520*26 = 6.5, which
        // truncates to 6, the letter G. Indexes outside 0..25 are filtered below.
        final int index = (int) (y / getHeight() * LETTERS.length);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP://抬起
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                invalidate();
                if (tipView != null) {
                    tipView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Moving within the same row returns early, so the list scrolls once per letter.
                if (selectedIndex == index) {
                    return true;
                }
                if (index >= 0 && index < LETTERS.length) {
                    if (onChangedListener != null) {
                        String letter = LETTERS[index];
                        CountryListActivity activity = (CountryListActivity) ((CameraActionDispatcher) onChangedListener).target;
                        int position = activity.countryAdapter.getPositionForLetter(letter.charAt(0));
                        // The adapter returns -1 when no entry matches the letter, and the list is
                        // then left where it is.
                        if (position != -1) {
                            activity.countryList.scrollToPosition(position + 1);
                        }
                    }
                    if (tipView != null) {
                        tipView.setText(LETTERS[index]);
                        tipView.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = index;
                    invalidate();
                }
                break;
        }
        return true;
    }


    /**
     * 将字母listView同步起来
     */
    public void setOnChangedListener(MarkerInterface onChangedListener) {
        // The listener is used only in onTouchEvent to reach the country screen.
        this.onChangedListener = onChangedListener;
    }


    /**
     * 为了触摸时， 有一个TextView显示被选中的字母
     */
    public void setTipTv(TextView tipTv) {
        // Optional; touch handling checks it for null before showing or hiding it.
        this.tipView = tipTv;
    }
}
