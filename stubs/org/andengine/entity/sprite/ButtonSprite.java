// Stand-in for AndEngine's ButtonSprite: tile 0 normal, 1 pressed, 2 disabled (if present); a tap inside calls onClick.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite
{
    private State mState = State.NORMAL;
    private boolean mEnabled = true;
    private OnClickListener mOnClickListener;

    public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, null);
    }

    public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager,
            final OnClickListener pOnClickListener)
    {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        this.mOnClickListener = pOnClickListener;
        this.changeState(State.NORMAL);
    }

    @Override
    protected String describeKind() { return "ButtonSprite"; }

    public void setOnClickListener(final OnClickListener pOnClickListener) { this.mOnClickListener = pOnClickListener; }
    public boolean isEnabled() { return this.mEnabled; }

    public void setEnabled(final boolean pEnabled)
    {
        // Enabling always shows the normal tile here, even while the button is pressed;
        // AndEngine's ButtonSprite only switches to normal when it was disabled, so a pressed
        // button stays pressed.
        this.mEnabled = pEnabled;
        this.changeState(pEnabled ? State.NORMAL : State.DISABLED);
    }

    private void changeState(final State pState)
    {
        this.mState = pState;
        final int tile = pState.mTileIndex;
        this.setCurrentTileIndex(tile < this.getTileCount() ? tile : 0);
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        if (!this.mEnabled)
        {
            this.changeState(State.DISABLED);
        }
        else if (pSceneTouchEvent.isActionDown())
        {
            this.changeState(State.PRESSED);
        }
        else if (pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
        {
            this.changeState(State.NORMAL);
        }
        else if (pSceneTouchEvent.isActionUp() && this.mState == State.PRESSED)
        {
            this.changeState(State.NORMAL);
            if (this.mOnClickListener != null)
            {
                this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }
        return true;
    }

    public enum State
    {
        NORMAL(0), PRESSED(1), DISABLED(2);

        private final int mTileIndex;

        State(final int pTileIndex)
        {
            this.mTileIndex = pTileIndex;
        }
    }

    public interface OnClickListener
    {
        void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }
}
