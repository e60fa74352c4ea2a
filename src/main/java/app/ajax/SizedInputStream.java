/*
 * A data stream whose available() always reports the length fixed at construction, cast to int,
 * however many bytes have been read.
 */
package app.ajax;

import java.io.DataInputStream;
import java.io.InputStream;

class SizedInputStream extends DataInputStream {
	final AjaxServer server;
	private final long length;
	SizedInputStream(AjaxServer server,InputStream in, long len){
		super(in);
		this.server=server;
		this.length=len;
	}

	@Override
	public int available(){
		return (int)this.length;
	}
}
