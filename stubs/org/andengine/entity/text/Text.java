// Stand-in for AndEngine's Text: a string in a font, with room for a fixed number of characters; sized by Font.measureText.
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class Text extends Shape
{
    /** Stand-in hook: when set, every Text shows transform(text) instead of the text itself (e.g. Arabic shaping). */
    public static ITextTransform sTextTransform;

    protected final Font mFont;
    protected final int mCharactersMaximum;
    protected final TextOptions mTextOptions;
    protected CharSequence mText;
    private CharSequence mShownText;

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pX, pY, pFont, pText, pText.length(), new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final TextOptions pTextOptions,
            final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum,
            final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
    }

    /** The capacity is the larger of pCharactersMaximum and the initial text's length. */
    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum,
            final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, 0, 0, pVertexBufferObjectManager);
        this.mFont = pFont;
        // AndEngine's Text keeps pCharactersMaximum as given, so an initial text longer than that
        // makes its constructor throw OutOfCharactersException; this stub instead widens the
        // capacity to fit the initial text.
        this.mCharactersMaximum = Math.max(pCharactersMaximum, pText.length());
        this.mTextOptions = pTextOptions;
        this.setText(pText);
    }

    public Font getFont() { return this.mFont; }
    public int getCharactersMaximum() { return this.mCharactersMaximum; }
    public CharSequence getText() { return this.mText; }
    public HorizontalAlign getHorizontalAlign() { return this.mTextOptions.getHorizontalAlign(); }
    public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) { this.mTextOptions.setHorizontalAlign(pHorizontalAlign); }

    /** Throws OutOfCharactersException when the (transformed) text is longer than the capacity. */
    public void setText(final CharSequence pText)
    {
        final CharSequence shown = sTextTransform == null ? pText : sTextTransform.transform(pText);
        if (shown.length() > this.mCharactersMaximum)
        {
            throw new OutOfCharactersException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + shown.length() + "'.");
        }
        this.mText = pText;
        this.mShownText = shown;
        int lines = 1;
        for (int i = 0; i < shown.length(); i++)
        {
            if (shown.charAt(i) == '\n')
            {
                lines++;
            }
        }
        this.setSize(this.mFont.measureText(shown), lines * this.mFont.getLineHeight());
    }

    @Override
    public String describe()
    {
        return "Text \"" + this.mShownText + "\"";
    }

    public interface ITextTransform
    {
        CharSequence transform(CharSequence pText);
    }
}
