/* Stand-in for Google's +1 button (com.google.android.gms.plus.PlusOneButton): a plain empty view. */
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;

public class PlusOneButton extends View
{
    public PlusOneButton(Context context)
    {
        super(context);
    }

    /** The real button would +1 the given page; the stand-in keeps nothing. */
    public void initialize(String url, int activityRequestCode)
    {
    }
}
