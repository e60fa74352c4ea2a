/*
 * Serves one accepted socket on its own thread, running request after request through a
 * RequestLoop until the socket closes.
 */
package app.ajax;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class ConnectionTask implements Runnable {
	final ListenerTask task;
	private final Socket socket;   
	private final InputStream input;

	ConnectionTask(ListenerTask task,InputStream input,Socket socket){
		this.task=task;
		this.input=input;
		this.socket=socket;
	}

	@Override
		public void run() {
			OutputStream outputStream = null;
			TempFileManager tempFileManager = 
					this.task.listener.tempFileFactory.create(this.task.listener.cacheDir);    
			try {
				outputStream = this.socket.getOutputStream();
				RequestLoop loop= new RequestLoop(this.task.listener,
						tempFileManager, this.input, outputStream);
				// Any exception thrown by the loop ends it without a reply.
				while (!this.socket.isClosed()) {        
					loop.execute();        
				}
			} catch (Exception e) {
			} finally {   
				HttpServer.closeQuietly(outputStream);   
				HttpServer.closeQuietly(input);   
				HttpServer.closeSocket(socket);   
				this.task.listener.removeSocket(this.socket);
				tempFileManager.clear();  
			}
		}

}
