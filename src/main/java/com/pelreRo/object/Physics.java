/*
 * Turns level map objects and tile coordinates into static Box2D ground. Map objects without
 * properties become boxes. Objects whose first property is "-1" or "1" become sloped lines across
 * their bounding rectangle. The two overloads build horizontal lines. Every body gets "ground"
 * user data.
 */
package com.pelreRo.object;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;

public class Physics {
	public static void createBody(final TMXObject pTMXObject,
			final PhysicsWorld physicsWorld, FixtureDef boxFixtureDef, FixtureDef lineFixtureDef) {
		TMXProperties<TMXObjectProperty> tmxObjectProperties = pTMXObject
				.getTMXObjectProperties();
		// With no properties, a box is centred on the object with y flipped against 704. For
		// example, object y=100, h=32 gives centre y 704-100-16=588.
		if (tmxObjectProperties.size() == 0) {
			PhysicsFactory.createBoxBody(
					physicsWorld,
					pTMXObject.getX() + pTMXObject.getWidth()/2,
					704
							- pTMXObject.getY() - pTMXObject.getHeight()/2,
					pTMXObject.getWidth(),
					pTMXObject.getHeight(),
					BodyDef.BodyType.StaticBody, boxFixtureDef).setUserData("ground");
		} else {
			// Only the first property's value is read, and any value other than "-1" or "1"
			// creates no body. "-1" runs from the rectangle's top-left down to its bottom-right.
			// For example, x=0, y=100, w=64, h=32 gives (0,603) to (64,572).
			if (tmxObjectProperties.get(0).getValue().equals("-1")) {
				Body body=PhysicsFactory.createLineBody(
						physicsWorld,
						pTMXObject.getX(),
						703-pTMXObject.getY(),
						pTMXObject.getX() + pTMXObject.getWidth(),
						704 - pTMXObject.getY() - pTMXObject.getHeight(), lineFixtureDef);
				body.setUserData("ground");
			} else if (tmxObjectProperties.get(0).getValue().equals("1")) {
				// "1" mirrors the "-1" case, rising from the bottom-left to the top-right of the
				// same rectangle.
				Body body=PhysicsFactory.createLineBody(physicsWorld, pTMXObject.getX(),
						704 - pTMXObject.getY() - pTMXObject.getHeight(),
						pTMXObject.getX() + pTMXObject.getWidth(), 703-pTMXObject.getY(), lineFixtureDef);						
				body.setUserData("ground");
			}
		}
	}

	public static Body createLineBody(int i, int k, int l, final PhysicsWorld physicsWorld, FixtureDef lineFixtureDef, FixtureDef groundFixtureDef){
		// Takes row i and columns k to l in 32 px tiles. For example, i=2, k=3, l=7 gives a line
		// at y 642 from x 96 to 224.
		Body body=PhysicsFactory.createLineBody(physicsWorld, k*32, 706-i*32,
				l*32, 706-i*32, lineFixtureDef);						
		body.setUserData("ground");
		return(body);
	}

	public static Body createLineBody(float y, float x, float xf, final PhysicsWorld physicsWorld, FixtureDef lineFixtureDef, FixtureDef groundFixtureDef){
		Log.e("aa", y+" "+x+" "+xf);
		// This overload takes pixels, which the factory converts itself. For example, y=320, x=64,
		// xf=128 give a line at y 320 from x 64 to 128.
		Body body=PhysicsFactory.createLineBody(physicsWorld, x, y,
				xf, y, lineFixtureDef);		
		body.setUserData("ground");
		return(body);
	}
}
