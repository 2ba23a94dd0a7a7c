// Stand-in for AndEngine's TMXProperties: a list of TMX properties.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXProperties<T extends TMXProperty> extends ArrayList<T>
{
    private static final long serialVersionUID = 1L;

    public boolean containsTMXProperty(final String pName, final String pValue)
    {
        for (final T property : this)
        {
            if (property.getName().equals(pName) && property.getValue().equals(pValue))
            {
                return true;
            }
        }
        return false;
    }
}
