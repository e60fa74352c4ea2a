/*
 * Lists local image folders and passes the chosen image path back to the caller. onCreate builds
 * one row per folder from Util.LocalImgFileList. A tap opens ImgsActivity with that folder as the
 * "data" parcelable, under request code 10. When ImgsActivity returns result code 9, the first
 * path in its "files" list is put into the launching intent as "filename" and returned with result
 * code 8.
 */
package com.landavan.rtdl.palmhall.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landavan.R;
import com.landavan.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImgFileListActivity extends Activity implements OnItemClickListener {

	ListView listView; 
	List locallist;
	Util util;
	ImgFileListAdapter listAdapter;
	/**
	 * Holds the launching intent, which is reused both to start ImgsActivity and to carry the
	 * result back.
	 */
	Intent intent=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rt_imgfilelist);
		setTitle();
		intent = this.getIntent();//获取intent
		
		listView =(ListView)findViewById(R.id.listView1);
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		//调用自己的工具类
		util = new Util(this);
		//获取本地文件夹列表
		locallist = util.LocalImgFileList();
		List list= new ArrayList();
		if(locallist!=null)
		{
			Bitmap[] bitmap=new Bitmap[locallist.size()];
			for(int i=0;i<locallist.size();i++)
			{
				HashMap itemhMap=new HashMap();
				// The row label is the file count with a "张" suffix, for example "12张".
				itemhMap.put("filecount",String.valueOf(((FileTraversal)locallist.get(i)).filecontent.size())+"张");
				// The folder's first file path serves as the row's thumbnail.
				itemhMap.put("imgpath",((FileTraversal)locallist.get(i)).filecontent.get(0)==null?null:(String) ((FileTraversal)locallist.get(i)).filecontent.get(0));
				itemhMap.put("filename", ((FileTraversal)locallist.get(i)).filename);
				list.add(itemhMap);
			}
		}
		//生成自己的适配器
		listAdapter = new ImgFileListAdapter(this, list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
	}
	
	private void setTitle() {
		LinearLayout ll=(LinearLayout)findViewById(R.id.pic_title);
		View tx=ll.findViewById(R.id.textView1);
		tx.setVisibility(View.INVISIBLE);
		View back=ll.findViewById(R.id.textView3);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		intent.setClass(ImgFileListActivity.this, ImgsActivity.class);
		Bundle bundle =new Bundle();
		// Elements are cast to FileTraversal above and to Parcelable here, so each must be both.
		bundle.putParcelable("data", (Parcelable) locallist.get(position));
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 10);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 9 is handled; any other result leaves this list open.
		if(resultCode==9){
			this.intent.putExtra("filename", intent.getExtras().getStringArrayList("files").get(0));//取值
			this.setResult(8,this.intent);//向其父类活动写回值
			Logger.debug("ImgFileListActivity", "返回的图片路径："+intent.getExtras().getStringArrayList("files").get(0));
			this.finish();//结束当前活动
		}
	}
}
