/*
 * Version-check request parameters: version, hash and resource, fixed by the constructor and read
 * through getters.
 */
package com.evvirio.vchat.param;

/**
 * 版本检测请求的参数
 */
public class CheckVersionParam {

	private String version;
	private String hash;
	private String resource;

	public CheckVersionParam(String version, String hash, String resource) {
		this.version = version;
		this.hash = hash;
		this.resource = resource;
	}

	public String getVersion() {
		return version;
	}

	public String getHash() {
		return hash;
	}

	public String getResource() {
		return resource;
	}
}
