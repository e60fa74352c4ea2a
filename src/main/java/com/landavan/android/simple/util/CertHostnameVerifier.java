/*
 * Accepts a TLS session only when the peer's certificate subject equals one fixed distinguished
 * name, whatever the hostname.
 */
package com.landavan.android.simple.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

class CertHostnameVerifier implements HostnameVerifier {
	private final String expectedPrincipal;

	CertHostnameVerifier() {
		this.expectedPrincipal = "CN=Forward,OU=ExampleFeedback,O=Example,ST=Jiangsu,C=CN";
	}

	public boolean verify(String hostname, SSLSession session) {
		try {
			boolean verifyResult = this.expectedPrincipal.equals(session.getPeerPrincipal().getName());
			return verifyResult;
		} catch (SSLPeerUnverifiedException e) {
			return false;
		}
	}
}
