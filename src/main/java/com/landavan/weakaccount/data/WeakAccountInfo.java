/*
 * Mutable value object filled in one step by its constructor; holders can change the public fields
 * later.
 */
package com.landavan.weakaccount.data;

/**
 * 当前弱账户：客户号、账户类型，以及是否为已登录的帐户（否则取自本地缓存）
 */
public class WeakAccountInfo {

	public String account;

	public String accountType;

	public boolean loggedIn;

	public WeakAccountInfo(String account, String accountType, boolean loggedIn) {
		this.account = account;
		this.accountType = accountType;
		this.loggedIn = loggedIn;
	}
}
