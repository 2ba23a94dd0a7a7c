// Stand-in for AndEngine's TMXTiledMapProperty: a property of the map.
package org.andengine.extension.tmx;

public class TMXTiledMapProperty extends TMXProperty
{
    public TMXTiledMapProperty(final String pName, final String pValue)
    {
        super(pName, pValue);
    }
}
