// Stand-in for AndEngine's TMXLoadException: a TMX map could not be read or parsed.
package org.andengine.extension.tmx.util.exception;

public class TMXLoadException extends Exception
{
    private static final long serialVersionUID = 1L;

    public TMXLoadException(final String pMessage, final Throwable pCause)
    {
        super(pMessage, pCause);
    }
}
