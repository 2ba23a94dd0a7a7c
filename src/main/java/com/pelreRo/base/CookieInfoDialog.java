/*
 * Takes an Activity in its constructor and keeps no state or behaviour.
 */
package com.pelreRo.base;

import android.app.Activity;

public class CookieInfoDialog
{
    public CookieInfoDialog(Activity act)
    {
    }
}
