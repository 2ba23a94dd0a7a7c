// Stand-in for AndEngine's Font: a typeface at a size, measuring text with android.graphics.Paint.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font
{
    private final FontManager mFontManager;
    private final ITexture mTexture;
    private final float mSize;
    private final int mColor;
    private final Paint mPaint;
    private final float mLineHeight;
    /** Where Paint measures nothing real (Robolectric's legacy graphics), each char is taken as 0.6 of the size wide. */
    private final boolean mEstimate;

    public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor)
    {
        this.mFontManager = pFontManager;
        this.mTexture = pTexture;
        this.mSize = pSize;
        this.mColor = pColor;
        this.mPaint = new Paint();
        this.mPaint.setTypeface(pTypeface);
        this.mPaint.setTextSize(pSize);
        this.mPaint.setAntiAlias(pAntiAlias);
        this.mEstimate = this.mPaint.measureText("M") < pSize * 0.3f;
        final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
        final float height = metrics == null ? 0 : metrics.descent - metrics.ascent;
        this.mLineHeight = (float) Math.ceil(height < pSize * 0.5f ? pSize * 1.17f : height);
    }

    public void load()
    {
        this.mTexture.load();
    }

    public void unload()
    {
        this.mTexture.unload();
    }

    public ITexture getTexture() { return this.mTexture; }
    public float getSize() { return this.mSize; }
    public int getColor() { return this.mColor; }
    /** Stand-in: the TTF asset the font was made from, e.g. "font/font.ttf" (set by FontFactory). */
    String mAssetPath;
    public String getAssetPath() { return this.mAssetPath; }
    public float getLineHeight() { return this.mLineHeight; }

    /** Stand-in: width in px of the widest line of the text. */
    public float measureText(final CharSequence pText)
    {
        float widest = 0;
        for (final String line : pText.toString().split("\n", -1))
        {
            widest = Math.max(widest, this.mEstimate ? line.length() * this.mSize * 0.6f : this.mPaint.measureText(line));
        }
        return widest;
    }
}
