package com.bramerel.newcurrencyphotoframe.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bramerel.newcurrencyphotoframe.utils.ApiClient;

/**
 * A text item laid over the whole frame area. The ImageView's drawable (setImageResource) is the
 * text's background, drawn behind the text at the text's own bounds. Moves, scales, rotates and
 * deletes like StickerView.
 */
public class TextStickerView extends ImageView {

    public interface TextOperationListener {
        void onDelete();

        void onSelect(TextStickerView textStickerView);

        void onEdit(TextStickerView textStickerView);

        void onBringToFront(TextStickerView textStickerView);
    }

    private static final float PADDING_DP = 8f;

    private final StickerGeometry geometry;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bgBounds = new Rect();
    private final float padding;
    private String text = "";
    /**
     * Always at least one entry, so empty text still gets one line's height.
     */
    private String[] lines = {""};
    private float textWidth, lineHeight;
    private TextOperationListener listener;

    /** The two extra arguments are accepted for the caller's sake and not used. */
    public TextStickerView(Context context, int id, long createdAt) {
        super(context);
        // 0.9: text starts at up to 90% of the view in each direction.
        geometry = new StickerGeometry(context, 0.9f);
        padding = dp(PADDING_DP);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                getResources().getDisplayMetrics()));
        // Measures the default empty text so the item has a size before setText.
        remeasure();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        // Limit -1 keeps trailing empty lines: "a\n" gives two lines, so a final newline adds
        // height.
        lines = this.text.split("\n", -1);
        remeasure();
    }

    public void setFontColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Size in sp, as EditText.setTextSize(int) takes it. */
    public void setFontSize(int sizeSp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics()));
        remeasure();
    }

    /** Index into ApiClient.textures; -1 means plain colour. */
    public void setTexture(int index) {
        Shader shader = null;
        if (index >= 0) {
            // Decoded anew on each call; an index past the array throws.
            Bitmap b = BitmapFactory.decodeResource(getResources(), ApiClient.textures[index]);
            // The shader tiles in item space because onDraw draws under the item matrix, so the
            // texture moves and scales with the text.
            shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        // A null shader returns to the plain paint colour.
        textPaint.setShader(shader);
        invalidate();
    }

    /** style 0 normal, 1 bold, anything else italic. */
    public void setFont(Context context, String assetPath, int style) {
        Typeface base = Typeface.createFromAsset(context.getAssets(), assetPath);
        // Style 2 and style -1 both give ITALIC.
        int s = style == 0 ? Typeface.NORMAL : style == 1 ? Typeface.BOLD : Typeface.ITALIC;
        Typeface tf = Typeface.create(base, s);
        textPaint.setTypeface(tf);
        // Fake what the font lacks, as TextView.setTypeface(tf, style) does
        int need = s & ~(tf == null ? 0 : tf.getStyle());
        textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
        // -0.25 is the skew TextView uses for fake italic.
        textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0f);
        remeasure();
    }

    public void setInEdit(boolean inEdit) {
        geometry.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(TextOperationListener listener) {
        this.listener = listener;
    }

    // Text box = widest line x line count, plus padding; the centre stays where it is
    private void remeasure() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent to descent, without extra leading between lines.
        lineHeight = fm.descent - fm.ascent;
        textWidth = 0f;
        for (String line : lines) {
            textWidth = Math.max(textWidth, textPaint.measureText(line));
        }
        geometry.setItemSize(textWidth + 2 * padding, lines.length * lineHeight + 2 * padding);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        geometry.setViewSize(w, h);
    }

    // The view covers the frame but draws only the item, so it is never opaque
    @Override
    public boolean isOpaque() {
        return false;
    }

    // Replaces ImageView's full-view drawing: background and text at the item's transform
    @Override
    protected void onDraw(Canvas canvas) {
        if (!geometry.hasItem()) {
            return;
        }
        canvas.save();
        canvas.concat(geometry.matrix);
        Drawable bg = getDrawable();
        if (bg != null) {
            // The background fills the whole padded box in item space.
            bgBounds.set(0, 0, Math.round(geometry.itemW), Math.round(geometry.itemH));
            if (!bg.getBounds().equals(bgBounds)) {
                bg.setBounds(bgBounds);
            }
            bg.draw(canvas);
        }
        // Line i has its baseline at padding + ascent + i x lineHeight.
        float ascent = -textPaint.getFontMetrics().ascent;
        for (int i = 0; i < lines.length; i++) {
            float x = padding + (textWidth - textPaint.measureText(lines[i])) / 2f;
            canvas.drawText(lines[i], x, padding + ascent + i * lineHeight, textPaint);
        }
        canvas.restore();
        // Drawn after restore, in view coordinates, so handles keep their size at any scale.
        geometry.drawControls(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is no content check here, as the padded size always gives hasItem true.
        int result = geometry.onTouch(event);
        if (result == StickerGeometry.IGNORED) {
            return false;
        }
        if (listener != null) {
            if (result == StickerGeometry.SELECTED) {
                listener.onSelect(this);
                listener.onBringToFront(this);
            } else if (result == StickerGeometry.DELETED) {
                listener.onDelete();
            }
        }
        invalidate();
        return true;
    }
}
