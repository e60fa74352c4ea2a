/*
 * Two static helpers read install data: one hashes a package's first signing certificate, the
 * other returns the configured channel.
 */
package com.landavan.android.simple.config.tabs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.landavan.android.simple.app.AppController;

import java.security.MessageDigest;

/**
 * 安装包信息：签名摘要（登录请求的 Signature 参数）和渠道号。
 */
public class ConfigUtil {

	/**
	 * 返回包 packageName 第一个签名证书的 MD5（大写十六进制），取不到时返回空串。
	 */
	public static String getSignature(Context context, String packageName) {
		if (context == null) {
			return "";
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			// Each byte becomes two hex digits; for example, 0x0A gives "a", padded to "0a", so 16
			// digest bytes yield 32 characters before upper-casing.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(signatures[0].toByteArray());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				String hex = Integer.toHexString(digest[i] & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString().toUpperCase();
		} catch (Exception e) {
			// An unknown package, a missing algorithm or any other exception gives the same empty
			// result as no signature.
			return "";
		}
	}

	/**
	 * 渠道号：配置的 cfrom。
	 */
	public static String getChannelByPackage(Context context, String packageName) {
		// Both arguments are ignored; a null channel becomes an empty string.
		String channel = AppController.getInstance().channelFrom;
		return channel == null ? "" : channel;
	}
}
