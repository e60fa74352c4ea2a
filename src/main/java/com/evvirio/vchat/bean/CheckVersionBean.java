/*
 * Plain holder for a version-check answer: client IP, error code, resource and version, each with
 * only a setter.
 */
package com.evvirio.vchat.bean;

/**
 * 版本检测应答
 */
public class CheckVersionBean {

	private String client_ip;
	private String errorCode;
	private String resource;
	private String version;

	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
