/*
 * Callback contract for receiving an activity's request code, result code and intent.
 */
package com.landavan.android.simple.app;

import android.content.Intent;

public abstract interface ActivityResultCallback
{
  public abstract void onActivityResult(int requestCode, int resultCode, Intent  intent);
}
