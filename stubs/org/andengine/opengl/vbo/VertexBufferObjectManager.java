// Stand-in for AndEngine's VertexBufferObjectManager: holds no GPU buffers, only passed around.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager
{
    public VertexBufferObjectManager()
    {
    }
}
