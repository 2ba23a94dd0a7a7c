// Stand-in for AndEngine's MenuScene: a camera scene of menu items, selected on DOWN/MOVE and clicked on UP.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene
{
    public interface IOnMenuItemClickListener
    {
        boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
    }

    private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
    private IOnMenuItemClickListener mOnMenuItemClickListener;
    private IMenuItem mSelectedMenuItem;

    public MenuScene(final Camera pCamera)
    {
        super(pCamera);
    }

    public void setOnMenuItemClickListener(final IOnMenuItemClickListener pListener) { this.mOnMenuItemClickListener = pListener; }

    public void addMenuItem(final IMenuItem pMenuItem)
    {
        this.mMenuItems.add(pMenuItem);
        this.attachChild(pMenuItem);
        this.registerTouchArea(pMenuItem);
    }

    /** Lays the items out in a column centred on the camera. */
    public void buildAnimations()
    {
        float total = 0;
        for (final IMenuItem item : this.mMenuItems)
        {
            total += item.getHeight();
        }
        float top = (this.mCamera.getHeight() + total) / 2;
        for (final IMenuItem item : this.mMenuItems)
        {
            item.setPosition(this.mCamera.getWidth() / 2, top - item.getHeight() / 2);
            top -= item.getHeight();
        }
    }

    @Override
    protected boolean onAreaTouchEvent(final TouchEvent pEvent, final ITouchArea pArea, final float pLocalX, final float pLocalY)
    {
        if (!(pArea instanceof IMenuItem))
        {
            return super.onAreaTouchEvent(pEvent, pArea, pLocalX, pLocalY);
        }
        final IMenuItem item = (IMenuItem) pArea;
        if (pEvent.isActionDown() || pEvent.isActionMove())
        {
            if (this.mSelectedMenuItem != item)
            {
                this.unselect();
                this.mSelectedMenuItem = item;
                item.onSelected();
            }
            return true;
        }
        final boolean clicked = pEvent.isActionUp() && this.mSelectedMenuItem == item && this.mOnMenuItemClickListener != null
                && this.mOnMenuItemClickListener.onMenuItemClicked(this, item, pLocalX, pLocalY);
        this.unselect();
        return clicked;
    }

    /** A touch that no item takes unselects the selected item. */
    @Override
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent)
    {
        final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
        if (!handled)
        {
            this.unselect();
        }
        return handled;
    }

    private void unselect()
    {
        if (this.mSelectedMenuItem != null)
        {
            this.mSelectedMenuItem.onUnselected();
            this.mSelectedMenuItem = null;
        }
    }
}
