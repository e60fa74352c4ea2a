/*
 * Wraps a TcpSocket's streams and offers two write modes guarded by writeState (0 idle, 1
 * buffered, 2 flushing). write2 copies bytes into an internal buffer, replacing what was there,
 * and sets state 1, which blocks further writes until flush2 sends the buffer through flushBuffer
 * and returns to 0. Asynchronous writes go straight to the output and mark a flush as pending.
 * Connect, read and available errors are swallowed and reported as false or 0.
 */
package com.landavan.android.simple.base;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.landavan.android.simple.tool.Logger;

public class SocketConnection {
	
	public TcpSocket socket = null;
	
	private DataInputStream input = null;
	private DataOutputStream output = null;
	private ByteArrayOutputStream buffer = null;
	
	private int writeState = 0;
	
	private boolean bufferMode = false;
	private boolean flushPending = false;
	
	private String host = "";
	private int port = 0;

	public SocketConnection(int type, boolean buffMode) {
		bufferMode = buffMode;
		flushPending = false;
		buffer = new ByteArrayOutputStream();
		writeState = 0;
	}
	
    public void setAddress(String sHost, int sPort)
    {
    	this.host = sHost;
		this.port = sPort;
    }

	public DataInputStream getInput() {
		return input;
	}

	public DataOutputStream getOutput() {
		return output;
	}

	public boolean connect(String host, int port) {
		boolean success = false;

		try {
			Logger.log("ConnectSocket", " Start Connect:");

			// Closing first lets a reconnect replace the old socket and streams.
			close();

			setAddress(host, port);
			socket = new TcpSocket(host, port);
			if (socket != null) {
				input = socket.getInputStream();
				output = socket.getOutputStream();
				this.writeState = 0;
				if ((input != null) && (output != null)) {
					success = true;
				}
			}
		} catch (NullPointerException e) {

		} catch (Throwable e) {
		}

		return success;
	}

	public void reset() {
	}
	
	public int available2() {
		
		int nAvailable = 0;
		
		try {
			// No stream, no socket or a shut-down input all report 0, as does an IOException.
			if((getInput() == null)||(socket == null)||(socket.socket == null)||(socket.socket.isInputShutdown()))
			{
				return 0;
			}
			
			nAvailable = getInput().available();
		}
		catch (IOException e) {
			
		}
		
		return nAvailable;
		
	}
	 
	public int read2(byte b[], int off, int len) {

		int readLen = 0;
		
		if (b == null) {
			return 0;
		}

		try {
			if (getInput() != null) {
				// A 0 result can mean no stream, a null buffer or an IOException; -1 comes from
				// the stream at its end.
				readLen = getInput().read(b, off, len);
			}
		} catch (IOException e) {
			
		}

		return readLen;
	}
	
	public synchronized void write2(byte in_msg[], int start_len, int lenToWrite) throws IOException
	{

		writeInternal(in_msg, start_len, lenToWrite, false);
	}
	
	public void writeInternal(byte buf[], int offset, int length, boolean async)
			throws IOException {
		
		synchronized (this) {
			// Any write while a buffered write waits for flush is dropped silently. Example: two
			// write2 calls without flush2 between them leave only the first one's bytes.
			if (this.writeState != 0) {
				return;
			}

			if (async) {
				// This path leaves writeState at 0, so several writes can go out before one
				// flush2.
				this.flushPending = async;

				if (getOutput() != null) {
					getOutput().write(buf, offset, length);
				}

			} else {
				synchronized (this) {
					this.writeState = 1;
					if (this.buffer != null) {
						this.buffer.reset();
						this.buffer.write(buf, offset, length);
					}
				}
			}
		}
		
	}

	public boolean flush2() throws IOException {
		
		boolean flushSuccess = false;
		
		synchronized (this) {
			if (this.flushPending) {
				if (getOutput() != null) {
					getOutput().flush();
				}

				this.flushPending = false;
				this.writeState = 0;
				flushSuccess = true;
			} else {
				synchronized (this) {
					// State 2 is what flushBuffer requires before it sends.
					this.writeState = 2;
				}
				flushSuccess = flushBuffer();

				synchronized (this) {
					// State returns to 0 whether or not the send succeeded.
					this.writeState = 0;
				}
			}

		}
		
		return flushSuccess;
		
	}

	public boolean flushBuffer() {
		
		boolean flushSuccess = false;
		
		synchronized (this) {
			synchronized (this) {
				if (this.writeState != 2) {
					return flushSuccess;
				}
			}
			
			byte[] bytes = this.buffer.toByteArray();


			// An empty buffer counts as success with nothing written.
			if ((bytes != null)
					&& (bytes.length > 0)) {

				try {
					if((output == null)||(socket == null)||(socket.socket.isOutputShutdown()))
					{
						return flushSuccess;
					}
					
					this.output.write(bytes, 0, bytes.length);
					this.output.flush();
				} catch (IOException e) {
					Logger.log("error", Logger.getStackTrace(e));

					synchronized (this) {
						// On a write failure the state is reset so later writes are accepted
						// again.
						this.writeState = 0;
					}
					return flushSuccess;
				}

				synchronized (this) {
					this.writeState = 0;
				}
				flushSuccess = true;
			}
			else {
				flushSuccess = true;
			}

		}
		return flushSuccess;
	}

  public synchronized void close() {
		try {
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}

			if (this.input != null) {
				this.input.close();
				// Nulling each field after closing makes the readers and writers see no stream.
				this.input = null;
			}

			if (this.output != null) {
				this.output.close();
				this.output = null;
			}

			Logger.debug("", "close()1");
		} catch (IOException e) {

		}
	}
}
