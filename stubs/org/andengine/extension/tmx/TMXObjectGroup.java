// Stand-in for AndEngine's TMXObjectGroup: a named group of map objects with its properties.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXObjectGroup
{
    private final String mName;
    private final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();
    private final TMXProperties<TMXObjectGroupProperty> mTMXObjectGroupProperties = new TMXProperties<TMXObjectGroupProperty>();

    public TMXObjectGroup(final String pName)
    {
        this.mName = pName;
    }

    public String getName() { return this.mName; }
    public ArrayList<TMXObject> getTMXObjects() { return this.mTMXObjects; }
    public TMXProperties<TMXObjectGroupProperty> getTMXObjectGroupProperties() { return this.mTMXObjectGroupProperties; }
}
