package app.ajax;

public interface TaskExecutor {
	/** * Run this task in a background thread. * @param runnable the task to run */   
	void execute(java.lang.Runnable runnable);
}
