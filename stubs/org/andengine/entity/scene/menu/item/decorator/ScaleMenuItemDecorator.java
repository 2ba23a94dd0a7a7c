// Stand-in for AndEngine's ScaleMenuItemDecorator: wraps a menu item (as its only child) and scales it while selected.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;

public class ScaleMenuItemDecorator extends Entity implements IMenuItem
{
    private final IMenuItem mMenuItem;
    private final float mSelectedScale, mUnselectedScale;

    public ScaleMenuItemDecorator(final IMenuItem pMenuItem, final float pSelectedScale, final float pUnselectedScale)
    {
        super(pMenuItem.getX(), pMenuItem.getY(), pMenuItem.getWidth(), pMenuItem.getHeight());
        this.mMenuItem = pMenuItem;
        this.mSelectedScale = pSelectedScale;
        this.mUnselectedScale = pUnselectedScale;
        pMenuItem.setPosition(this.mWidth / 2, this.mHeight / 2);
        // The wrapped item becomes a child here; AndEngine's menu item decorators pass entity
        // calls on to the wrapped item instead.
        this.attachChild(pMenuItem);
        this.setScale(pUnselectedScale);
    }

    public int getID() { return this.mMenuItem.getID(); }
    public void onSelected() { this.setScale(this.mSelectedScale); this.mMenuItem.onSelected(); }
    public void onUnselected() { this.setScale(this.mUnselectedScale); this.mMenuItem.onUnselected(); }
}
