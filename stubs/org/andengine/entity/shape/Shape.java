// Stand-in for AndEngine's Shape: an entity that would draw itself with vertex buffers (here it only keeps the manager).
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity
{
    protected final VertexBufferObjectManager mVertexBufferObjectManager;

    public Shape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pWidth, pHeight);
        this.mVertexBufferObjectManager = pVertexBufferObjectManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager()
    {
        return this.mVertexBufferObjectManager;
    }
}
