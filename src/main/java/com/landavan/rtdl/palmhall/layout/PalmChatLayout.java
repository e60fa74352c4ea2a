/*
 * Hosts a tabbed chat screen: each service key from the global list becomes a tab in the title
 * strip and a ViewPager page showing that key's chat activity window, with one shared input bar
 * below. onCreate resets the global chat lists and fetches the service list on a background
 * thread. addContentList then builds the pages and tabs, and init, which must come after it, wires
 * up the views and opens the first page. The listener classes read this object's package fields,
 * and each page is reached through ApplicationGlobal maps keyed by service key: handlers, session
 * tickets and closed flags.
 */
package com.landavan.rtdl.palmhall.layout;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.rtdl.palmhall.adapter.ExpressAdapter;
import com.landavan.rtdl.palmhall.adapter.RtChatMenuGridViewAdapter;
import com.landavan.rtdl.palmhall.bean.CurrentViewIsClose;
import com.landavan.rtdl.palmhall.bean.My_map;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.chatitem.NewAddActivity;
import com.landavan.rtdl.palmhall.chatitem.RtChatCustomManager;
import com.landavan.rtdl.palmhall.chatitem.RtChatCustomManagerFive;
import com.landavan.rtdl.palmhall.chatitem.RtChatCustomManagerFour;
import com.landavan.rtdl.palmhall.chatitem.RtChatCustomManagerOne;
import com.landavan.rtdl.palmhall.chatitem.RtChatCustomManagerSix;
import com.landavan.rtdl.palmhall.chatitem.RtChatCustomManagerThire;
import com.landavan.rtdl.palmhall.chatitem.RtChatCustomManagerTwo;
import com.landavan.rtdl.palmhall.chatitem.RtChatCustomerNetwork;
import com.landavan.rtdl.palmhall.chatitem.RtChatInfomation;
import com.landavan.rtdl.palmhall.chatitem.RtChatMessage;
import com.landavan.rtdl.palmhall.db.ChatMessageManager;
import com.landavan.rtdl.palmhall.thread.MyThread_getClient;
import com.landavan.rtdl.palmhall.thread.MyThread_sendPic;
import com.landavan.rtdl.palmhall.ui.RecordButton;
import com.landavan.rtdl.palmhall.ui.RtChatDefindLayout;
import com.landavan.rtdl.palmhall.util.AddChatMessage;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 掌厅聊天主界面（页面 10320）：上方为各客服的标签，中间ViewPager中每页是一个客服聊天Activity，
 * 下方为输入栏（文字、表情、语音、图片）。客服列表由MyThread_getClient取得，回调36后才建立界面。
 * Handler与各监听器的实现在同包的 PalmChatHandler、PalmChat…Listener 等类中。
 */
public class PalmChatLayout extends ActivityGroup {

	/** 拍照请求码 */
	static final int TAKE_PICTURE = 1;
	/** 相册选择请求码，ImgFileListActivity以8返回 */
	static final int PICK_PICTURE = 10;

	/**
	 * Shown by onCreate while the service list loads; onDestroy dismisses it if it is still
	 * showing.
	 */
	ProgressDialog pd;
	TextView customerstateText;
	/**
	 * keyList, pageViews and the tabs are filled together in addContentList. Index i in keyList is
	 * therefore pager position i, and its key finds that page's tab in titleViewMap.
	 */
	ArrayList<String> keyList = new ArrayList<String>();
	HashMap<String, RtChatDefindLayout> titleViewMap = new HashMap<String, RtChatDefindLayout>();
	ArrayList<View> pageViews = new ArrayList<View>();
	ViewPager viewPager;
	EditText chat_editbody;
	ImageView sendImageView;
	RecordButton recordButton;
	View menuButton;
	View expressionImg;
	View backButton;
	LinearLayout conetentlayout;
	LinearLayout rt_chat_content_item1;
	LinearLayout rt_chat_content_item2;
	GridView rt_chat_menulayout;
	GridView expressGrid;
	Bundle bundle;
	Handler handler;
	ExecutorService executorService;
	String sessionTicket;
	boolean toActivate = false;
	/** 菜单状态（0：非阻塞消息，1：阻塞消息） */
	int state = 0;
	/** 0：切换到语音，1：切换回文字，2：发送文字 */
	int bottomState = 0;
	/**
	 * False while the input bar is in voice mode; in that state the menu button only shows a
	 * toast.
	 */
	boolean canClick = true;
	boolean thisActivitycanclose = true;
	/**
	 * Camera output path. takePicture writes to its argument, but onActivityResult sends this
	 * field, so callers must store the same path here first.
	 */
	String fileName = "";
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		bundle = getIntent().getExtras();
		// Falls back to an empty Bundle so extra() can read from it without a null check.
		if (bundle == null) {
			bundle = new Bundle();
		}
		handler = new PalmChatHandler(this);
		// Published globally so other parts of the program can post to this screen. onDestroy
		// clears it only if it still holds this instance's handler.
		ApplicationGlobal.parentHandler = handler;
		ApplicationGlobal.ISINPALMCHAT = true;
		// 录音与下载的文件放在缓存目录下
		ApplicationGlobal.basePath = RecordButton.getExternalCacheDir(this).getPath() + "/";
		ApplicationGlobal.chatMessageManager = new ChatMessageManager(this);
		// 每次进入都重新取客服列表
		ApplicationGlobal.chatViewSignList.clear();
		// Page handlers registered by earlier screens are dropped as well, so lookups by key find
		// only pages of this screen.
		ApplicationGlobal.allHandlerList.clear();
		ApplicationGlobal.allHandler.clear();
		pd = ProgressDialog.show(this, "", "正在连接客服，请稍候...");
		// The list request runs off the UI thread; extra() turns any missing extra into an empty
		// string.
		new Thread(new MyThread_getClient(this, handler, extra("work"), extra("type"), extra("flag"))).start();
	}

	private String extra(String key) {
		// Example: with no "flag" extra, getString returns null and this method returns "".
		String value = bundle.getString(key);
		return value == null ? "" : value;
	}

	/**
	 * 按客服列表建立标签和页面；每页是按标识启动的聊天Activity的窗口。
	 */
	void addContentList() {
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.rt_chat_titlelayout);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < ApplicationGlobal.chatViewSignList.size(); i++) {
			String key = (String) ApplicationGlobal.chatViewSignList.get(i);
			// Skips keys already added, so a repeated key, or a second call, never creates a
			// second page or tab.
			if (keyList.contains(key)) {
				continue;
			}
			Intent intent = new Intent(this, getChatActivity(key));
			intent.putExtra("type", key);
			// LocalActivityManager starts the chat activity under the key as its id, and the page
			// is that activity's window decor view.
			View page = getLocalActivityManager().startActivity(key, intent).getDecorView();
			keyList.add(key);
			pageViews.add(page);

			// Inflated without attaching, so the tab can be set up before the explicit addView.
			// Each tab starts with setIsVisiblie and setcontentisshow both false.
			RtChatDefindLayout title = (RtChatDefindLayout) inflater.inflate(R.layout.rt_chat_title_item, titleLayout, false);
			title.setIsVisiblie(false);
			title.setcontentisshow(false);
			// Key 202001 gets the message-tab listener and 202005 the info-tab listener. Every
			// other key gets the customer-tab listener, with its icon chosen by key.
			if (key.equals("202001")) {
				title.setContentImageView(R.drawable.rt_chat_message_unonline);
				title.setOnClickListener(new PalmChatMessageTabListener(this, title));
			} else if (key.equals("202005")) {
				title.setContentImageView(R.drawable.rt_unbumingtouxiang);
				title.setOnClickListener(new PalmChatInfoTabListener(this, title));
			} else {
				if (key.equals("202003")) {
					title.setContentImageView(R.drawable.rt_chat_customerwoman_unonline);
				} else if (key.equals("202002")) {
					title.setContentImageView(R.drawable.rt_chat_customer_unonline);
				} else {
					title.setContentImageView(R.drawable.rt_unbumingtouxiang);
				}
				title.setOnClickListener(new PalmChatCustomerTabListener(this, title));
			}
			titleLayout.addView(title);
			titleViewMap.put(key, title);
		}
	}

	/**
	 * 标识与聊天界面的对应关系；其余标识（如202003-1）由NewAddActivity按type处理。
	 */
	private Class getChatActivity(String key) {
		if (key.equals("202001")) {
			return RtChatMessage.class;
		} else if (key.equals("202002")) {
			return RtChatCustomerNetwork.class;
		} else if (key.equals("202003")) {
			return RtChatCustomManager.class;
		} else if (key.equals("202005")) {
			return RtChatInfomation.class;
		} else if (key.equals("202010")) {
			return RtChatCustomManagerOne.class;
		} else if (key.equals("202011")) {
			return RtChatCustomManagerTwo.class;
		} else if (key.equals("202012")) {
			return RtChatCustomManagerThire.class;
		} else if (key.equals("202013")) {
			return RtChatCustomManagerFour.class;
		} else if (key.equals("202014")) {
			return RtChatCustomManagerFive.class;
		} else if (key.equals("202015")) {
			return RtChatCustomManagerSix.class;
		}
		return NewAddActivity.class;
	}

	void init(Bundle bundle) {
		customerstateText = (TextView) findViewById(R.id.rt_chat_customerstate);
		viewPager = (ViewPager) findViewById(R.id.rt_chat_viewpager);
		chat_editbody = (EditText) findViewById(R.id.rt_chat_editbody);
		sendImageView = (ImageView) findViewById(R.id.rt_chat_sendimage);
		recordButton = (RecordButton) findViewById(R.id.rt_chat_recordbutton);
		menuButton = findViewById(R.id.rt_chat_menubutton);
		expressionImg = findViewById(R.id.rt_chat_expression);
		backButton = findViewById(R.id.rt_chat_back);
		conetentlayout = (LinearLayout) findViewById(R.id.rt_chat_contentlayout);
		rt_chat_content_item1 = (LinearLayout) findViewById(R.id.rt_chat_content_item1);
		rt_chat_content_item2 = (LinearLayout) findViewById(R.id.rt_chat_content_item2);
		rt_chat_menulayout = (GridView) findViewById(R.id.rt_chat_menulayout);
		expressGrid = (GridView) findViewById(R.id.rt_chat_expressgrid);

		// The adapter holds pageViews itself, so the pages must already exist, which means
		// addContentList has to run before init.
		viewPager.setAdapter(new ChatPagerAdapter(pageViews));
		RtChatMenuGridViewAdapter menuAdapter = new RtChatMenuGridViewAdapter(this);
		menuAdapter.setState(state);
		rt_chat_menulayout.setAdapter(menuAdapter);
		rt_chat_menulayout.setOnItemClickListener(new PalmChatMenuItemListener(this));
		expressGrid.setAdapter(new ExpressAdapter(this));
		expressGrid.setOnItemClickListener(new ExpressClickListener(this));

		chat_editbody.addTextChangedListener(new PalmChatInputWatcher(this));
		menuButton.setOnClickListener(new PalmChatMenuButtonListener(this));
		expressionImg.setOnClickListener(new PalmChatExpressionButtonListener(this));
		sendImageView.setOnClickListener(new PalmChatSendButtonListener(this));
		backButton.setOnClickListener(new PalmChatBackButtonListener(this));

		// 默认打开的客服：进入时指定的类型，否则为服务端给出的默认客服，否则第一个
		int current = keyList.indexOf(bundle.getString("type"));
		if (current < 0) {
			current = keyList.indexOf(ApplicationGlobal.defaultNum);
		}
		if (current < 0) {
			current = 0;
		}
		// The pager is positioned before its page-change listener is set, so this first move does
		// not trigger it. The tab click and the onPageSelected call below do that work explicitly.
		viewPager.setCurrentItem(current);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		titleViewMap.get(keyList.get(current)).performClick();
		onPageSelected(current);
	}

	void touch() {
		chat_editbody.setOnClickListener(new PalmChatInputClickListener(this));
		// Lets the record button post to the same handler the rest of this screen uses.
		recordButton.setHandler(handler);
	}

	/**
	 * 切换到某个客服页：清除其未读提示，并通知该页开始会话（38）和清零未读（49）。
	 */
	void onPageSelected(int position) {
		String key = keyList.get(position);
		RtChatDefindLayout title = titleViewMap.get(key);
		// A key may have no tab or no registered page handler, so each is checked for null before
		// use.
		if (title != null) {
			title.setcontentisshow(false);
		}
		if (customerstateText != null) {
			customerstateText.setVisibility(View.GONE);
		}
		Handler page = (Handler) ApplicationGlobal.allHandlerList.get(key);
		if (page != null) {
			page.sendEmptyMessage(49);
			page.sendEmptyMessage(38);
		}
	}

	/**
	 * Compares tabs by identity, in keyList order, and returns 0 when the tab is not in the map.
	 */
	int getCurrentPosition(RtChatDefindLayout layout) {
		for (int i = 0; i < keyList.size(); i++) {
			if (titleViewMap.get(keyList.get(i)) == layout) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 把自己发出的一条消息交给当前页显示（消息2，数据在"newchat"中）。
	 */
	void selectViewSend(RtChatBean bean) {
		// There is nothing to route to before any page exists.
		if (keyList.size() == 0) {
			return;
		}
		// The current pager index gives the key, and the key gives that page's handler. If the
		// page never registered a handler, the message is dropped.
		Handler page = (Handler) ApplicationGlobal.allHandlerList.get(keyList.get(viewPager.getCurrentItem()));
		if (page != null) {
			Message msg = new Message();
			msg.what = 2;
			Bundle data = new Bundle();
			data.putSerializable("newchat", bean);
			msg.setData(data);
			page.sendMessage(msg);
		}
	}

	String getdate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 表情图片转成带图片的表情代码，如 rt_5 对应 face.xml 中 face\5.png 的代码 [B005]。
	 */
	SpannableString imageToSpannableString(Context context, int resId) {
		// Example: entry name rt_5 has indexOf("_") equal to 2, so substring(3) is "5" and the
		// lookup path is face\5.png. Only the text after the first underscore is kept.
		String name = context.getResources().getResourceEntryName(resId);
		String code = new My_map(context).setChangeMsg("face\\" + name.substring(name.indexOf("_") + 1) + ".png").toString();
		SpannableString spannableString = new SpannableString(code);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		// The image span covers the whole code, so the field shows the picture while its text
		// remains the code.
		spannableString.setSpan(new ImageSpan(context, bitmap), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	void takePicture(String fileName) {
		File file = new File(fileName);
		// Parent folders are created so the camera app can write the file at the given path.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera results use the stored fileName field. Gallery results need result code 8 and
		// carry their path in the "filename" extra. Any other result is ignored.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			sendPicture(fileName);
		} else if (requestCode == PICK_PICTURE && resultCode == 8 && data != null) {
			sendPicture(data.getStringExtra("filename"));
		}
	}

	/**
	 * 本地先显示图片，再上传并发送到当前会话；会话已关闭时同发文字一样交给该页重新建立会话（55）。
	 */
	void sendPicture(String path) {
		// Returns for a null or missing file, or when no page exists yet.
		if (path == null || !new File(path).exists() || keyList.size() == 0) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes a subsampled bitmap for the local message instead of the full-size image.
		options.inSampleSize = 6;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// The picture is shown locally first, so it appears even if the session turns out to be
		// closed.
		selectViewSend(AddChatMessage.addChatMessage(1, true, bitmap, path, getdate()));
		String key = keyList.get(viewPager.getCurrentItem());
		// isSessionClosed also clears the flag, so it is called only once per send. A closed
		// session is handed to the page with message 55, and no upload starts.
		if (isSessionClosed(key)) {
			((Handler) ApplicationGlobal.allHandlerList.get(key)).sendEmptyMessage(55);
			return;
		}
		// A single cached pool is created on first use and reused for later pictures.
		if (executorService == null) {
			executorService = Executors.newCachedThreadPool();
		}
		executorService.execute(new MyThread_sendPic(this, (String) ApplicationGlobal.allSessionTicketList.get(key), getdate(), null, path, handler, true));
	}

	/**
	 * 会话是否已关闭；已关闭时清除标记（与发文字、语音时相同）。
	 */
	private boolean isSessionClosed(String key) {
		// Reads and clears the flag. Example: for key 202003 with customerManagerIsClose true,
		// this returns true and leaves the flag false, so the next call returns false. A key with
		// neither a fixed flag nor a currentTypeIsClose entry returns false.
		boolean closed = false;
		if (key.equals("202003")) {
			closed = ApplicationGlobal.customerManagerIsClose;
			ApplicationGlobal.customerManagerIsClose = false;
		} else if (key.equals("202003-1")) {
			closed = ApplicationGlobal.customerManager1IsClose;
			ApplicationGlobal.customerManager1IsClose = false;
		} else if (key.equals("202003-2")) {
			closed = ApplicationGlobal.customerManager2IsClose;
			ApplicationGlobal.customerManager2IsClose = false;
		} else if (key.equals("202001")) {
			closed = ApplicationGlobal.MessageIsClose;
			ApplicationGlobal.MessageIsClose = false;
		} else if (key.equals("202002")) {
			closed = ApplicationGlobal.netWorkManagerIsClose;
			ApplicationGlobal.netWorkManagerIsClose = false;
		} else if (ApplicationGlobal.currentTypeIsClose.get(key) != null) {
			CurrentViewIsClose close = ApplicationGlobal.currentTypeIsClose.get(key);
			closed = close.isClose();
			close.setClose(false);
		}
		return closed;
	}

	/**
	 * 关闭聊天（消息2457），同点击返回。
	 */
	void closePalmChat() {
		// Runs the back button's own handler rather than repeating its steps.
		new PalmChatBackButtonListener(this).onClick(backButton);
	}

	/**
	 * 退出后把总未读数告诉首页，由首页刷新提示。
	 */
	void notifyPush() {
		// Example: 2 unread messages, 0 network and 3 manager give an ALLUNREAD of 5.
		ApplicationGlobal.ALLUNREAD = ApplicationGlobal.rt_chat_message + ApplicationGlobal.rt_chat_customer_network
				+ ApplicationGlobal.rt_chat_customer_manager;
		// Skipped when no root handler is registered.
		if (ApplicationGlobal.rootHandler != null) {
			ApplicationGlobal.rootHandler.sendEmptyMessage(ApplicationGlobal.PUSH_SUCCESS);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键：同样退出聊天，并以结果码2告知调用方
		if (keyCode == KeyEvent.KEYCODE_BACK && keyList.size() > 0) {
			// Takes over only once pages exist; before that the back key gets the default
			// handling.
			new PalmChatBackKeyListener(this).onClick(backButton);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// Cleared only if no newer chat screen has replaced the global handler.
		if (ApplicationGlobal.parentHandler == handler) {
			ApplicationGlobal.parentHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * 每页是一个聊天Activity的窗口。
	 */
	static class ChatPagerAdapter extends PagerAdapter {
		/**
		 * Shares the activity's pageViews list, so getCount follows that list's current size.
		 */
		private final ArrayList<View> views;

		ChatPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			// A view can have only one parent, so it is detached from any earlier container before
			// it is added.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 滑动切换页面时同步标签。
	 */
	static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		private final PalmChatLayout layout;

		PageChangeListener(PalmChatLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onPageSelected(int position) {
			// The tab's click listener highlights it; the pager is already on this page, so it
			// does not move again.
			RtChatDefindLayout title = layout.titleViewMap.get(layout.keyList.get(position));
			if (title != null) {
				title.performClick();
			}
			layout.onPageSelected(position);
		}
	}

	/**
	 * 点选表情：记下图片资源，由消息9插入输入框。
	 */
	static class ExpressClickListener implements AdapterView.OnItemClickListener {
		private final PalmChatLayout layout;

		ExpressClickListener(PalmChatLayout layout) {
			this.layout = layout;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Grid items are Integer drawable resource ids. The id is passed through the global
			// field, and message 9 to the layout's handler.
			ApplicationGlobal.DRAW_RESOURCE = ((Integer) parent.getItemAtPosition(position)).intValue();
			layout.handler.sendEmptyMessage(9);
		}
	}
}
