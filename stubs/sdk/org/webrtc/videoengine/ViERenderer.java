// Stand-in for the legacy WebRTC video engine's ViERenderer (org.webrtc.videoengine): makes the surfaces
// local and remote video are drawn on. Without the native engine nothing is drawn on them.
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {

    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }

    public static SurfaceView CreateLocalRenderer(Context context) {
        return new SurfaceView(context);
    }
}
