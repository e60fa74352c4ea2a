// Stand-in for the legacy WebRTC video engine's CaptureCapabilityAndroid (org.webrtc.videoengine): one
// capture size and frame rate a camera offers, filled by the native engine. The callers only pass it
// on, so it has no members here.
package org.webrtc.videoengine;

public class CaptureCapabilityAndroid {
}
