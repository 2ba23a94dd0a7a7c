// Stand-in for AndEngine's Line: a segment between two points; its x, y is the segment's midpoint.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape
{
    public Line(final float pX1, final float pY1, final float pX2, final float pY2, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pX1, pY1, pX2, pY2, 1, pVertexBufferObjectManager);
    }

    public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(0, 0, 0, 0, pVertexBufferObjectManager);
        this.setPosition(pX1, pY1, pX2, pY2);
    }

    public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2)
    {
        // Here x, y become the midpoint and the line width is dropped; AndEngine's Line keeps the
        // first point as x, y.
        this.setPosition((pX1 + pX2) * 0.5f, (pY1 + pY2) * 0.5f);
        this.setSize(Math.abs(pX2 - pX1), Math.abs(pY2 - pY1));
    }

    @Override
    public String describe()
    {
        return "Line";
    }
}
