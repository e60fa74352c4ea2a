/*
 * Produces random identifiers: a random UUID with its hyphens removed, which leaves 32 hex
 * characters.
 */
package com.landavan.rtdl.palmhall.db;

import java.util.UUID;

/**
 * 
 * 一句话功能简述:订单码
 *
 */
public class OrderCodeGenerate {

	public static String generateUUID() {

		return UUID.randomUUID().toString().replace("-", "");
	}

}
