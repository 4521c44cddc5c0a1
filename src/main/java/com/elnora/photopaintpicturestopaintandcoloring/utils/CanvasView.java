/*
 * Records each touch gesture as a path paired with a Paint built from the tool settings when the
 * finger went down, and draws those pairs over a solid base colour. A down event drops any entries
 * past the pointer, appends a new pair and advances the pointer. Move and up events reshape only
 * the newest shown path. The setters change only what the next gesture gets, except setBaseColor,
 * which redraws at once.
 */
package com.elnora.photopaintpicturestopaintandcoloring.utils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The painting surface: each stroke or shape is kept as a path with the paint that was set when it
 * was drawn, and the first historyPointer of them are shown, so undo and redo move that pointer.
 */
public class CanvasView extends View {

    public enum Mode {
        DRAW, ERASER
    }

    public enum Drawer {
        PEN, RECTANGLE, ELLIPSE, LINE
    }

    /**
     * Parallel to paints: index i of both lists belongs to the same gesture, and entries at or
     * past historyPointer are the ones redo can bring back.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int historyPointer = 0;

    private Mode mode = Mode.DRAW;
    private Drawer drawer = Drawer.PEN;
    private int baseColor = Color.WHITE;
    private int paintStrokeColor = Color.BLACK;
    private float paintStrokeWidth = 5F;
    private int opacity = 255;
    private float blur = 0F;
    private Paint.Style paintStyle = Paint.Style.STROKE;

    /**
     * Kept for the whole gesture because the shape tools are rebuilt from this corner on every
     * move.
     */
    private float startX;
    private float startY;

    public CanvasView(Context context) {
        super(context);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Built once per gesture at ACTION_DOWN, so later setter calls never restyle strokes already
     * drawn. The eraser ignores colour, opacity, blur and paintStyle and clears pixels with
     * PorterDuff CLEAR. PEN and LINE are always stroked, while RECTANGLE and ELLIPSE take
     * paintStyle, so they may be filled.
     */
    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(paintStrokeWidth);
        if (mode == Mode.ERASER) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            return paint;
        }
        paint.setStyle(drawer == Drawer.LINE || drawer == Drawer.PEN ? Paint.Style.STROKE : paintStyle);
        paint.setColor(paintStrokeColor);
        paint.setAlpha(opacity);
        if (blur > 0F) {
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(baseColor);
        // Only the first historyPointer entries are painted, in order, so later strokes and the
        // eraser act on what earlier ones drew.
        for (int i = 0; i < historyPointer; i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drawing something new drops what could have been redone.
                paths.subList(historyPointer, paths.size()).clear();
                paints.subList(historyPointer, paints.size()).clear();
                startX = x;
                startY = y;
                Path path = new Path();
                path.moveTo(x, y);
                paths.add(path);
                paints.add(createPaint());
                historyPointer++;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Move and up both reshape the newest shown path, and the up event's position
                // becomes the final end point.
                updatePath(paths.get(historyPointer - 1), x, y);
                break;
            default:
                return false;
        }
        invalidate();
        // Returning true for ACTION_DOWN is what makes Android deliver the rest of the gesture to
        // this view.
        return true;
    }

    /** PEN follows the finger; the shapes span from where the touch went down to (x, y). */
    private void updatePath(Path path, float x, float y) {
        if (drawer == Drawer.PEN) {
            path.lineTo(x, y);
            return;
        }
        // Shapes are rebuilt from scratch on each event, so only the start and the latest point
        // count. Example: down at (100, 70) with the finger now at (20, 30) gives left 20, top 30,
        // right 100, bottom 70, so dragging up and left works too.
        path.reset();
        float left = Math.min(startX, x);
        float top = Math.min(startY, y);
        float right = Math.max(startX, x);
        float bottom = Math.max(startY, y);
        if (drawer == Drawer.RECTANGLE) {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
        } else if (drawer == Drawer.ELLIPSE) {
            path.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
        } else {
            // The line keeps its real direction from the start point rather than the sorted
            // corners.
            path.moveTo(startX, startY);
            path.lineTo(x, y);
        }
    }

    /**
     * Undo and redo only move the pointer between 0 and paths.size(); nothing is deleted until the
     * next ACTION_DOWN truncates both lists. With three strokes, two undos leave one shown, and a
     * new drag then discards the other two.
     */
    public void undo() {
        if (historyPointer > 0) {
            historyPointer--;
            invalidate();
        }
    }

    public void redo() {
        if (historyPointer < paths.size()) {
            historyPointer++;
            invalidate();
        }
    }

    public void setBaseColor(int color) {
        baseColor = color;
        invalidate();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }

    public void setPaintStrokeColor(int color) {
        paintStrokeColor = color;
    }

    public void setPaintStrokeWidth(float width) {
        paintStrokeWidth = width;
    }

    /** Alpha of what is drawn next, 0 to 255. */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /** Blur radius of what is drawn next; 0 is none. */
    public void setBlur(float blur) {
        this.blur = blur;
    }

    public void setPaintStyle(Paint.Style style) {
        paintStyle = style;
    }
}
