/*
 * Builds a column of five platforms that scroll forever. Each platform starts 250 px above the one
 * before it. When a platform drops below the wrap line, it is moved to one spacing above the
 * platform held in last, and it then becomes the new last. load must set last before any platform
 * updates.
 */
package com.pelreRo.object;

import com.pelreRo.manager.ResourcesManager;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MultiplePlatformsController {

	private MultipleVerticalPlatform last;
	private float spacing = 250;
	private int count=5;
	private int lvl=-1;
	
	public MultipleVerticalPlatform[] load(final TMXObject pTMXObject,
			float pPixelToMeterRatio, float pWidth, ITiledTextureRegion mPlatformMTextureRegion,
			VertexBufferObjectManager vertexBufferObject, int count, final PhysicsWorld physicsWorld,
			BodyDef.BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera, int amp,
			final Player player, float tiles, int lvl) {
		// The array length and the loop bound both use the field count, which is five.
		MultipleVerticalPlatform[] ret=new MultipleVerticalPlatform[this.count];
		this.lvl=lvl;
		for(int i=0;i<this.count;i++){
			final MultipleVerticalPlatform verticalPlatform=new MultipleVerticalPlatform
					(pTMXObject.getX() + pTMXObject.getWidth() / 2, spacing*i+50, mPlatformMTextureRegion,
					vertexBufferObject, 1, physicsWorld,
					BodyDef.BodyType.KinematicBody, fixtureDef, camera, 1, player, 1) {
				@Override
				protected void onManagedUpdate(float pSecondsElapsed) {
					super.onManagedUpdate(pSecondsElapsed);
					// Once below the screen, move this platform above the topmost one
					if(this.getY()<-50){
						// Body coordinates are in meters, so spacing is divided by 32. The
						// platform is placed 250/32 ≈ 7.8 m above the current top platform, keeps
						// its x and has its angle reset to 0.
						body.setTransform(body.getPosition().x, last.body.getPosition().y+spacing/32, 0);
						last=this;
					}
				}
				@Override
				public void Collided() {			
				}

			};
			ret[i]=verticalPlatform;
			// Level picks the tile. Underground levels use 3 and every tenth level uses 4;
			// otherwise the tile is lvl/20 capped at 4. For example, lvl 45 gives 2, lvl 30 gives
			// 4 and lvl 130 gives min(6,4)=4. A lvl of 0 or below keeps tile 0 from the
			// constructor.
			if(lvl>0){
				if(ResourcesManager.getInstance().gameScene.underground_level){
					verticalPlatform.setCurrentTileIndex(3);
				}
				else if(lvl%10==0){
					verticalPlatform.setCurrentTileIndex(4);
				}
				else{
					verticalPlatform.setCurrentTileIndex(Math.min(lvl/20, 4));
				}
			}
		}
		// The last platform built has the highest y (50 + 250*4 = 1050), so it starts as the top
		// of the column.
		last=ret[ret.length-1];
		return(ret);
	}

}
