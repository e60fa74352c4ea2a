package app.ajax;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class HttpServer {
	protected final String host;
	protected final int port;	
	// 建立Socket通信    
	ServerSocket serverSocket;    
	private Thread listenerThread;    
	TaskExecutor runner;
	private Set sockets = new HashSet();
	TempFileManagerFactory tempFileFactory;
	StringMapper pathMapper = null;
	String cacheDir;
	public HttpServer(Context context,String host,int port) {
		this.host=host;
		this.port=port;
		this.cacheDir=context.getCacheDir().getAbsolutePath();
		setTempFileFactory(new ExitConfirmListener(this));
		setRunner(new ThreadRunner());
	}
	static void closeSocket(Socket socket) {   
		if (socket != null) {       
			try {           
				socket.close();       
				} catch (IOException ioe) {           
				}   
			}
		}
	/**   
	 * Closes a stream, ignoring IOExceptions.   
	 * @param stream stream to close.   
	 */   static void closeQuietly(Closeable stream) {   
		 if (stream != null) {       
	 		try {           
	 			stream.close();       
	 		} catch (IOException ignored) {        }   

	 	}   
	}
	public void start() throws IOException {   
		serverSocket = new ServerSocket();   
		serverSocket.bind((host != null) ? new InetSocketAddress(host,       port) : new InetSocketAddress(port));   
		listenerThread = new Thread(new ListenerTask(this));   
		listenerThread.setDaemon(true);   
		listenerThread.setName("AjaxEngine Listener");   
		listenerThread.start();
	}
	public synchronized void addSocket(Socket s) {   
		sockets.add(s);
	}
	public synchronized void removeSocket(Socket s) {   
		sockets.remove(s);
	}
	@Deprecated
	public HttpResponse2 route(HttpRequest request,String url, HttpMethod method, RequestParams requestParams,
		      RequestParams urlParams, Map files) {   
		return new HttpResponse2(HttpStatus.NOT_FOUND, "text/plain; charset=utf-8",
		          "Not Found");
	}
	/**   * Parses the body of PUT and POST requests and passes the request on to route().   * @param request the incoming request   */   
	public HttpResponse2 serve(HttpRequest request) {   
		Map files = new HashMap();   
		RequestParams urlParams=request.getUrlParams();
		HttpMethod method = request.getMethod();   
		if (HttpMethod.PUT.equals(method) || HttpMethod.POST.equals(method)) {       
			try {           
				request.parseBody(files,urlParams);       
				} catch (IOException ioe) {    
					return new HttpResponse2(HttpStatus.INTERNAL_ERROR, "text/plain; charset=utf-8",
			                  "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());       
				} catch (ResponseException re) {           
					return new HttpResponse2(re.getStatus(), "text/plain; charset=utf-8",re.getMessage());       
				}   
			}   
		String url=request.getUrl();   
		RequestParams parms = request.getRequestParams();   
		return route(request,url, method, parms, urlParams, files);
	}
	protected String urlDecode(String url ){   
		String newURL=null;   
		try {       
			newURL = URLDecoder.decode(url, "UTF8") ;   
			} catch (Exception ex ) {       
			}   
		return newURL ;
		}	/**   
		 * Pluggable strategy for asynchronously executing requests. Sets the executing strategy to the   
		 * specified strategy.   
		 * @param runner new strategy for handling threads.   
		 */   
	public void setRunner(TaskExecutor runner) {
		this.runner = runner;}   /** * Pluggable strategy for creating and cleaning up temporary files. Sets this to the * given factory.   * @param tempFileManagerFactory new strategy for handling temp files.   */   
	public void setTempFileFactory(TempFileManagerFactory tempFileManagerFactory) {       this.tempFileFactory = tempFileManagerFactory;  }
	public void setPathMapper(StringMapper pathMapper) {
		this.pathMapper = pathMapper;
	}
}
