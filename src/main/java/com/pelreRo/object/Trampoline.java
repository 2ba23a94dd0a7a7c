/*
 * A trampoline sprite whose Box2D body is pressed down and then springs back. start records the
 * body's rest height once, lowers the body in five small steps and plays a three-frame animation.
 * When the animation ends, the player is launched if still on the pad, and a timer restores the
 * body to its rest height half a second later. Subclasses supply Collided, which runs every frame.
 */
package com.pelreRo.object;

import com.pelreRo.manager.ResourcesManager;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Trampoline extends AnimatedSprite{

	public Body body;
	/**
	 * -99 means no rest height has been recorded yet. The value is in metres.
	 */
	private float initYPos = -99;
	public boolean isAnimating = false;
	
	public Trampoline(float pX, float pY,ITiledTextureRegion pTexture, VertexBufferObjectManager v){
		super(pX, pY, pTexture,v);
		// Moves the sprite up by half its height.
		setY(getY()+getHeight()/2);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
    {
        super.onManagedUpdate(pSecondsElapsed);
        Collided();
    }
	
	public void start(final Player player){
		if(initYPos==-99){
			initYPos = (body.getPosition().y);
		}
		// Five 0.05-second steps, each lowering the body by 0.125 m, give a total drop of 0.625 m
		// (20 px at 32 px per metre).
		this.registerEntityModifier(new LoopEntityModifier(new DelayModifier(0.05f, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity pItem) {
				body.setTransform(body.getPosition().x, body.getPosition().y-0.125f, 0);
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
			
			}
		}),5));
		// Frame durations are 0, 50 and 200 ms, with no looping, so the finish callback fires
		// once.
		this.animate(new long[] {0,50,200}, false, new IAnimationListener() {

			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {

				Trampoline.this.setCurrentTileIndex(0);

				// The player is launched only if they still overlap the pad and are within 50 px
				// of it horizontally. The launch replaces their velocity with 60 m/s straight up.
				if(player.collidesWith(Trampoline.this) && Math.abs(player.getX()-Trampoline.this.getX())<50){
					
					if(ResourcesManager.getInstance().trampoline_jump_sound!=null){
					ResourcesManager.getInstance().trampoline_jump_sound.play();
					}
					player.getBody().setLinearVelocity(0, 60);
				}		

				Trampoline.this.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {			                   
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						Trampoline.this.unregisterUpdateHandler(pTimerHandler);
						// Only y is restored. x keeps whatever value the body has then.
						Trampoline.this.body.setTransform(Trampoline.this.body.getPosition().x, initYPos, 0);
						
					}					
				}));	
				isAnimating = false;
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0,	int arg1, int arg2) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1,int arg2) {
			}

			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
				if(ResourcesManager.getInstance().trampoline_sound!=null){
				ResourcesManager.getInstance().trampoline_sound.play();
				}
			}});
	}
	
	public abstract void Collided();
	
	
}
