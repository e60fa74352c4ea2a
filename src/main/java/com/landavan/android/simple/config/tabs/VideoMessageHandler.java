/*
 * Dispatches the video queue's status messages by code: each branch updates the status text, moves
 * the queue and room session forward, or reports the witness result. 1012 picks an audio server
 * and starts the agent, and 1009 then needs the server IP that 1012 stored in extraParam to
 * connect, log in and enter the room. The handler shares many fields with HtKaiHuVideoActivity:
 * stateCode written by ServerDataCallback, extraParam passed from 1012 to 1009, and the handled
 * flag that links 1009, 1008 and 1007.
 */
package com.landavan.android.simple.config.tabs;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class VideoMessageHandler extends Handler {
    final HtKaiHuVideoActivity activity;

    VideoMessageHandler(HtKaiHuVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msgIn) {
        // obj is cast to String for every code, so any message sent here must carry a String or
        // null, or the cast throws ClassCastException.
        String body = (String)msgIn.obj;
        String message = null;
        // Both close codes share this teardown of queue agent, room and login before their own
        // branch sets the text.
        if (msgIn.what == 1016 || msgIn.what == 1015) {
            activity.queueApi.StopAgent();
            activity.anyChatSdk.LeaveRoom(-1);
            activity.anyChatSdk.Logout();
        }
        JSONObject message_json;
        if (msgIn.what == 1016) {//请求关闭
            Logger.log("WBDDD", "REQUEST_STOPAGENT: " + msgIn.obj);
            activity.videoStatusText.setText("请求关闭视频");

        } else if (msgIn.what == 1015) {
            Logger.log("WBDDD", "CONNECTCLOSED: " + msgIn.obj);
            // While counter is 0 this branch shows the connecting text and leaves counter at 0;
            // only a nonzero counter shows the close text and keeps counting up.
            if (activity.counter == 0) {
                activity.videoStatusText.setText("正在进行视频连接...");
            } else {
                activity.videoStatusText.setText("请求关闭视频");
                activity.counter++;
            }
        } else if (msgIn.what == 1001) {
            Logger.log("WBDDD", "LOGIN_SUCCEES: " + msgIn.obj);
            activity.videoStatusText.setText("登录成功");

        } else if (msgIn.what == 1004) {
            Logger.log("WBDDD", "JOIN_QUEUE_SUCCEES: " + msgIn.obj);
            try {
                // optString returns an empty string for a missing key, so message stays null only
                // if parsing throws; statusMessage keeps any earlier value when otherMsg is
                // missing.
                message_json = new JSONObject(body);
                JSONObject otherMsg = message_json.optJSONObject("otherMsg");
                message = message_json.optString("message");
                if (otherMsg != null) {
                    activity.statusMessage = String.valueOf(otherMsg.optInt("waitNum"));
                } else {
                    activity.videoStatusText.setText("数据返回出错");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so the queue panel replaces the start panel.
            activity.linkQueueLayout.setVisibility(0);
            activity.linkStartLayout.setVisibility(8);
            // The animation is stopped once and its reference dropped, so a later 1004 skips this.
            if (activity.animationDrawable != null) {
                activity.animationDrawable.stop();
                activity.animationDrawable = null;
            }
            if (activity.statusMessage != null && message != null) {
                activity.videoStatusText.setText("您当前排在第" + activity.statusMessage + "位");
                activity.queueStatusText.setText(activity.statusMessage);
                TextView waitTime = (TextView) activity.findViewById(R.id.waitTimeText);
                waitTime.setVisibility(0);
                // Estimates two minutes per person ahead, e.g. waitNum 3 gives 6 minutes; when
                // statusMessage was set here from optInt it is always an integer string, since a
                // missing waitNum yields 0.
                waitTime.setText("预计等待时间:" + String.valueOf(Integer.valueOf(activity.statusMessage) * 2) + "分钟");
            } else {
                activity.videoStatusText.setText("数据返回出错");
            }
        } else if (msgIn.what == 1005) {
            Logger.log("WBDDD", "JOIN_QUEUE_ERROR: " + msgIn.obj);
            // Unlike 1015 and 1016, a queue error stops the agent and logs out without leaving the
            // room.
            activity.queueApi.StopAgent();
            activity.anyChatSdk.Logout();
            activity.videoStatusText.setText("加入座席请求队列失败，可能当前无座席或工作组不存在");
        } else if (msgIn.what == 1008) {
            Logger.log("WBDDD", "AGENTVIDEOWITNESS_RESULT: " + (String) msgIn.obj);
            try {
                message_json = new JSONObject(body);
                JSONObject otherMsg = message_json.optJSONObject("otherMsg");
                if (otherMsg != null) {
                    // pass is stored as the text true or false, with optBoolean giving false when
                    // it is missing; these fields are set before handleVideoResult runs below.
                    activity.videoResult = String.valueOf(otherMsg.optBoolean("pass"));
                    activity.videoReason = otherMsg.optString("reason");
                    activity.roomNo = otherMsg.optString("roomId");
                } else {
                    activity.videoStatusText.setText("数据返回出错");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // handled makes the result event and handleVideoResult run once per session,
            // whichever of 1008 or 1007 arrives first; 1009 clears it.
            if (!activity.handled) {
                EventBus.getDefault().post(new StatusEvent("AGENTVIDEOWITNESS_RESULT"));
                activity.handleVideoResult();
                activity.handled = true;
            }
        } else if (msgIn.what == 1012) {
            Logger.log("WBDDD", "GET_MEDIA_SERVER_LIST: " + msgIn.obj);
            List new_server_list = activity.queueApi.GetAgentaudioserverList();
            // stateCode must be an integer string; Integer.valueOf throws NumberFormatException
            // otherwise, including on null.
            activity.audioServer = activity.pickAudioServer(new_server_list, activity.defaultCount, Integer.valueOf(activity.stateCode).intValue());

            // A null from pickAudioServer means no server was chosen, and the agent is not
            // started.
            if (activity.audioServer == null) {
                Logger.log("WBDDD", "no free server!");
                activity.videoStatusText.setText("无空闲服务器");
            } else {
                Logger.log("WBDDD", "Server name: " + activity.audioServer.getServerName() + ", netType: " + Integer.valueOf(activity.stateCode).intValue());
                // extraParam set here is the address that 1009 later connects to.
                activity.startParam = activity.audioServer.getDomain();
                activity.extraParam = activity.audioServer.getServerIP();
                Logger.log("WBDDD", "domain: " + activity.startParam + ", server_ip: " + activity.extraParam);
                // The agent starts before the text is parsed, so a JSON error only leaves the
                // status text unchanged.
                activity.startVideoAgent();
                try {
                    message_json = new JSONObject(body);
                    message = message_json.optString("message");
                    // After a successful parse message is never null, so a missing message shows
                    // as empty text.
                    if (message != null) {
                        activity.videoStatusText.setText(message);
                    } else {
                        activity.videoStatusText.setText("数据返回出错");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (msgIn.what == 1006) {
            Logger.log("WBDDD", "AGENTSERVICE_START: " + (String) msgIn.obj);
            activity.videoStatusText.setText("视频见证服务开始（从座席房间会话建立起，此时视频可能尚未连接）");
        } else if (msgIn.what == 1007) {
            Logger.log("WBDDD", "AGENTSERVICE_FINISH: " + (String) msgIn.obj);
            if (!activity.handled) {
                EventBus.getDefault().post(new StatusEvent("AGENTVIDEOWITNESS_RESULT"));
                activity.handleVideoResult();
                activity.handled = true;
            }

        } else if (msgIn.what == 1009) {
            Logger.log("WBDDD", "AGENTVIDEO_INIT: " + (String) msgIn.obj);
            // The login name is platform, a hyphen and the queue user id, e.g. platform android
            // with id 42 gives android-42.
            String username = activity.platform + "-" + activity.queueApi.getUserId();
            String server_port = activity.queueApi.getRoomBean().getServer_port();
            // extraParam is null until a 1012 has picked a server; server_port must be a decimal
            // string, or Integer.parseInt throws NumberFormatException.
            if (server_port != null && activity.extraParam != null) {
                activity.anyChatSdk.Connect(activity.extraParam, Integer.parseInt(server_port));
                activity.anyChatSdk.Login(username, "");
                activity.anyChatSdk.EnterRoomEx(activity.queueApi.getRoomId(), "");
                activity.videoStatusText.setText("视频连接初始化");
            } else {
                activity.videoStatusText.setText("未能获取服务器地址或端口号");
                activity.queueApi.StopAgent();
                activity.anyChatSdk.Logout();
            }
            // The reset runs on both branches, including when the address or port was missing.
            activity.handled = false;
        } else if (msgIn.what == 1010) {
            Logger.log("WBDDD", "AGENTVIDEO_INPROGRESS: " + (String) msgIn.obj);
            activity.videoStatusText.setText("视频连接完成（session层连接完成，此时音视频数据通讯层存在不通的可能）");
        } else if (msgIn.what == 1011) {
            // Only clears the closing flag and shows the end text; this code does no teardown of
            // its own.
            activity.closing = false;
            activity.videoStatusText.setText("视频连接结束");

        } else if (msgIn.what == 1017) {
            // A wait timeout only changes the text and leaves the agent and login running.
            activity.videoStatusText.setText("座席等待超时,请放弃等待后重试!");
        } else if (msgIn.what == 1018) {//座席房间会话连接异常
            Logger.log("WBDDD", "CONNECTION_CLOSED_ON_ERROR: " + (String) msgIn.obj);
            try {
                message_json = new JSONObject(body);
                message = message_json.optString("message");
                if (message != null) {
                    activity.videoStatusText.setText(message);
                } else {
                    activity.videoStatusText.setText("数据返回出错");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Unlike 1008 and 1007, an error close reports the result every time, without checking
            // or setting handled.
            EventBus.getDefault().post(new StatusEvent("AGENTVIDEOWITNESS_RESULT"));
            activity.handleVideoResult();
        } else if (msgIn.what == 1002) {
            Logger.log("WBDDD", "LOGIN_FAIL: " + (String) msgIn.obj);
            // msg stays null if parsing throws, so the toast then reads null followed by the retry
            // text.
            String msg = null;
            try {
                message_json = new JSONObject(body);
                String file = message_json.optString("message");
                if (file != null) {
                    activity.videoStatusText.setText(file);
                    msg = file;
                } else {
                    activity.videoStatusText.setText("数据返回出错");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(activity.getApplicationContext(), msg + "，请重新尝试", Toast.LENGTH_SHORT).show();
            // As with 1005, a login failure stops the agent and logs out.
            activity.queueApi.StopAgent();
            activity.anyChatSdk.Logout();
        }
    }
}
