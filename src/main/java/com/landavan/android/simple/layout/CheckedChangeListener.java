/*
 * Stores the inverse of a compound button's checked state into the owner's shared globals flag
 * whenever the button toggles.
 */
package com.landavan.android.simple.layout;

import android.widget.CompoundButton;

class CheckedChangeListener
    implements CompoundButton.OnCheckedChangeListener
{
final WebPageView2 owner;

CheckedChangeListener( WebPageView2 webpageview21 )
{
    owner = webpageview21;
}

@Override
public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
{
    owner.globals.flagP = !flag;
}
}
