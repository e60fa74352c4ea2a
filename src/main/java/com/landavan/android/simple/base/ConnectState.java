package com.landavan.android.simple.base;

/**
 * 推送长连接的连接状态
 */
public enum ConnectState {
	/** 未连接 */
	TConnectNone,
	/** 已连接 */
	TConnectOpen,
	/** 正在重连 */
	TConnectReconn,
	/** 连接失败 */
	TConnectFail
}
