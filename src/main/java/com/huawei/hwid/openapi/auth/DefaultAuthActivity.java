package com.huawei.hwid.openapi.auth;

/**
 * <p>
 * 默认的认证界面
 * </p>
 */
public class DefaultAuthActivity extends AuthBaseActivity {

}
