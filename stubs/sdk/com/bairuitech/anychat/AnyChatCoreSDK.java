// Stand-in for the AnyChat video SDK's AnyChatCoreSDK (com.bairuitech.anychat). The native engine can't
// be had here: options are kept, but a connection always fails (reported to the base event), so there
// is no session, no other user and no camera, and every control reports failure (-1).
package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {
    private static final Map<Integer, Integer> options = new HashMap<Integer, Integer>();

    public static final CameraHelper mCameraHelper = new CameraHelper();
    public final SensorHelper mSensorHelper = new SensorHelper();
    public final VideoHelper mVideoHelper = new VideoHelper();

    private AnyChatBaseEvent baseEvent;

    public void SetBaseEvent(AnyChatBaseEvent event) {
        baseEvent = event;
    }

    public int InitSDK(int osVersion, int flags) {
        return 0;
    }

    public int Connect(String serverAddr, int port) {
        final AnyChatBaseEvent event = baseEvent;
        if (event != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    event.OnAnyChatConnectMessage(false);
                }
            });
        }
        return 0;
    }

    public int Login(String userName, String password) {
        return -1;
    }

    public int EnterRoomEx(String roomName, String password) {
        return -1;
    }

    public static int SetSDKOptionInt(int optName, int value) {
        synchronized (options) {
            options.put(optName, value);
        }
        return 0;
    }

    public static int GetSDKOptionInt(int optName) {
        synchronized (options) {
            Integer value = options.get(optName);
            return value == null ? 0 : value;
        }
    }

    public int[] GetOnlineUser() {
        return new int[0];
    }

    public String GetUserName(int userId) {
        return "";
    }

    public int UserCameraControl(int userId, int open) {
        return -1;
    }

    public int UserSpeakControl(int userId, int open) {
        return -1;
    }

    public String[] EnumVideoCapture() {
        return new String[0];
    }

    public int SelectVideoCapture(String captureName) {
        return -1;
    }

    public int LeaveRoom(int roomId) {
        return 0;
    }

    public int Logout() {
        return 0;
    }

    /** Camera capture through the Java camera API: no camera here. */
    public static class CameraHelper implements SurfaceHolder.Callback {
        private Context context;

        public void SetContext(Context context) {
            this.context = context;
        }

        public int GetCameraNumber() {
            return 0;
        }

        public void SelectVideoCapture(int index) {
        }

        public void surfaceCreated(SurfaceHolder holder) {
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /** Orientation sensor for the video: nothing to follow without a session. */
    public static class SensorHelper {
        public void InitSensor(Context context) {
        }

        public void DestroySensor() {
        }
    }

    /** Surfaces that show other users' video: kept by index, no video is drawn. */
    public static class VideoHelper {
        private final Map<Integer, SurfaceHolder> surfaces = new HashMap<Integer, SurfaceHolder>();
        private final Map<Integer, Integer> users = new HashMap<Integer, Integer>();

        public int bindVideo(SurfaceHolder holder) {
            int index = surfaces.size();
            surfaces.put(index, holder);
            return index;
        }

        public void SetVideoUser(int index, int userId) {
            users.put(index, userId);
        }
    }
}
