/*
 * Accepts incoming connections on the server socket in a loop and hands each one to the server's
 * task executor as a ConnectionTask.
 */
package app.ajax;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class ListenerTask implements Runnable{
	final HttpServer listener;
	
	ListenerTask(HttpServer server){
		this.listener=server;
	}

	/**   
	 * Accepts connections until the server socket is closed.   
	 */   
	@Override   public void run() {   
		do {       
			try {           
				final Socket finalAccept = listener.serverSocket.accept();           
				listener.addSocket(finalAccept);           
				// A read that waits 60 seconds without data throws, so an idle client cannot hold
				// its connection thread forever.
				finalAccept.setSoTimeout(60000);           
				final InputStream inputStream = finalAccept.getInputStream();           
				if (inputStream == null) {                
					HttpServer.closeSocket(finalAccept);                
					listener.removeSocket(finalAccept);           
					} else {               
					 listener.runner.execute(new ConnectionTask(this, inputStream, finalAccept));           
				}       
			} catch (IOException e) {           
			}   
		} while (!listener.serverSocket.isClosed());
		}
	}
