// Stand-in for AndEngine's Entity: scene-tree node with anchor-centre transform, updates and modifiers; draws nothing.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity
{
    protected float mX, mY, mWidth, mHeight;
    protected float mRotation;
    protected float mScaleX = 1, mScaleY = 1;
    protected final Color mColor = new Color(1, 1, 1, 1);
    protected boolean mVisible = true;
    protected boolean mCullingEnabled;
    protected boolean mIgnoreUpdate;
    protected boolean mDisposed;
    protected IEntity mParent;
    protected ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
    protected int mTag = -1;
    protected int mZIndex;
    private Object mUserData;

    public Entity()
    {
        this(0, 0);
    }

    public Entity(final float pX, final float pY)
    {
        this(pX, pY, 0, 0);
    }

    public Entity(final float pX, final float pY, final float pWidth, final float pHeight)
    {
        this.mX = pX;
        this.mY = pY;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public String describe() { return null; }

    public float getX() { return this.mX; }
    public float getY() { return this.mY; }
    public void setX(final float pX) { this.mX = pX; }
    public void setY(final float pY) { this.mY = pY; }
    public void setPosition(final float pX, final float pY) { this.mX = pX; this.mY = pY; }
    public void setPosition(final IEntity pOtherEntity) { this.setPosition(pOtherEntity.getX(), pOtherEntity.getY()); }
    public float getWidth() { return this.mWidth; }
    public float getHeight() { return this.mHeight; }
    public void setWidth(final float pWidth) { this.mWidth = pWidth; }
    public void setHeight(final float pHeight) { this.mHeight = pHeight; }
    public void setSize(final float pWidth, final float pHeight) { this.setWidth(pWidth); this.setHeight(pHeight); }
    public float getRotation() { return this.mRotation; }
    public void setRotation(final float pRotation) { this.mRotation = pRotation; }
    public float getScaleX() { return this.mScaleX; }
    public float getScaleY() { return this.mScaleY; }
    public void setScale(final float pScale) { this.mScaleX = pScale; this.mScaleY = pScale; }
    public void setScale(final float pScaleX, final float pScaleY) { this.mScaleX = pScaleX; this.mScaleY = pScaleY; }
    public void setScaleX(final float pScaleX) { this.mScaleX = pScaleX; }
    public void setScaleY(final float pScaleY) { this.mScaleY = pScaleY; }
    public float getAlpha() { return this.mColor.getAlpha(); }
    public void setAlpha(final float pAlpha) { this.mColor.setAlpha(pAlpha); }
    public Color getColor() { return this.mColor; }
    public void setColor(final Color pColor) { this.mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha()); }
    public void setColor(final float pRed, final float pGreen, final float pBlue) { this.mColor.set(pRed, pGreen, pBlue, this.mColor.getAlpha()); }
    public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) { this.mColor.set(pRed, pGreen, pBlue, pAlpha); }
    public boolean isVisible() { return this.mVisible; }
    public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }
    /** Culling only skips drawing off-camera entities; the stand-in draws nothing, so it changes nothing. */
    public boolean isCullingEnabled() { return this.mCullingEnabled; }
    public void setCullingEnabled(final boolean pCullingEnabled) { this.mCullingEnabled = pCullingEnabled; }
    public boolean isIgnoreUpdate() { return this.mIgnoreUpdate; }
    public void setIgnoreUpdate(final boolean pIgnoreUpdate) { this.mIgnoreUpdate = pIgnoreUpdate; }
    public IEntity getParent() { return this.mParent; }
    public void setParent(final IEntity pEntity) { this.mParent = pEntity; }
    public boolean hasParent() { return this.mParent != null; }
    public int getTag() { return this.mTag; }
    public void setTag(final int pTag) { this.mTag = pTag; }
    public int getZIndex() { return this.mZIndex; }
    public void setZIndex(final int pZIndex) { this.mZIndex = pZIndex; }
    public Object getUserData() { return this.mUserData; }
    public void setUserData(final Object pUserData) { this.mUserData = pUserData; }
    public boolean isDisposed() { return this.mDisposed; }
    public void dispose() { this.mDisposed = true; }
    public void onAttached() { }
    public void onDetached() { }

    // Children

    public void attachChild(final IEntity pEntity)
    {
        if (pEntity.hasParent())
        {
            throw new IllegalStateException("pEntity already has a parent: '" + pEntity.getParent() + "'.");
        }
        this.mChildren.add(pEntity);
        pEntity.setParent(this);
        pEntity.onAttached();
    }

    public boolean detachChild(final IEntity pEntity)
    {
        if (!this.mChildren.remove(pEntity))
        {
            return false;
        }
        pEntity.setParent(null);
        pEntity.onDetached();
        return true;
    }

    public boolean detachSelf()
    {
        return this.mParent != null && this.mParent.detachChild(this);
    }

    public void detachChildren()
    {
        final ArrayList<IEntity> children = new ArrayList<IEntity>(this.mChildren);
        this.mChildren.clear();
        for (final IEntity child : children)
        {
            child.setParent(null);
            child.onDetached();
        }
    }

    public int getChildCount() { return this.mChildren.size(); }
    public IEntity getChildByIndex(final int pIndex) { return this.mChildren.get(pIndex); }
    public IEntity getFirstChild() { return this.mChildren.isEmpty() ? null : this.mChildren.get(0); }
    public IEntity getLastChild() { return this.mChildren.isEmpty() ? null : this.mChildren.get(this.mChildren.size() - 1); }

    public IEntity getChildByTag(final int pTag)
    {
        for (final IEntity child : this.mChildren)
        {
            if (child.getTag() == pTag)
            {
                return child;
            }
        }
        return null;
    }

    /** Stable sort of the children by z-index (drawing order). */
    public void sortChildren()
    {
        Collections.sort(this.mChildren, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
    }

    // Updates

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return this.mUpdateHandlers.remove(pUpdateHandler); }
    public void clearUpdateHandlers() { this.mUpdateHandlers.clear(); }
    public void registerEntityModifier(final IEntityModifier pEntityModifier) { this.mEntityModifiers.add(pEntityModifier); }
    public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) { return this.mEntityModifiers.remove(pEntityModifier); }
    public void clearEntityModifiers() { this.mEntityModifiers.clear(); }

    public void onUpdate(final float pSecondsElapsed)
    {
        if (!this.mIgnoreUpdate)
        {
            this.onManagedUpdate(pSecondsElapsed);
        }
    }

    /** Runs the update handlers, then the entity modifiers (finished ones are removed), then the children. */
    protected void onManagedUpdate(final float pSecondsElapsed)
    {
        // In this stub the update handlers run before the entity modifiers, whereas AndEngine's
        // Entity runs its modifiers first, so a handler here sees values from before this frame's
        // modifier step.
        if (!this.mUpdateHandlers.isEmpty())
        {
            for (final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0]))
            {
                if (this.mUpdateHandlers.contains(handler))
                {
                    handler.onUpdate(pSecondsElapsed);
                }
            }
        }
        if (!this.mEntityModifiers.isEmpty())
        {
            for (final IEntityModifier modifier : this.mEntityModifiers.toArray(new IEntityModifier[0]))
            {
                if (this.mEntityModifiers.contains(modifier))
                {
                    modifier.onUpdate(pSecondsElapsed, this);
                    if (modifier.isFinished())
                    {
                        this.mEntityModifiers.remove(modifier);
                    }
                }
            }
        }
        if (!this.mChildren.isEmpty())
        {
            for (final IEntity child : this.mChildren.toArray(new IEntity[0]))
            {
                if (child.getParent() == this)
                {
                    child.onUpdate(pSecondsElapsed);
                }
            }
        }
    }

    public void reset()
    {
        // Only the modifiers and children are reset in this stub, whereas AndEngine's Entity.reset
        // also restores visibility, culling, ignore-update, rotation, scale and colour to their
        // defaults.
        for (final IEntityModifier modifier : this.mEntityModifiers)
        {
            modifier.reset();
        }
        for (final IEntity child : this.mChildren)
        {
            child.reset();
        }
    }

    /** Called before the entity would draw itself; the stand-in never draws, subclasses may override. */
    protected void preDraw(final GLState pGLState, final Camera pCamera) { }

    // Coordinates: parent space = (x, y) + rotate(scale(local - (w/2, h/2))), rotation clockwise in degrees.

    public float[] convertLocalCoordinatesToParentCoordinates(final float pX, final float pY)
    {
        final double rad = Math.toRadians(this.mRotation);
        final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        final float dx = (pX - this.mWidth * 0.5f) * this.mScaleX;
        final float dy = (pY - this.mHeight * 0.5f) * this.mScaleY;
        return new float[] { this.mX + dx * cos + dy * sin, this.mY - dx * sin + dy * cos };
    }

    public float[] convertParentCoordinatesToLocalCoordinates(final float pX, final float pY)
    {
        final double rad = Math.toRadians(this.mRotation);
        final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        final float dx0 = pX - this.mX, dy0 = pY - this.mY;
        final float dx = dx0 * cos - dy0 * sin, dy = dx0 * sin + dy0 * cos;
        return new float[] { dx / this.mScaleX + this.mWidth * 0.5f, dy / this.mScaleY + this.mHeight * 0.5f };
    }

    public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY)
    {
        final float[] p = this.convertLocalCoordinatesToParentCoordinates(pX, pY);
        return this.mParent == null ? p : this.mParent.convertLocalCoordinatesToSceneCoordinates(p[0], p[1]);
    }

    public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY)
    {
        if (this.mParent == null)
        {
            return this.convertParentCoordinatesToLocalCoordinates(pX, pY);
        }
        final float[] p = this.mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
        return this.convertParentCoordinatesToLocalCoordinates(p[0], p[1]);
    }

    public float[] getSceneCenterCoordinates()
    {
        return this.convertLocalCoordinatesToSceneCoordinates(this.mWidth * 0.5f, this.mHeight * 0.5f);
    }

    /** The entity's axis-aligned bounds in scene space: {left, bottom, right, top}. */
    public float[] getSceneBounds()
    {
        final float[] c = { 0, 0, this.mWidth, 0, this.mWidth, this.mHeight, 0, this.mHeight };
        final float[] b = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
        for (int i = 0; i < 8; i += 2)
        {
            final float[] p = this.convertLocalCoordinatesToSceneCoordinates(c[i], c[i + 1]);
            b[0] = Math.min(b[0], p[0]);
            b[1] = Math.min(b[1], p[1]);
            b[2] = Math.max(b[2], p[0]);
            b[3] = Math.max(b[3], p[1]);
        }
        return b;
    }

    public boolean collidesWith(final IEntity pOtherEntity)
    {
        // This compares axis-aligned scene boxes, so rotated entities can collide here when
        // AndEngine's shape collision check, which tests the rotated rectangles themselves, finds
        // no contact.
        final float[] a = this.getSceneBounds();
        final float[] b = pOtherEntity instanceof Entity ? ((Entity) pOtherEntity).getSceneBounds() : new float[4];
        return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
    }

    // Touch

    public boolean contains(final float pX, final float pY)
    {
        if (!this.mVisible)
        {
            return false;
        }
        final float[] p = this.convertSceneCoordinatesToLocalCoordinates(pX, pY);
        return p[0] >= 0 && p[0] <= this.mWidth && p[1] >= 0 && p[1] <= this.mHeight;
    }

    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        return false;
    }
}
