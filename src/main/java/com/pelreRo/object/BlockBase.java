/*
 * Animated sprite that holds a lineBody reference and its grid position in rowArray and colArray
 * for subclasses; it adds no behaviour of its own.
 */
package com.pelreRo.object;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BlockBase extends AnimatedSprite {

	public Body lineBody;
	public int rowArray, colArray;
	
	public BlockBase(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

	}

	
}
