// Stand-in for AndEngine's TMXTiledMap: map size, properties, tilesets and object groups of a TMX file.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXTiledMap
{
    private final int mTileColumns;
    private final int mTileRows;
    private final int mTileWidth;
    private final int mTileHeight;
    final TMXProperties<TMXTiledMapProperty> mTMXTiledMapProperties = new TMXProperties<TMXTiledMapProperty>();
    final ArrayList<TMXTileSet> mTMXTileSets = new ArrayList<TMXTileSet>();
    final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();

    public TMXTiledMap(final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight)
    {
        this.mTileColumns = pTileColumns;
        this.mTileRows = pTileRows;
        this.mTileWidth = pTileWidth;
        this.mTileHeight = pTileHeight;
    }

    public int getTileColumns() { return this.mTileColumns; }
    public int getTileRows() { return this.mTileRows; }
    public int getTileWidth() { return this.mTileWidth; }
    public int getTileHeight() { return this.mTileHeight; }
    public TMXProperties<TMXTiledMapProperty> getTMXTiledMapProperties() { return this.mTMXTiledMapProperties; }
    /**
     * Returns a new array copied from the list, unlike AndEngine, which returns its ArrayList
     * itself; adding to this result leaves the map unchanged.
     */
    public TMXTileSet[] getTMXTileSets() { return this.mTMXTileSets.toArray(new TMXTileSet[0]); }
    public ArrayList<TMXObjectGroup> getTMXObjectGroups() { return this.mTMXObjectGroups; }
}
