/*
 * Box2D Body subclass carrying start, end and yy integers alongside the native body pointer.
 */
package com.pelreRo.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class LineBody extends Body {

	public int start;
	public int end;

	public int yy;

	protected LineBody(World world, long c_body) {
		super(world, c_body);
	}

}
