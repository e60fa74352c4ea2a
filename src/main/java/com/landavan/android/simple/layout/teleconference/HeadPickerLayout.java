/*
 * Builds the avatar picker page: a large preview, a two-row horizontally scrolling grid of bundled
 * asset images, and a tab bar with one button per category parsed from dataSet. onShow builds the
 * views, then onRefreshNewest maps the session's saved icon id to a tab and grid position. The
 * listener and callback classes in this package read and write the package-private fields
 * directly. Network results reach the UI as codes posted to messageHandler. Saving sends the file
 * name of the current image as the new icon id.
 */
package com.landavan.android.simple.layout.teleconference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.common.request.ProgressRequest;
import com.landavan.weakaccount.data.UserSession;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadPickerLayout extends LayoutBase {
	private HtscTeleHeadImageCutView headCutView;
	private RecyclerView headRecycler;
	private ImageView headBackView;
	private TextView headSaveView;
	/**
	 * onShow subtracts this from the page height for the picker, then rereads it as the tab bar
	 * height.
	 */
	private int titleBarHeight =AppController.getScreenLeft();
	
	List items = new ArrayList<>();
	private GridLayoutManager gridLayoutManager;
	private int normalTextColor = -5855578;
	private int selectedTextColor = -5239040;
	/**
	 * Set by HeadSaveClickListener before uploadHead sends it; HeadPickerHandler stores it in the
	 * session on success.
	 */
	String imageId = "";

	// 当前位置
	int selectedPosition = 0;
	// 当前位置
	int currentIndex = 0;
	// 当前底部栏
	LinearLayout headTabLayout;
	/**
	 * Array holding the last picked image; only item selection and onRefreshNewest set it, and tab
	 * clicks compare it by reference with the three category arrays.
	 */
	String[] currentPaths;
	/**
	 * Parsed by loadCommonButtons into buttonData; column 0 of each row labels a tab.
	 */
	private static final String dataSet = "静物,|风景,|卡通,|";
	// 错误信息
	String errorMessage = "";
	/**
	 * 风景图片
	 */
	String[] fengjingPaths = { "head/fengjing/a_1.png",
			"head/fengjing/a_4.png", "head/fengjing/a_2.png",
			"head/fengjing/a_5.png", "head/fengjing/a_3.png",
			"head/fengjing/a_6.png", "head/fengjing/a_7.png",
			"head/fengjing/a_10.png", "head/fengjing/a_8.png",
			"head/fengjing/a_11.png", "head/fengjing/a_9.png",
			"head/fengjing/a_12.png", "head/fengjing/a_13.png",
			"head/fengjing/a_16.png", "head/fengjing/a_14.png",
			"head/fengjing/a_17.png", "head/fengjing/a_15.png",
			"head/fengjing/a_18.png", "head/fengjing/a_19.png",
			"head/fengjing/a_22.png", "head/fengjing/a_20.png",
			"head/fengjing/a_23.png", "head/fengjing/a_21.png",
			"head/fengjing/a_24.png" };
	/**
	 * 静物图片
	 */
	String[] jingwuPaths = { "head/jingwu/b_1.png", "head/jingwu/b_4.png",
			"head/jingwu/b_2.png", "head/jingwu/b_5.png",
			"head/jingwu/b_3.png", "head/jingwu/b_6.png",
			"head/jingwu/b_7.png", "head/jingwu/b_10.png",
			"head/jingwu/b_8.png", "head/jingwu/b_11.png",
			"head/jingwu/b_9.png", "head/jingwu/b_12.png",
			"head/jingwu/b_13.png", "head/jingwu/b_16.png",
			"head/jingwu/b_14.png", "head/jingwu/b_17.png",
			"head/jingwu/b_15.png", "head/jingwu/b_18.png",
			"head/jingwu/b_19.png", "head/jingwu/b_22.png",
			"head/jingwu/b_20.png", "head/jingwu/b_23.png",
			"head/jingwu/b_21.png", "head/jingwu/b_24.png", };
	/**
	 * 卡通图片
	 */
	String[] katongPaths = { "head/katong/c_1.png", "head/katong/c_4.png",
			"head/katong/c_2.png", "head/katong/c_5.png",
			"head/katong/c_3.png", "head/katong/c_6.png",
			"head/katong/c_7.png", "head/katong/c_10.png",
			"head/katong/c_8.png", "head/katong/c_11.png",
			"head/katong/c_9.png", "head/katong/c_12.png",
			"head/katong/c_13.png", "head/katong/c_16.png",
			"head/katong/c_14.png", "head/katong/c_17.png",
			"head/katong/c_15.png", "head/katong/c_18.png",
			"head/katong/c_19.png", "head/katong/c_22.png",
			"head/katong/c_20.png", "head/katong/c_23.png",
			"head/katong/c_21.png", "head/katong/c_24.png", };

	ImagePagerAdapter headAdapter;
	/**
	 * Code that HeadPickerHandler answers by scrolling the grid toward currentIndex.
	 */
	private static final int ON_LEFT_UP = 1;
	// 失败提示框
	NicknameFailedToast tipView;
	// 消息处理器
	Handler messageHandler = new HeadPickerHandler(this);

	public HeadPickerLayout(Context context, View parent, int type, PageConfig config) {
		super(context, parent, config, type, false);
		// Bounds are adjusted before onShow, which sizes the picker from the baseBounds height.
		baseBounds = adjustForToolbar(true, baseBounds);
		addTopSplit(baseBounds);
		onShow(); 
	}

	/**
	 * Maps the saved icon id to a category and grid position. The grid fills each column top then
	 * bottom, so each array is stored interleaved: positions 0 to 5 hold b_1, b_4, b_2, b_5, b_3,
	 * b_6, which reads as two rows of three. The switch turns the id's number into that position.
	 * An id with no underscore falls back to b_1.
	 */
	private void onRefreshNewest() {
		String iconId = UserSession.getIconId();
		int index = iconId.lastIndexOf("_");
		if (index < 0) {
			iconId = "b_1";
			index = iconId.lastIndexOf("_");
		}
		String number = iconId.substring(index + 1);
		if (!QuoteUtils.isEmptyString(number)) {
			// Example: b_2 gives d 0, r 2, mod 3, index 2; b_4 gives mod 2, index 1; b_6 gives d
			// 1, r 0, mod 6, index 5, each matching its array slot.
			int mod = Integer.parseInt(number);
			int d = mod / 6;
			int r = mod % 6;
			switch (r) {
			case 0:
			case 1:
				mod = d * 6 + r;
				break;
			case 2:
				mod = d * 6 + 3;
				break;
			case 3:
				mod = d * 6 + 5;
				break;
			case 4:
				mod = d * 6 + 2;
				break;
			case 5:
				mod = d * 6 + 4;
				break;
			}
			currentIndex = mod - 1;
			headAdapter.setSelected(currentIndex);
		} else {
			currentPaths = jingwuPaths;
			currentIndex = 0;
			headAdapter.setSelected(currentIndex);
			highlightTab(headTabLayout, 0);
			headAdapter.setImagePaths(currentPaths);
			showPreview(currentPaths, currentIndex);
		}
		// The category comes from the letter in the id, tested b, then a, then c; if none is
		// found, currentPaths keeps its previous value.
		if (iconId.contains("b")) {
			currentPaths = jingwuPaths;
			highlightTab(headTabLayout, 0);
		} else if (iconId.contains("a")) {
			currentPaths = fengjingPaths;
			highlightTab(headTabLayout, 1);
		} else if (iconId.contains("c")) {
			currentPaths = katongPaths;
			highlightTab(headTabLayout, 2);
		}
		headAdapter.setImagePaths(currentPaths);
		showPreview(currentPaths, currentIndex);
		// Posting the scroll makes it run on a later turn of the handler's looper, not inside this
		// call.
		messageHandler.sendEmptyMessage(ON_LEFT_UP);
	}

	@Override
	public void onShow() {
		// Clears earlier children so a repeated onShow rebuilds the page instead of stacking a
		// second copy.
		removeAllViews();
		loadCommonButtons();
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setGravity(Gravity.TOP | Gravity.CENTER);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Inflated with attachToRoot false and later sized to content width by page height minus
		// titleBarHeight, then added through mainLayout.
		View subView = layoutInflater.inflate(
				R.layout.teleconference_head,
				(LinearLayout) findViewById(R.id.ll_choose_head), false);
		// 大图
		headCutView = (HtscTeleHeadImageCutView) subView
				.findViewById(R.id.cv_teleconference_head);
		// 底部recycler的显示
		headRecycler = (RecyclerView) subView.findViewById(R.id.rv_head);
		// 返回
		headBackView = (ImageView) subView.findViewById(R.id.iv_head_back);
		// 保存修改
		headSaveView = (TextView) subView.findViewById(R.id.tv_head_save);
		// 高度自适应
		subView.setLayoutParams(new LinearLayout.LayoutParams(
				getContentWidth(), baseBounds.getHeight() - titleBarHeight));
		// 将subView 添加到mainlayout里面
		mainLayout.addView(subView);
		// 将主内容添加到页面
		addView(mainLayout);
		// Read again just before sizing the tab bar; the picker above is the page height minus this
		// value, which leaves room for the bar.
		titleBarHeight = AppController.getScreenLeft();
		if (buttonData != null && buttonData.length > 0) {
			// The bar is titleBarHeight tall, and each button has weight 1, so the tabs share the
			// width equally.
			headTabLayout = new LinearLayout(getContext());
			headTabLayout.setLayoutParams(new LinearLayout.LayoutParams(
					getContentWidth(), titleBarHeight));
			headTabLayout.setMinimumWidth(getContentWidth());
			headTabLayout.setOrientation(LinearLayout.HORIZONTAL);
			headTabLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			for (int i = 0; i < buttonData.length; i++) {
				Button button = new Button(getContext());
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				p.gravity = Gravity.CENTER;
				p.weight = 1.0f;
				button.setLayoutParams(p);
				button.setFocusable(true);
				button.setTextColor(normalTextColor);
				button.setBackgroundResource(R.drawable.cx_head_bottom_btn_bg);
				button.setTextSize(18);
				// HeadCategoryClickListener reads this index tag to choose the category.
				button.setTag(Integer.valueOf(i));
				button.setText(buttonData[i][0]);
				button.setOnClickListener(new HeadCategoryClickListener(this,button));
				headTabLayout.addView(button);
			}
			((Button) headTabLayout.getChildAt(0))
					.setTextColor(selectedTextColor);
			this.addView(headTabLayout);
		}
		// Starts on jingwuPaths; onRefreshNewest then switches to the saved icon's category.
		headAdapter = new ImagePagerAdapter(getContext(), jingwuPaths);
		// Two rows laid out horizontally; this fill order is what the interleaved path arrays are
		// written for.
		gridLayoutManager = new GridLayoutManager(getContext(), 2);
		gridLayoutManager
				.setOrientation(LinearLayoutManager.HORIZONTAL);
		headRecycler.setLayoutManager(gridLayoutManager);
		headRecycler.setHasFixedSize(true);
		headRecycler.setAdapter(headAdapter);
		ViewGroup.LayoutParams layoutParams = headRecycler
				.getLayoutParams();
		// The grid is two thirds of the screen width, with the division done first: a width of
		// 1080 gives 1080 / 3 * 2 = 720.
		layoutParams.height = HeadPickerLayout.this
				.getScreenWidth(getContext()) / 3 * 2;
		headRecycler.setLayoutParams(layoutParams);

		headAdapter.setListener(new HeadItemSelectListener(this));
		headBackView.setOnClickListener(new HeadBackClickListener(this));
		headSaveView.setOnClickListener(new HeadSaveClickListener(this));
		this.onRefreshNewest();
	}

	/**
	 * 上传头像
	 */
	final void uploadHead() {
		// The request carries the profile edit path, the session user id and token, and the image
		// id under pic, so imageId must already be set.
		Map parameters = new HashMap();
		parameters.put("path", "/uc/edit_profile_basic");
		parameters.put("uid", UserSession.getUserId());
		parameters.put("wtoken", UserSession.getToken());
		// 图片id
		parameters.put("pic", imageId);
		ProgressRequest.sendRequest(27006, parameters,
				new HeadUploadCallback(this));
	}

	// 按位置左右滚动头像列表
	public void isKeyAllowed(int position) {
		// Scrolls one full screen width from the current offset: positions 0 to 5, the first
		// six-image block, scroll left, and any later one, such as 8, scrolls right.
		if (position > 5)
			headRecycler.scrollBy(AppController.getScreenWidth(), 0);
		else {
			headRecycler.scrollBy(-AppController.getScreenWidth(), 0);
		}
	}

	/**
	 * 获取图片id
	 * 
	 * @param paths
	 * @param index
	 * @return
	 */
	String extractImageId(String[] paths, int index) {
		// Takes the name between the last '/' and the last '.', so head/jingwu/b_7.png yields b_7;
		// the path needs a '.' after its last '/'.
		String path = paths[index];
		return path.subSequence(path.lastIndexOf("/") + 1, path.lastIndexOf("."))
				.toString();
	}

	/**
	 * 展示预览
	 * 
	 * @param paths
	 * @param index
	 */
	void showPreview(String[] paths, int index) {
		// Any exception, such as a missing asset or an out-of-range index, is printed and the
		// preview stays as it was; a stream that decodes to no bitmap is also ignored.
		try {
			InputStream ins = getResources().getAssets().open(paths[index]);
			if (ins != null) {
				 Bitmap bitmap = BitmapFactory.decodeStream(ins);
				 ins.close();
				 if (bitmap != null) {
					 headCutView.setBitmap(bitmap);
				 }
			}

		} catch (Exception ep) {
			ep.printStackTrace();
		}
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	private int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 高亮显示
	 * 
	 * @param tabView
	 * @param tabIndex
	 */
	public void highlightTab(LinearLayout tabView, int tabIndex) {
		// Resets each tab to the normal colour and unselected, then highlights tabIndex unless it
		// is -1; tabView needs at least buttonData.length button children.
		for (int i = 0; i < buttonData.length; i++) {
			((Button) tabView.getChildAt(i))
					.setTextColor(normalTextColor);
			((Button) tabView.getChildAt(i)).setSelected(false);
		}

		if (tabIndex != -1) {
			((Button) tabView.getChildAt(tabIndex))
					.setTextColor(selectedTextColor);
			((Button) tabView.getChildAt(tabIndex)).setSelected(true);
		}
	}

	/**
	 * 寻找通用按钮 自定义数据集
	 */
	@Override
	public void loadCommonButtons() {
		// dataSet is a non-empty constant, so buttonData is always parsed here.
		if (dataSet.length() > 0)
			buttonData = QuoteUtils.parseCodeTable(dataSet);
	}
}
