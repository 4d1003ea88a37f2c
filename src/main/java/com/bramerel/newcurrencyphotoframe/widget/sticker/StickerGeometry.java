package com.bramerel.newcurrencyphotoframe.widget.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.bramerel.newcurrencyphotoframe.R;

/**
 * Position, scale, angle, handles and touch handling shared by StickerView and TextStickerView.
 * The item lives in local coordinates (0,0)-(itemW,itemH); the matrix maps it into the view,
 * centred on (cx, cy), scaled and rotated around that centre.
 */
final class StickerGeometry {

    // Results of onTouch
    static final int IGNORED = 0, HANDLED = 1, SELECTED = 2, DELETED = 3;

    /** Side of the square handles, in dp; each handle is centred on its item corner. */
    static final float HANDLE_DP = 32f;

    /**
     * The gesture started by the current touch; each DOWN resets it.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_RESIZE = 2;

    final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * The four corners mapped into view coordinates as x,y pairs: top-left, top-right,
     * bottom-right, bottom-left. update refreshes them.
     */
    private final float[] pts = new float[8];
    private final Path border = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable deleteIcon, resizeIcon;
    /**
     * Half the handle side in pixels; 32 dp at density 2 gives 64 px, so 32 here.
     */
    private final float handleHalf;
    private final float fit;

    float itemW, itemH;
    float cx, cy, scale = 1f, angle;
    boolean inEdit;
    private int viewW, viewH;
    /**
     * Set once. After that, size changes keep the centre, scale and angle.
     */
    private boolean placed;

    private int mode = MODE_NONE;
    private float lastX, lastY, startDist, startAngle, startScale, startItemAngle;

    /** fit: largest share of the view the item may take when first placed. */
    StickerGeometry(Context context, float fit) {
        this.fit = fit;
        Resources res = context.getResources();
        handleHalf = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HANDLE_DP,
                res.getDisplayMetrics()) / 2f;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                res.getDisplayMetrics()));
        deleteIcon = res.getDrawable(R.drawable.iv_sticker_delete);
        resizeIcon = res.getDrawable(R.drawable.iv_sticker_resize);
    }

    boolean hasItem() {
        // A zero or negative size means no item: nothing draws and touches are ignored.
        return itemW > 0 && itemH > 0;
    }

    /** New item size; the centre is kept once placed. */
    void setItemSize(float w, float h) {
        itemW = w;
        itemH = h;
        place();
        update();
    }

    void setViewSize(int w, int h) {
        viewW = w;
        viewH = h;
        place();
        update();
    }

    // Centres the item the first time both sizes are known, shrinking it to fit if needed
    private void place() {
        if (placed || viewW <= 0 || viewH <= 0 || !hasItem()) {
            return;
        }
        cx = viewW / 2f;
        cy = viewH / 2f;
        // Shrinks only, never enlarges. View 1000x800, fit 0.5, item 2000x400: min(1, 500/2000,
        // 400/400) = 0.25.
        scale = Math.min(1f, Math.min(viewW * fit / itemW, viewH * fit / itemH));
        angle = 0f;
        placed = true;
    }

    void update() {
        matrix.reset();
        // Order matters: centre the item on the origin, then scale and rotate there, then move it
        // to (cx, cy). Each post call applies after the one above.
        matrix.postTranslate(-itemW / 2f, -itemH / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(cx, cy);
        // Recomputed with the matrix, so hit tests always match what is drawn.
        matrix.invert(inverse);
        pts[0] = 0;     pts[1] = 0;         // top-left
        pts[2] = itemW; pts[3] = 0;         // top-right
        pts[4] = itemW; pts[5] = itemH;     // bottom-right
        pts[6] = 0;     pts[7] = itemH;     // bottom-left
        matrix.mapPoints(pts);
    }

    boolean hitItem(float x, float y) {
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Tested in item space, so rotation and scale need no special case.
        return p[0] >= 0 && p[0] <= itemW && p[1] >= 0 && p[1] <= itemH;
    }

    boolean hitDelete(float x, float y) {
        // A square around the mapped corner, the same on screen at any rotation or scale.
        return Math.abs(x - pts[0]) <= handleHalf && Math.abs(y - pts[1]) <= handleHalf;
    }

    boolean hitResize(float x, float y) {
        return Math.abs(x - pts[4]) <= handleHalf && Math.abs(y - pts[5]) <= handleHalf;
    }

    /** Border and handles, drawn in view coordinates while in edit mode. */
    void drawControls(Canvas canvas) {
        if (!inEdit || !hasItem()) {
            return;
        }
        border.reset();
        border.moveTo(pts[0], pts[1]);
        border.lineTo(pts[2], pts[3]);
        border.lineTo(pts[4], pts[5]);
        border.lineTo(pts[6], pts[7]);
        border.close();
        canvas.drawPath(border, borderPaint);
        drawHandle(canvas, deleteIcon, pts[0], pts[1]);
        drawHandle(canvas, resizeIcon, pts[4], pts[5]);
    }

    private void drawHandle(Canvas canvas, Drawable icon, float x, float y) {
        icon.setBounds(Math.round(x - handleHalf), Math.round(y - handleHalf),
                Math.round(x + handleHalf), Math.round(y + handleHalf));
        icon.draw(canvas);
    }

    /** Handles one touch event; the caller returns false only for IGNORED. */
    int onTouch(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared first, so a mode left over from an earlier gesture never carries over.
                mode = MODE_NONE;
                if (!hasItem()) {
                    return IGNORED;
                }
                // Handles first: they overlap the item's corners
                if (inEdit && hitDelete(x, y)) {
                    return DELETED;
                }
                if (inEdit && hitResize(x, y)) {
                    mode = MODE_RESIZE;
                    // Distance and angle from the centre at grip time; moves scale and rotate
                    // relative to these.
                    startDist = (float) Math.hypot(x - cx, y - cy);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    startScale = scale;
                    startItemAngle = angle;
                    return HANDLED;
                }
                if (hitItem(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    return SELECTED;
                }
                return IGNORED;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Moves by the change since the last event, so the item keeps its offset from
                    // the finger.
                    cx += x - lastX;
                    cy += y - lastY;
                    lastX = x;
                    lastY = y;
                    update();
                } else if (mode == MODE_RESIZE && startDist > 0f) {
                    float dist = (float) Math.hypot(x - cx, y - cy);
                    // Keeps the shorter side at least 8 px on screen; an item 200x100 gets a floor
                    // of 0.08.
                    float minScale = 8f / Math.min(itemW, itemH);
                    scale = Math.max(minScale, startScale * dist / startDist);
                    float a = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    // Adds the turn since grip time to the angle held then, so the first move
                    // causes no jump.
                    angle = startItemAngle + a - startAngle;
                    update();
                }
                // MOVE is claimed even with no gesture, so a stream already accepted stays with
                // this view.
                return HANDLED;
            default:
                // UP, CANCEL and further pointers end or leave the gesture
                if (e.getActionMasked() == MotionEvent.ACTION_UP
                        || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    // Any other action, such as a second pointer, keeps the current mode.
                    mode = MODE_NONE;
                }
                return HANDLED;
        }
    }
}
