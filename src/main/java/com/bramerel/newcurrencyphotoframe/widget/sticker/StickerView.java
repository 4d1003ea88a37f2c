package com.bramerel.newcurrencyphotoframe.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker laid over the whole frame area. The bitmap starts centred (scaled down to
 * about half the view if larger), can be dragged, scaled and rotated with the bottom-right
 * handle, and removed with the top-left handle. Handles and border show only in edit mode.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onDelete();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private final StickerGeometry geometry;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private StickerOperationListener listener;

    public StickerView(Context context) {
        super(context);
        // 0.5: a large bitmap starts at no more than half the view's width or height.
        geometry = new StickerGeometry(context, 0.5f);
    }

    /** A null bitmap draws nothing and takes no touches. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap == null) {
            // Size 0 makes hasItem false, so touches pass through. A later bitmap keeps the
            // centre, scale and angle already set.
            geometry.setItemSize(0, 0);
        } else {
            geometry.setItemSize(bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        geometry.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        geometry.setViewSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A recycled bitmap cannot be drawn and would throw.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The geometry matrix maps bitmap pixels straight into the view.
        canvas.drawBitmap(bitmap, geometry.matrix, bitmapPaint);
        geometry.drawControls(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        int result = geometry.onTouch(event);
        if (result == StickerGeometry.IGNORED) {
            // Returning false lets the touch reach views below, since this view covers the whole
            // frame.
            return false;
        }
        if (listener != null) {
            if (result == StickerGeometry.SELECTED) {
                // On each tap on the item, select comes before bring-to-front.
                listener.onSelect(this);
                listener.onBringToFront(this);
            } else if (result == StickerGeometry.DELETED) {
                listener.onDelete();
            }
        }
        // Redraws after every handled event, so handles and border follow the item.
        invalidate();
        return true;
    }
}
