// Stand-in for AndEngine's IRendererListener: told about the render surface (the stand-in has none, so it is empty).
package org.andengine.opengl.view;

public interface IRendererListener
{
}
