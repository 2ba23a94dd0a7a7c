// Stand-in for AndEngine's IResolutionPolicy: how the render view is sized (the stand-in draws nothing, so it only marks the choice).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy
{
}
