/*
 * A demo activity that drives AxIMAndroidAPI from three buttons. The start button creates the API
 * on first use, registers the activity as its listener, chooses the first camera and starts a
 * session with fixed arguments. The stop button ends the session. The third button steps through
 * the capture capabilities reported by the native layer. Status codes arrive in HandleMessage,
 * which maps known codes to a description and prints it. onDestroy stops the session and
 * unregisters the listener.
 */
package com.selmelin.cowork;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landavan.R;

import java.util.List;

import org.webrtc.videoengine.CaptureCapabilityAndroid;

public class MainActivity extends Activity implements AxIMMessageListener{

	/** 
	 * 视频接口对象 
	 */
	AxIMAndroidAPI aximApi = null;
	/**
	 * Incremented before use, so the first tap applies index 1. With three capabilities,
	 * successive taps apply 1, 2, 0, 1.
	 */
	int captureCapabilityIndex = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		
		Button b1 = (Button) this.findViewById(R.id.start);
		Button b2 = (Button) this.findViewById(R.id.stop);
		Button b3 = (Button) this.findViewById(R.id.download_open);
		b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	final LinearLayout share = (LinearLayout) findViewById(R.array.kline_indicate_details);
            	// The API, and with it native init and listener registration, is created only
            	// once, on the first start tap.
            	if(aximApi == null){
            		aximApi = new AxIMAndroidAPI(getApplicationContext());
                    aximApi.RegisterMessageListener( MainActivity.this); // Register message listener 注册消息侦听器
            	}
            	// While a session runs, a dialog is shown instead of starting again.
            	if(aximApi.IsInService() == true){
            	 	new AlertDialog.Builder(MainActivity.this)
					.setTitle("当前正在服务中...")
					.create()
					.show();
            	}
            	else{
    				List camera = aximApi.GetCameraDeviceList();
    				// Only the first listed camera is used. With no cameras, the name stays at its
    				// empty default.
    				if(camera.size() > 0){
    				   	aximApi.SetCameraDeviceName(((AxIMCameraDeviceInfo)camera.get(0)).deviceUniqueName);
    				   	Log.d("MainActivity", ((AxIMCameraDeviceInfo)camera.get(0)).deviceUniqueName);
    				}
    				// The empty work group keeps the API's current work group.
    				aximApi.StartAgent("192.168.0.32", 5222, "2012", "中国人", "userid", "<b>中国人信息</b>", "", "", "0", share);
            	}
            }
        });
		
		b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Before the first start tap there is no API to stop.
            	if(aximApi == null) return;
            	aximApi.StopAgent();
            }
        });
		
		b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(aximApi == null) return;
            	CaptureCapabilityAndroid[] list =  aximApi.GetCaptureCapabilities();
				captureCapabilityIndex++;
				if(captureCapabilityIndex >= list.length){
					captureCapabilityIndex = 0;
				}
				aximApi.SetCaptureCapability(list[captureCapabilityIndex], false);
            }
        });
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.raw.beep, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		if(aximApi != null){
			aximApi.StopAgent();
			// The session is stopped before unregistering, so this activity still receives the
			// messages produced while stopping.
			aximApi.UnRegisterMessageListener(this);
		}
		super.onDestroy();
	}
	
	@Override
	public void HandleMessage(String msg, int code, int sub_code) {
		// Codes not listed below print an empty line.
		String str = "";
		if(code == 669 ||  code == 8){
			str = "请求关闭视频";
		}else if(code == 2){
			str = "登录成功";
		}else if(code == 662){
			str = "当前无座席，要求离开请求队列,同时关闭视频";
		}
		else if(code == 663){
			// Per this text, sub_code 0x0305 means position 3 in the queue and about 5 minutes of
			// waiting.
			str = "加入座席请求队列成功，sub_code值高八位表示在队列中的位置，低八位表示所要等待的大概时间（分钟），msg表示提示文本";
		}else if(code == 664){
			str = "加入座席请求队列失败，可能当前无座席或工作组不存在";
		}else if(code == 670){
			str = "视频见证服务开始（从座席房间会话建立起，此时视频可能尚未连接）, msg为房间号";
			System.out.println(msg);
		}else if(code == 671){
			str = "视频见证服务结束（座席房间会话结束，视频连接可能先于会话结束）, msg为房间号";
		}
		else if(code == 672){
			str = "视频见证结果（XML格式结果，可能在视频连接时、也可能在视频连接结束后发送）, 由应用层自身解析XML内容";
			System.out.println(msg);
		}
		else if(code == 689){
			str = "视频连接初始化";
		}
		else if(code == 690){
			str = "视频连接完成（session层连接完成，此时音视频数据通讯层存在不通的可能）";
		}
		else if(code == 691){
			str = "视频连接结束";
		}
		else if(code == 673){
			str = "座席等待超时";
		}
		
		// Runs on whichever thread calls OnStateMessage, so the method only prints and does no UI
		// work.
		System.out.println(str);
	}
}
