// Stand-in for AndEngine's FillResolutionPolicy: the view fills all the space it gets.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy
{
}
