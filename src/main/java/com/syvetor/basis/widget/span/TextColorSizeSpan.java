/*
 * A replacement span that redraws its characters in its own color and pixel size, measuring width
 * with the same derived paint it draws with and centering the text vertically within the line.
 */
package com.syvetor.basis.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextColorSizeSpan extends ReplacementSpan {

    private int color;
    private float textSizePx;

    /**
     * 自定义spanItem，改变char颜色和大小
     * @param color
     */
    public TextColorSizeSpan(int color,float px) {
        this.color = color;
        this.textSizePx = px;
    }

    /**
     * Builds a fresh TextPaint from the given one, so setting size and color here leaves the
     * caller's paint unchanged.
     */
    private TextPaint createTextPaint(Paint paint) {
        TextPaint tp = new TextPaint(paint);
        tp.setTextSize(textSizePx);
        tp.setColor(color);
        return tp;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        return (int) textPaint.measureText(charSequence.toString());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();

        // Shifts the baseline by the gap between the glyph box's center and the line's center.
        // With top 0, bottom 60, y 45, ascent -30 and descent 8: (45+8+45-30)/2 = 34, minus 60/2 =
        // 30, gives 4, so the baseline is 41.
        canvas.drawText(charSequence.toString(), x, y - ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - (bottom + top) / 2), textPaint);
    }
}
