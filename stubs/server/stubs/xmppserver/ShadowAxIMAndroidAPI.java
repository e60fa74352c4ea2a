// Stand-in for the video SDK's native library "cowork" behind com.selmelin.cowork.AxIMAndroidAPI, under
// Robolectric: the library can't be had here. With this shadow registered, System.loadLibrary("cowork") is a
// no-op and the native init succeeds; every other native call of the class does nothing and answers 0/false/null.
package stubs.xmppserver;

import android.content.Context;

import com.selmelin.cowork.AxIMAndroidAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AxIMAndroidAPI.class)
public class ShadowAxIMAndroidAPI {

  @Implementation
  protected boolean jNativeInit(Context context) {

    return true;
  }
}
