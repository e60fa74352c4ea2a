/*
 * Runs each task on a new daemon thread named with a running count.
 */
package app.ajax;

public class ThreadRunner implements TaskExecutor{
	private long count;

	@Override
	public void execute(Runnable task) {
		count++;   
		Thread t = new Thread(task);   
		t.setDaemon(true);   
		t.setName("AjaxEngine Runner (#" + count + ")");   
		t.start();
	}
}
