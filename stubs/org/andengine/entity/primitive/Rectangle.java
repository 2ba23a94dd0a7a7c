// Stand-in for AndEngine's Rectangle: a plain coloured rectangle.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Shape
{
    public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    }

    @Override
    public String describe()
    {
        return "Rectangle";
    }
}
