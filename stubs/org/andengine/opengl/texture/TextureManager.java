// Stand-in for AndEngine's TextureManager: no GPU, textures keep their own loaded state.
package org.andengine.opengl.texture;

public class TextureManager
{
    public TextureManager()
    {
    }
}
