/*
 * Keeps its own Matrix in MATRIX scale type. Drags translate the matrix, and pinches scale it
 * around the pinch focus but never below minScale. fitToView resets the matrix to a centred fit. A
 * confirmed single tap goes to TouchableImageHandler as message 1, because setOnClickListener only
 * stores the listener. Rotation replaces the bitmap itself. getClippedBitmap redraws the bitmap
 * through the current matrix into a bitmap of the clip size, and onDraw outlines that centred
 * rectangle in white.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Picture view that the user moves with one finger and zooms with two; it turns in quarter turns
 * and, with a clip size set, crops the centred clip rectangle. A single tap is a click.
 */
public class TouchableImageView extends ImageView {
    /**
     * Kept here instead of being passed to the base view; onTouchEvent never calls super, so the
     * base click handling never fires.
     */
    View.OnClickListener clickListener = null;
    private TouchableImageHandler handler = new TouchableImageHandler(this);
    private Matrix matrix = new Matrix();
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * At 0 a pinch can shrink the picture without limit.
     */
    private float minScale = 0.0f;
    private int clipWidth = 0;
    private int clipHeight = 0;
    private Paint clipPaint = new Paint();

    public TouchableImageView(Context context) {
        this(context, null);
    }

    public TouchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                handler.sendEmptyMessage(1);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous point minus the current one, so they are
                // negated to make the picture follow the finger.
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the factor so the scale lands exactly on minScale: at scale 0.5 with
                // minScale 0.4, a factor of 0.5 becomes 0.8.
                if (getScale() * factor < minScale) {
                    factor = minScale / getScale();
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        clipPaint.setStyle(Paint.Style.STROKE);
        clipPaint.setColor(Color.WHITE);
        clipPaint.setStrokeWidth(2);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setPicture(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    public void setClipSize(int width, int height) {
        clipWidth = width;
        clipHeight = height;
        invalidate();
    }

    public void setMinScale(float scale) {
        minScale = scale;
    }

    /**
     * Scales the picture to fit inside the view, keeping its shape, and centres it.
     */
    public void fitToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER scales by the smaller of the two ratios. For example, a 200x100 picture in a
        // 400x400 view gets scale 2 and is shifted down by 100.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    public void rotateLeft() {
        rotate(-90);
    }

    public void rotateRight() {
        rotate(90);
    }

    /**
     * The part of the picture inside the clip rectangle, as shown; null without a picture or a
     * clip size.
     */
    public Bitmap getClippedBitmap() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || clipWidth <= 0 || clipHeight <= 0) {
            return null;
        }
        Bitmap clipped = Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        // Moves the clip rectangle's top-left corner, centred as in onDraw, to 0,0. For example, a
        // 480x800 view with a 300x300 clip shifts the canvas by -90, -250.
        canvas.translate(-(getWidth() - clipWidth) / 2, -(getHeight() - clipHeight) / 2);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return clipped;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress, the gesture detector does not see the events, so a pinch
        // does not also pan the picture.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipWidth > 0 && clipHeight > 0) {
            int left = (getWidth() - clipWidth) / 2;
            int top = (getHeight() - clipHeight) / 2;
            canvas.drawRect(left, top, left + clipWidth, top + clipHeight, clipPaint);
        }
    }

    /** Turns the picture itself, so that getBitmap gives it as shown. */
    private void rotate(float degrees) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            Matrix turn = new Matrix();
            turn.setRotate(degrees);
            // The true filter flag smooths the turned pixels. The view's matrix is not reset here,
            // so the new bitmap, with width and height swapped, keeps the old placement.
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true));
        }
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The hypotenuse of MSCALE_X and MSKEW_Y is the x-axis zoom whether or not the matrix also
        // turns; with plain scale 2 it gives 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }
}
