/*
 * One page of a guide sequence: it builds a full-width image chosen by page index and scaled to
 * the screen, and on the page marked for it, a start button overlapping the image bottom. The
 * constructor calls onShow itself, so content exists as soon as the page is constructed. Button
 * clicks go to GuideStartClickListener, which reads clicked and globals from this page.
 */
package com.landavan.android.simple.tool.viewpager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.base.PageConfig;
import com.landavan.android.simple.tool.BitmapHolder;

public class GuidePage extends LayoutBase{
	//进入精灵
	private ImageView startButton;
	/**
	 * Package-visible; set by GuideStartClickListener on the first button click.
	 */
	boolean clicked=false;
	//显示精灵
	private boolean showStartButton=false;
	Activity activity;
	//当前页索引
	int pageIndex;
	//底部位移
	int bottomOffset;
	//视图
	private ImageView imageView;
	
	public GuidePage(Activity crtActivity,View crtViewUsed, int id,PageConfig crtcallBack,int bottomOffset, boolean showStartButton) {
		super(crtActivity,crtViewUsed, crtcallBack, id,false);
		this.activity=crtActivity;
		this.pageIndex=id;
		this.bottomOffset=bottomOffset;
		this.showStartButton=showStartButton;
		//显示
		onShow();
	}

	
	//滚动处理
	@Override
	public void onScrolled(int dx,int dy){
		//清掉
		setItemChecked(QuoteUtils.defaultCode, false);
	}
	
	@Override
	public void onShow() {
		imageView=new ImageView(getContext());
		// The view is bottomOffset pixels shorter than the screen, while the bitmap below is
		// scaled to the full screen size.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(globals.screenWidth,globals.screenHeight-bottomOffset));
		
		String imgName;
		// Indexes 0 to 4 map to tzt_adv0 to tzt_adv4, e.g. page 3 loads tzt_adv3; any other index
		// falls back to tzt_welcomeimg.
		switch (pageIndex) {
		case 0:
			imgName="tzt_adv"+0;
			break;
		case 1:
			imgName="tzt_adv"+1;
			break;
		case 2:
			imgName="tzt_adv"+2;
			break;
		case 3:
			imgName="tzt_adv"+3;
			break;
		case 4:
			imgName="tzt_adv"+4;
			break;
		default:
			imgName="tzt_welcomeimg";
			break;
		}
		//改成非缓存的方式
		Bitmap sBitmap=null;;
		if(sBitmap==null){
			BitmapHolder bitmap=new BitmapHolder(activity,imgName);
			sBitmap=bitmap.bitmap;
		}
		//图片不为空时
		if(sBitmap!=null){
			BitmapHolder crtHolder=new BitmapHolder(sBitmap);
			crtHolder.scaleTo(globals.screenWidth, globals.screenHeight);
			imageView.setImageBitmap(crtHolder.bitmap);
		}
		
		addView(imageView);
		//最后一个添加进入精灵
		if(showStartButton){
			startButton=new ImageView(getContext());
			startButton.setBackgroundResource(QuoteUtils.getDrawableId(getContext(), "tzt_starttogo"));
			//加入自动到图像下的精灵呈现
			addView(startButton);
			LinearLayout.LayoutParams 
			lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			startButton.setLayoutParams(lp);
			//位置
			lp.setMargins(0, -(globals.dpToPixels(globals.mainFontSize+47) ), 0, 0);
			startButton.setOnClickListener(new GuideStartClickListener(this));
		}
	}
}
