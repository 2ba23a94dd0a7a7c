// Stand-in for AndEngine's HorizontalAlign: alignment of the lines of a Text.
package org.andengine.util.adt.align;

public enum HorizontalAlign
{
    LEFT, CENTER, RIGHT
}
