/*
 * Holds the app's process-wide shared state as public static fields: integer message and error
 * codes, server addresses, chat caches with their Handlers, and session flags and counters. Other
 * classes read and write these fields directly without locking, so a value set by one screen is
 * what every other screen sees until it is changed again. sendMessageUrl and getStateUrl are
 * resolved once when the class loads, through QuoteUtils.readServerUrl with a key and a default
 * address built from IP. SAVE_IMAGE_PATH and bitmapCache are also fixed at class load.
 */
package com.landavan.rtdl.palmhall.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.palmhall.bean.ChatGetClientBean;
import com.landavan.rtdl.palmhall.bean.CurrentViewIsClose;
import com.landavan.rtdl.palmhall.db.ChatMessageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ApplicationGlobal {
	/**
	 * 判断是否交易时间 true:是交易时间，false：不是交易时间(查询类除外)
	 */
	public static boolean IS_TRADE_TIME = true;
	
	/**
	 * 显示左侧滑动widget
	 */
	public static boolean HQ_SHOW_ZUHE = false;
	
	/**
	 * The integer codes in this class are not unique across its blocks, so check a new code
	 * against every block here before adding it.
	 */
	public static final int EXIT_LOGIN = 0x1001;
	
	/**
	 * 定时刷新
	 */
	public static final int START_REFRESH_MX = 0x8001;
	public static final int STOP_REFRESH_MX = 0x8002;
	public static final int MX_REFRESH = 0x8003;
	public static final int MX_SETDATA = 0x8004;
	public static final int START_REFRESH_FJ = 0x8005;
	public static final int STOP_REFRESH_FJ = 0x8006;
	/**
	 * FJ_REFRESH and FJ_SETDATA equal MX_REFRESH and MX_SETDATA (0x8003 and 0x8004), and Java
	 * rejects two equal case labels in one switch.
	 */
	public static final int FJ_REFRESH = 0x8003;
	public static final int FJ_SETDATA = 0x8004;
	
	
	/**
	 * Chat-screen codes run 48–56 in decimal; OUTLINERESTART (65) and CHOSE_EXPRESS_SIGN (9) sit
	 * outside this run.
	 */
	public static final int RT_CHAT_UNREAD = 48;
	public static final int CLEAR_NOTIFI = 49;
	public static final int RT_CHAT_REFERE = 50;
	public static final int CLOSE_KEYBOARD = 51 ;//关闭键盘监听
	/**
	 * ITEM_ID is an offset rather than a code on its own: by its comment the detail handler code
	 * is RT_CHAT_REFERE + ITEM_ID, that is 50 + 1536 = 1586.
	 */
	public static final int ITEM_ID = 1536; // 右侧详情handler RT_CHAT_REFERE+ITEM_ID
	public static final int OUTLINERESTART = 65;
	public static final int DOWN_fILE_SUCCESS = 52 ;//下载文件成功
	public static final int MAKE_PIC_SUCCESS = 53 ;//制作图片成功
	public static final int REQUEST = 54 ;// 手机盘请求
	public static final int RESTART_REQ = 55 ;// 手机盘请求
	public static final int STOPTIMER = 56 ;// 暂停计时器
	public static final int CHOSE_EXPRESS_SIGN = 9 ;// 启动表情登记
	public static final int CLOSE_MENU = 0x100 ;// 关闭单位菜单
	public static final int CLOSE_EXPRESS = 0x101 ;// 关闭表情
	/**
	 * The keyboard codes occupy 0x301–0x305 but are declared out of order; CLOSE_KEYCODE (0x304)
	 * and NOTIFI_KEYBROAD_GONE (0x303) are distinct values.
	 */
	public static final int CLOSE_KEYCODE = 0x304 ;// 关闭软键盘
	public static final int NOTIFI_KEYBROAD_VISBILE = 0x301 ;// 现实软键盘
	public static final int NOTIFI_ITME3_VISBILE = 0x302 ;// 显示更多item时的各种现实隐藏
	public static final int HOME_CLOSE_KEYBOARD = 0x305 ;// 语音操作按钮
	public static final int NOTIFI_KEYBROAD_GONE = 0x303 ;// 关闭软键盘
	
	/**
	 * 公共变量，异常类型
	 */
	public static final int TimeOut =34;
	//网络异常
	public static final int ConnExcepton =22;
	//创建session
	public static final int CreateSession=23;
	//获取证书
	public static final int GetAuthCode =21;
	//获取缓存
	public static final int GetCache =24;
	/**
	 * The error-type codes are 21–25 and 32–35; TimeOut is 34 and ConnExcepton is 22.
	 */
	public static final int SessionException = 25;
	public static final int SendMsg = 32;
	public static final int CloseSession = 33;
	public static final int SEND_ERROR = 35;
	
	public static final int HTTPEXCEPTION = 64;
	
	/**
	 * Host part of the default addresses passed to QuoteUtils.readServerUrl for sendMessageUrl
	 * (port 17998) and getStateUrl (port 18099).
	 */
	public static final String IP = "203.0.113.5";
	
	public static String USERFEEDBACK = "60005";//用户反馈参数
	
	public static boolean USER_FEED_BACK =true;//用户反馈菜单显示
	
	public static boolean PALM_SHOW_ANIMATION = false; //是否显示动画
	
	public static boolean CANNOTIFI =true;//是否显示首页和RT CHAT的notify消息
	
	public static boolean FROM_LEFT=false; //判断是否是从左滑页面进入交易
	/**
	 * 生成图片存储路径
	 */
	public static String SAVE_IMAGE_PATH =Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator +"rt"+File.separator;
	public static String basePath = "";
	public static String left_basePath = "";
	/**
	 * 添加父activity的handler
	 */
	public static Handler parentHandler =null;
	public static int DRAW_RESOURCE = -1;
	
	/**
	 * Codes 0x201–0x209 form one hex block. The values 0x23–0x27 further down are decimal 35–39
	 * and belong to a different range.
	 */
	public static final int PUSH_SUCCESS = 0x201;
	public static final int CHATSHIED_SUCCESS = 0x202;//添加屏蔽成功
	public static final int CHATSHIED_MISSED = 0x203;//取消屏蔽成功
	/**
	 * 0x23 is 35, the same value as SEND_ERROR, so the two cannot both be case labels in one
	 * switch.
	 */
	public static final int VIEWPAGER_CHANGE_SUCCESS = 0x23;
	/**
	 * Update codes 2, 3 and 4 and clear codes 6, 7 and 8 follow the same order: service chat,
	 * first manager list, second manager list.
	 */
	public static final int MESSAGE_CHAT_UPDATE = 2;
	public static final int CURSTOMER_FIRST_CHAT_UPDATE = 3;
	public static final int CURSTOMER_SECOND_CHAT_UPDATE = 4;
	public static final int MESSAGE_CHAT_CLEAR = 6;
	public static final int CUSTOMER_FIRST_CHAT_CLEAR =7;//经理1详情列表
	public static final int CUSTOMER_SECOND_CHAT_CLEAR =8;//经理2详情列表
	public static final int CHANGE_COLOR_STATE = 0x209;//底部改变颜色
	public static final int CHOOSE_SUCCESS = 0x208;//更新kehujingliState1和kehujingliState2
	public static final int FORRESULT_PALM =  0x204;//启动界面大图预览界面
	public static final int DOWN_IMAGE =  0x205;//更新listview
	public static final int DOWN_IMAGE_INIT =  0x206;//更新listview
	public static final int NOTIFI_DETAIL = 0x207 ;// notify msg
	/**
	 * 0x7b is decimal 123.
	 */
	public static final int UPDATE_LEFT_DETAIL = 0x7b ;// 更新左侧详情页
	public static final int LEFT_DETAILS_SUCCESS = 512;
	public static final int LEFT_SIDE_FIRST_SUCCESS = 1365;
	public static final int LEFT_SIDE_INFOLIST = 1539;
	public static final int CURRENT_CHAT_COUNT_SUCCESS = 0x24 ;// 当前次数回调
	public static final int SEND_VIDEO_SUCCESS = 0x25 ;// 添加视频聊天次数
	public static final int NOTIFI_CHILD_VIEW = 0x26 ;
	public static final int STATE = 0x27 ;// 当前聊天界面
	public static final int NOTIFY_CLOSE = 2457;
	/**
	 * The HTSCTELE codes and PointContentRefresh run consecutively from 4368 to 4376
	 * (0x1110–0x1118).
	 */
	public static final int HTSCTELE_RELEASEGATHER = 4368;
	public static final int HTSCTELE_TELMEETING = 4369;
	public static final int HTSCTELE_REPLYANDREPORT = 4370;
	public static final int HTSCTELE_ORIGINALCARD = 4371;
	public static final int HTSCTELE_DEALWITHRETURNBUTTON = 4372;
	public static final int HTSCTELE_REPLYANDREPORT_LASTONE = 4373;
	public static final int PointContentRefresh = 4374;
	public static final int HTSCTELE_REPLYANDREPORT_REFER = 4375;
	public static final int HTSCTELE_SORT = 4376;

	
	/**
	 * 服务详情界面聊天数据缓存
	 */
	public static ArrayList messageChatList = new ArrayList();
	/**
	 * Each chat cache list is paired with a Handler field. The Handler starts null and stays null
	 * until a screen assigns it, so code posting to it must check for null first.
	 */
	public static Handler customServiceHandler = null;	
	/**
	 * 客户-经理数据缓存
	 */
	public static ArrayList customerMessageChatListFirst = new ArrayList();
	public static Handler customerFirstHandler = null;
	/**
	 * 经理-客户数据缓存
	 */
	public static ArrayList customerMessageChatListSecond = new ArrayList();//经理2
	public static Handler customerSecondHandler = null;
	
	
	/**
	 * 更多详情界面系统消息列表
	 */
	public static ArrayList mailMessageChatList = new ArrayList();
	public static Handler mailHandler = null;
	
	/**
	 * 聊天接口
	 */
	public static String sendMessageUrl = QuoteUtils.readServerUrl("tztImccUrl", "http://"+IP+":17998/httpif");
	/**
	 * The raw collections here and below declare no element type, so readers must cast what they
	 * take out.
	 */
	public static LinkedList custom_numList = new LinkedList();//手机号/对接成功的客户id
	/**
	 * Unlike the neighbouring maps, listWithSessionList starts null and must be created before any
	 * put or get.
	 */
	public static HashMap listWithSessionList = null;//与客户的聊天跟sessionid对应列表
	/*
	 * 手机号<sessionId>  sessionId等于null的跟未变html页面一样处理
	 */
	
	
	
	/**
	 * 切换时间（chatTitle）
	 */
	public static ArrayList currentChatCountList = new ArrayList();
	/*
	 * currentChatCount
	 * "customChat"//滑块和 客户经理2 公用
	 * 手机号<time>
	 * 0
	 * 0
	 */
	public static ArrayList chatViewSignList = new ArrayList();
	/*
	 * palmSignList
	 * 手机号
	 * "palmChat"
	 * "palmChat"
	 */
	public static HashMap allHandlerList = new HashMap();//所有的handler集合<手机号,Handler>
	public static ArrayList allHandler = new ArrayList();//allHandler
	public static HashMap allSessionTicketList = new HashMap();//所有的sessionTicket
	/*
	 * "0", //对应废弃列表
	 * "session0",//手机盘
	 * "session1",//客户-经理 1
	 * "session2",//经理-客户
	 * "session3"//客户-经理 2
	 * 
	 */
	public static String defaultNum = "";//默认开户id
	public static String work_no = "";//网点工号
	/**
	 * Maps a phone number to the ChatGetClientBean of its unsent messages; a second put for the
	 * same number replaces the earlier bean.
	 */
	public static HashMap<String, ChatGetClientBean> getClientBeanList = new HashMap<String, ChatGetClientBean>();//所有未发送消息的集合<手机号,ClientBean>

	public static int rt_chat_customer_network = 0;
	public static int rt_chat_customer_manager = 0;
	public static int rt_chat_customer_manager1 = 0;
	public static int rt_chat_customer_manager2 = 0;
	public static int rt_chat_customer_manager_five = 0;
	public static int rt_chat_customer_manager_four = 0;
	public static int rt_chat_customer_manager_thrie = 0;
	public static int rt_chat_customer_manager_two = 0;
	public static int rt_chat_message = 0;
	public static int rt_chat_customer_manager_six = 0;
	public static int rt_chat_customer_manager_one = 0;
	/**
	 * Null until a ChatMessageManager is assigned, so each use needs a null check.
	 */
	public static ChatMessageManager chatMessageManager = null;
	/**
	 * If this is still -1 when AddChatMessage.addChatMessageVideoPath runs, the video gets size
	 * "1" and a shown length of "0", because -1 / 1000 is 0 in integer division.
	 */
	public static long RECORD_TIME = -1L;//录音时长（毫秒）
	/**
	 * Unlike reqhandlerThread, threadList starts null and must be created before use.
	 */
	public static ArrayList threadList = null;
	public static String dateTime = "";
	public static Bitmap LARGEBITMAP = null;
	public static boolean rtchatmessageistogether = true;
	public static boolean customermanageristogether = true;
	public static boolean customermanager1istogether = true;
	public static boolean customermanager2istogether = true;
	public static boolean networkistogether = true;

	public static String customerManagerOldtime = "0";//客户经理1
	public static String customerManagerOldtime1 = "0";//客户经理2
	public static String customerManagerOldtime2 = "0";//客户经理3
	public static String netWorkManagerOldtime = "0";//网点经理
	public static String messageOldtime = "0";//palmChat
	
	public static String uploadFileName = "";
	
	public static boolean kehujingliReq = true;//客户经理1首次
	public static boolean wangxiaojingliReq = true;//客户经理2首次
	public static boolean kehuReq = true;//客户（对应后台废弃列表）首次
	
	public static String kehujingliState = "";//客户经理1状态
	public static String kehujingliState1 = "";//客户经理2状态
	public static String kehujingliState2 = "";//客户（对应1:选择列表）状态
	
	/**
	 * Starts true, which by its comment means that no state request is pending.
	 */
	public static boolean customerManagerState = true;//状态请求 True等待结束 false未结束 
	
	/**
	 * There is one close flag per conversation, and each starts false.
	 */
	public static boolean customerManagerIsClose = false;//客户经理1关闭会话
	public static boolean customerManager1IsClose = false;//客户经理2关闭会话
	public static boolean customerManager2IsClose = false;//客户（对应1:选择列表）关闭会话
	public static boolean netWorkManagerIsClose = false;//网点经理关闭会话
	public static boolean MessageIsClose = false;//服务助手关闭会话
	
	/**
	 * 待开始的线程
	 */
	public static HashMap reqRunnableThread = new HashMap();
	
	public static ArrayList reqhandlerThread = new ArrayList();//禁用handlerList
	
	public static boolean customerOutLineRestart = false; //关闭会话 是否启动了请求
	
	public static String kehujingliType = "";//客户经理1类型
	public static HashMap<String, String> worknoMap = new HashMap<String, String>();
	public static HashMap stateMap = new HashMap();
	/**
	 * The default address ends in "managerNo=", so callers append a manager number to form the
	 * request.
	 */
	public static String getStateUrl = QuoteUtils.readServerUrl("tztImccStateUrl", "http://"+IP+":18099/manager/manager_checkNo.action?managerNo=");
	public static HashMap<String, CurrentViewIsClose> currentTypeIsClose = new HashMap<String, CurrentViewIsClose>();
	
	/**
	 * 手机的版本号
	 */
	public static String current_version = "";
	
	/**
	 * 状态请求时间
	 */
	public static long flushStateTime = 3000;
	
	/**
	 * CurrentNum has no initializer, so it is null rather than "" until assigned; string
	 * operations on it need a null check.
	 */
	public static String CurrentNum ;	//当前开户品需要的身份证号
	
	/**
	 * The string "-1" means that no left-menu list has been chosen yet. By its comment, "0" means
	 * market data and "1" means news.
	 */
	public static String type_column="-1"; //行情资讯点击左边菜单进来时刷新的哪个列表，0为行情，1为资讯
	public static HashMap network = new HashMap();
	public static boolean ishave = true;
	public static boolean PULL_ERROR = false;//判断是否是在资讯详情页通过刷新按钮将页面数据刷新的
	public static boolean FROMDETAILS = false;//判断是不是从详情页退回去的
	
	public static String secondLevelMenu="";//用于判断左侧滑动的数据，跳转到哪个页面
	
	public static String shield="";   //搜索指数二级界面 ,和详情界面,给予是否屏蔽搜索筛选挑中的index值
	
	public static boolean INLEFTDETAIL = false; //判断是否进入左侧的详情页
	
	public static boolean FROM_PALMCHAT = false;
	public static boolean ISINPALMCHAT = false;//用于判断是否点击客户经理连接直接进入下单页面
	public static String type = "";//用于声明点击客户经理连接直接进入下单页面的单位
	/* 总的未读数*/		
	public static int ALLUNREAD = 0;
	/* 反馈的未读数*/
	public static int FEEDBACK_UNREAD = 0;
	public static boolean canClickItem =true;
	public static HashMap headView = new HashMap();
	/**
	 * 判断是否在详情
	 */
	public static boolean INDETAIL = true;
	/**
	 * 判断是否在行情/资讯+自选/全部的列表上面
	 */
	public static boolean INLEFT = true;
	
	public static boolean canGive = true;//判断是否可以对行情上涨上跌的大小箭头进行赋值
	/**
	 * 是否正在双击
	 */
	public static boolean shoushi_show=false;
	public static boolean onstop = false;
	public static boolean chongtu_stop = true;
	public static Handler tztActivityHandler = null;
	public static String ACCOUNT ="";
	public static List delaySendPushMsg = new ArrayList();//未发送成功的消息的列表
	public static boolean DELETE_ONE = true;//判断列表删除一天的记录还是全部
	public static boolean fromChat_Req = true;//true=chat传过来的请求
	/**
	 * getInstance runs when this class loads, and it stores the instance it creates, so this field
	 * and later BitmapCache.getInstance() calls give the same object.
	 */
	public static BitmapCache bitmapCache =BitmapCache.getInstance();
	public static boolean bInitReqMineLayout = true;
	
	/**
	 * 我的用户名称和手机号
	 */
	public static String name="";
	public static String phone="";
	/**
	 * These counts and the level are digit strings that start at "0", so parse them before doing
	 * arithmetic.
	 */
	public static String left="0";      //剩空余开户数
	public static String opended="0";   //已开户数
	public static String level="0";     // 手机银行等级0,1,2
	
	public static int REQ_NO = 27007;
	
	public static boolean COME_FROM_INFO = false; //判断是否推送过来的
	public static String Mine_Title_Name=""; //设置右侧标题
	
	public static Handler rootHandler = null;
	public static boolean firstReq = true;
	
	
	public static HashMap hqSmallHandlerList =new HashMap(); //行情 小的 handlerList
/*****************************************************************
 * 交易跳转代码
 ***************************************************************
 */
	
	public static Handler jx_handler = null;
	public static int _flag = 1;
	public static String[] flag={"aa", "bb", "cc", "dd", "ee", "ff"};
	
/*****************************************************************
 * 防止查看大图内存溢出
 ***************************************************************
 */
	
	public static boolean NO_SHOW_IMAGE = true;	//判断是否是通过图片的点击事件进行启动
	
	public static boolean FROM_PALM_CHAT=false;  
	public static String type_intent="";   
	public static String work_no_intent  = "";  
	
	public static int index = -1;
	
	/*
	 * 交易页面home Handler
	 */
	public static Handler jx_optionalStockhandler = null;
	
	/*
	 * 小图缓存
	 */
	public static HashMap imageCache = new HashMap();
	public static Handler PointContentHandler=null;
	public static String kaihuMobileNum  = "";//手机号开户参数，从手机银行传过来的
}
