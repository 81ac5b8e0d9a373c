/*
 * Draws a thin, semi-transparent white line on top of the list under each visible attached item
 * except the last, inset the same distance from both sides.
 */
package app.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.remote.R;

/**
 * <pre>
 *     desc  : Item divider
 * </pre>
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint;
    public final float indent;
    
    public DividerDecoration(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        float f = context.getResources().getDimension(R.dimen.dp_1);
        // The side inset is sixteen times the dp_1 dimension, and that same dimension also sets
        // the stroke width.
        indent = 16 * f;
        paint.setStrokeWidth(f);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#B2FFFFFF"));
        
    }
    
    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing in onDrawOver puts the lines over the item views rather than beneath them.
        super.onDrawOver(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        float lineWidth = paint.getStrokeWidth();
        float gap = lineWidth / 2;
        int childCount = parent.getChildCount();
        
        // The loop stops before the last attached child, so no line is drawn below it.
        for (int i = 0; i < childCount - 1; i++) {
            View itemView = parent.getChildAt(i);
            if (itemView.getVisibility()!=View.VISIBLE) continue;
            // A child with zero height gets no line.
            if (i + 1 < childCount && parent.getChildAt(i).getHeight()==0) continue;
            int bottom = itemView.getBottom();
            // Raising the line by half the stroke keeps it inside the item. For a 3 px stroke and
            // a bottom of 200, the line is centred at 198.5 and covers 197 to 200.
            float y = bottom - gap;
            c.drawLine(left + indent, y, right - indent, y, paint);
        }
    }
}
