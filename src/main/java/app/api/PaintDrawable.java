/*
 * Base drawable that owns one anti-aliased fill Paint, grey 0xffaaaaaa by default, which
 * subclasses draw with. setColor, setAlpha and setColorFilter all change that paint, and opacity
 * is always reported as translucent.
 */
package app.api;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class PaintDrawable extends Drawable {
    protected Paint paint;
    protected PaintDrawable() { super(); this.paint = new Paint(); paint.setStyle(Paint.Style.FILL); paint.setAntiAlias(true); paint.setColor(0xffaaaaaa); }
    public final void setColor(int color) { this.paint.setColor(color); } @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    @Override public void setAlpha(int alpha) { this.paint.setAlpha(alpha); } @Override public void setColorFilter(ColorFilter filter) { this.paint.setColorFilter(filter); }
}
