// Stand-in for AndEngine's TMXProperty: a name/value pair from a TMX <property>.
package org.andengine.extension.tmx;

public class TMXProperty
{
    private final String mName;
    private final String mValue;

    public TMXProperty(final String pName, final String pValue)
    {
        this.mName = pName;
        this.mValue = pValue;
    }

    public String getName() { return this.mName; }
    public String getValue() { return this.mValue; }

    @Override
    public String toString()
    {
        return this.mName + "='" + this.mValue + "'";
    }
}
