/*
 * Reads and writes chat rows in the rt_htsc_chat table through DatabaseHelper, which opens a new
 * connection on every call. Each public method stores its own connection in the shared database
 * field, runs its statement and closes that connection, so the field only ever refers to the most
 * recent one. Inserted rows get a 32-character hex id from OrderCodeGenerate. Reads are limited to
 * one view_sign and to the current client number from ImageToString.getClientNo.
 */
package com.landavan.rtdl.palmhall.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landavan.rtdl.mime.model.PushMessageBean;
import com.landavan.rtdl.palmhall.bean.My_map;
import com.landavan.rtdl.palmhall.bean.RtChatBean;
import com.landavan.rtdl.palmhall.util.ImageToString;

import java.util.ArrayList;

public class ChatMessageManager {
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	private Context context;
	

	public ChatMessageManager(Context context) {
		helper = new DatabaseHelper(context);
		this.context = context;
	}
	
	/**
	 * Description 向会话表中插入数据
	 * @param current_persona
	 * @param view_sign
	 * @param content_sign
	 * @param from_which
	 * @param chat_img_content
	 * @param chat_text_content
	 * @param chat_filename
	 * @param chat_video_path
	 * @param chat_time
	 * @param content1
	 * @param videoTime
	 */
	public void insertData(String current_persona, String view_sign, String content_sign,
			String from_which, String chat_img_content,
			String chat_text_content, String chat_filename,
			String chat_video_path, String chat_time, String content1,
			String videoTime) {
		// The twelve bound values follow the column list in order, with the generated id first.
		database = helper.getWriteableDataBase();
		database.execSQL(
						"INSERT INTO rt_htsc_chat (id,current_persona,view_sign,content_sign,from_which,"
								+ "chat_img_content,chat_text_content,chat_filename,chat_video_path,chat_time,content1,videoTime) "
								+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
						new String[] { OrderCodeGenerate.generateUUID(),
								current_persona, view_sign, content_sign,
								from_which, chat_img_content, chat_text_content,
								chat_filename, chat_video_path, chat_time,
								content1, videoTime });
		database.close();
	}
	
	
	/**
	 * 插入所有左侧消息
	 * 
	 * @param pushMessageBeanList
	 */
	public void insertLeftChatData(ArrayList pushMessageBeanList) {
		// Bean fields are mapped to columns by position: title goes to chat_filename, remark to
		// chat_video_path, login to chat_time, extend to content1 and extra to videoTime.
		database = helper.getWriteableDataBase();
		// 开启事务
		database.beginTransaction();
		// All rows go in as one transaction. If any element throws, including a failed cast to
		// PushMessageBean, the exception is printed and setTransactionSuccessful is skipped, so
		// endTransaction rolls back the whole batch and no rows are stored.
		try {
			for (int i = 0; i < pushMessageBeanList.size(); i++) {
				database.execSQL(
						"INSERT INTO rt_htsc_chat (id,current_persona,view_sign,content_sign,from_which,"
								+ "chat_img_content,chat_text_content,chat_filename,chat_video_path,chat_time,content1,videoTime) "
								+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { OrderCodeGenerate.generateUUID(),
								((PushMessageBean) pushMessageBeanList.get(i)).getCurrentPersona(),
								((PushMessageBean) pushMessageBeanList.get(i)).getViewSign(),
								((PushMessageBean) pushMessageBeanList.get(i)).getContentSign(),
								((PushMessageBean) pushMessageBeanList.get(i)).getFromWhich(),
								((PushMessageBean) pushMessageBeanList.get(i)).getChatImgContent(),
								((PushMessageBean) pushMessageBeanList.get(i)).getChatTextContent(),
								((PushMessageBean) pushMessageBeanList.get(i)).title,
								((PushMessageBean) pushMessageBeanList.get(i)).getRemark(),
								((PushMessageBean) pushMessageBeanList.get(i)).getLogin(),
								((PushMessageBean) pushMessageBeanList.get(i)).getExtend(),
								((PushMessageBean) pushMessageBeanList.get(i)).getExtra()});
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 结束事务
			database.endTransaction();
		}
		if (null != database) {
			database.close();
		}
	}
	
	
	
	
	
	/**
	 * 
	 * Description 查询消息内容
	 * @return ArrayList<RtChatBean>
	 */
	public ArrayList selectChatContent(String view_sign, String chat_time,
			String cnt) {

		// The client number becomes the current_persona filter, so rows stored under another
		// persona are never returned.
		String chatUserNo = ImageToString.getClientNo();

		// 重新设定表情
		My_map my_map = new My_map(context);

		ArrayList<RtChatBean> chatList = new ArrayList<RtChatBean>();
		RtChatBean tempChat;
		database = helper.getReadableDataBase();

		// chat_time is compared as text, so "older than" means lexicographically smaller. For
		// example, "2013-08-21 13:24" < "2013-08-21 13:30" holds only because both strings share
		// the same fixed-width format. There is no ORDER BY, so rows come back in whatever order
		// SQLite returns them.
		String sql = "select content_sign,from_which,chat_text_content,chat_filename,chat_video_path,chat_time,content1,videoTime "
				+ "from rt_htsc_chat where view_sign =?"
				+ " and chat_time<? and current_persona=?";
		Cursor cursor = null;
		try {
		cursor = database.rawQuery(sql, new String[] { String.valueOf(view_sign),
				String.valueOf(chat_time), String.valueOf(chatUserNo) });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				tempChat = new RtChatBean();
				// 当前标志
				if (!"".equals(cursor.getString(0))) {
					tempChat.setCurrentSign(Integer.valueOf(cursor.getString(0)));
				} else {
					tempChat.setCurrentSign(-1);
				}

				// 标志
				if (!"".equals(cursor.getString(1))) {
					tempChat.setFlag(Integer.valueOf(cursor.getString(1)));
				} else {
					tempChat.setFlag(-1);
				}

				// 文本内容设置(不带图片)
				tempChat.setContent(my_map.getExpressionString(cursor.getString(2)));

				// 图片路径
				tempChat.setPicPath(cursor.getString(3));
				// 视频播放路径
				tempChat.setVideoPath(cursor.getString(4));

				// 消息时间
				tempChat.setChat_time(cursor.getString(5));
				// An empty content1 is stored on the bean as null rather than as an empty string.
				if (!"".equals(cursor.getString(6))) {
					tempChat.setContent1(my_map.getExpressionString(cursor.getString(6)));
				} else {
					tempChat.setContent1(null);
				}

				// An empty videoTime is kept as "" on the bean.
				if (!cursor.getString(7).equals("")) {
					tempChat.setShowVideo(cursor.getString(7));
				} else {
					tempChat.setShowVideo("");
				}
				chatList.add(tempChat);
			}
		}
		} finally {
		if (null != cursor) {
			cursor.close();
		}
		if (null != database) {
			database.close();
		}
		}

		return chatList;
	}
	
	
	/**
	 * 删除当页对应的消息内容
	 * 
	 * @param view_sign
	 *            标志
	 */
	public void deleteCurrentHistoryData(String view_sign) {
		database = helper.getWriteableDataBase();
		// Every row for this view_sign is removed, whatever its current_persona.
		database.execSQL("delete from rt_htsc_chat where view_sign = ?",
				new Object[] { view_sign });
		if (null != database) {
			database.close();
		}
	}
	
	
}
