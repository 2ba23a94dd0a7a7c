// Stand-in for AndEngine's IEntity: a node of the scene tree (anchor-centre coordinates, y up).
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.util.adt.color.Color;

public interface IEntity extends ITouchArea, IUpdateHandler
{
    float getX();
    float getY();
    void setX(float pX);
    void setY(float pY);
    void setPosition(float pX, float pY);
    void setPosition(IEntity pOtherEntity);
    float getWidth();
    float getHeight();
    void setWidth(float pWidth);
    void setHeight(float pHeight);
    void setSize(float pWidth, float pHeight);
    float getRotation();
    void setRotation(float pRotation);
    float getScaleX();
    float getScaleY();
    void setScale(float pScale);
    void setScale(float pScaleX, float pScaleY);
    void setScaleX(float pScaleX);
    void setScaleY(float pScaleY);
    float getAlpha();
    void setAlpha(float pAlpha);
    Color getColor();
    void setColor(Color pColor);
    void setColor(float pRed, float pGreen, float pBlue);
    void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
    boolean isVisible();
    void setVisible(boolean pVisible);
    boolean isCullingEnabled();
    void setCullingEnabled(boolean pCullingEnabled);
    boolean isIgnoreUpdate();
    void setIgnoreUpdate(boolean pIgnoreUpdate);
    IEntity getParent();
    void setParent(IEntity pEntity);
    boolean hasParent();
    void attachChild(IEntity pEntity);
    boolean detachChild(IEntity pEntity);
    boolean detachSelf();
    void detachChildren();
    int getChildCount();
    IEntity getChildByIndex(int pIndex);
    IEntity getFirstChild();
    IEntity getLastChild();
    IEntity getChildByTag(int pTag);
    int getTag();
    void setTag(int pTag);
    int getZIndex();
    void setZIndex(int pZIndex);
    void sortChildren();
    void registerUpdateHandler(IUpdateHandler pUpdateHandler);
    boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
    void clearUpdateHandlers();
    void registerEntityModifier(IEntityModifier pEntityModifier);
    boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
    void clearEntityModifiers();
    float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);
    float[] getSceneCenterCoordinates();
    boolean collidesWith(IEntity pOtherEntity);
    void dispose();
    boolean isDisposed();
    Object getUserData();
    void setUserData(Object pUserData);
    void onAttached();
    void onDetached();
    /** Stand-in for the text listing: what this entity would draw, or null if it draws nothing itself. */
    String describe();
}
