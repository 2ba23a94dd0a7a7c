/*
 * Hidden puff sprite that show places at (pX, pY + 10). It then drifts 25 units in Y over 0.4 s,
 * plays each frame once at 100 ms and hides itself when the animation ends.
 */
package com.pelreRo.object;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Fog extends AnimatedSprite {

	public Fog(float pX, float pY,
			ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		setVisible(false);
	}

	public void show(float pX, float pY)
	{
		setVisible(true);
		setPosition(pX, pY+10f);
	
		// getY is read after setPosition, so the drift starts from the new spot; for example, pY
		// of 50 moves from 60 to 35.
		registerEntityModifier(new MoveYModifier(0.4f, this.getY(), getY() - 25));
		
		animate(100, false, new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {

			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {

			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {

			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				setVisible(false);
			}
		});
	}
}
