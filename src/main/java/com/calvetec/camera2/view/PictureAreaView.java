/*
 * Image view that outlines in white the part of the view a photo of the selected aspect ratio
 * would cover. onDraw computes the outline on every frame from previewScale and the view size,
 * reusing one Rect. Nothing is drawn while previewScale is null or matches none of the handled
 * scales.
 */
package com.calvetec.camera2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calvetec.camera2.camera.PreviewScale;

public class PictureAreaView extends androidx.appcompat.widget.AppCompatImageView {


    public PictureAreaView(Context context) {
        super(context);
        initPaint();
    }

    public PictureAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PictureAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public PreviewScale previewScale = null;
    public Rect pictureRect = null;
    public Paint borderPaint;
    public final int borderWidth = 5;

    /**
     * Called from each constructor; the null check keeps a single paint.
     */
    public final void initPaint(){
        if(borderPaint == null){
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(Color.WHITE);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(previewScale != null){
            int w = getWidth();
            int h = getHeight();
            int cW = w / 2;
            int cH = h / 2;
            // c2 is half the stroke width (2 for width 5) and is used as the inset on the right
            // and bottom edges.
            int c2 = borderWidth / 2;

            if(pictureRect == null){
                pictureRect = new Rect();
            }

            if (previewScale == PreviewScale.SCALE_169) {
                // 16:9 band across the full width, centred vertically, with height w * 9/16.
                // Example: w = 1080 and h = 1920 give param 303 and the rect (5, 657, 1078, 1263).
                int param = (int) ((float) w * 0.5625f / 2f);
                pictureRect.set(borderWidth, cH - param, w - c2, cH + param);
            } else if (previewScale == PreviewScale.SCALE_43) {
                // 4:3 band across the full height, centred horizontally, with width h * 4/3; for
                // example, h = 1080 gives param 720, a 1440-pixel band around cW.
                int param = (int) ((float) h / 0.75f / 2f);
                pictureRect.set(cW - param + borderWidth, borderWidth , cW + param - borderWidth, h - c2);
            } else if (previewScale == PreviewScale.SCALE_32) {
                // 3:2 band with height w * 2/3, centred vertically like the 16:9 case.
                int param = (int) ((float) w * 0.6666666667f / 2f);
                pictureRect.set(borderWidth, cH - param , w - c2, cH + param);
            } else if (previewScale == PreviewScale.SCALE_11) {
                // Square with side h, centred horizontally.
                pictureRect.set(cW - cH, borderWidth, cW + cH, h - c2);
            }else{
                // Any other scale yields an empty rect, which the check below skips.
                pictureRect.set(0, 0 ,0 ,0);
            }
            // A left or right edge of exactly 0 means nothing is drawn.
            if(pictureRect != null && borderPaint !=null && pictureRect.left != 0 && pictureRect.right != 0){
                canvas.drawRect(pictureRect, borderPaint);
            }
        }
    }

}
