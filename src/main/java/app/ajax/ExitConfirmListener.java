package app.ajax;

/**
 * 服务器默认的临时文件管理器工厂：每个连接一个管理器，文件放在缓存目录
 */
class ExitConfirmListener implements TempFileManagerFactory {
	final HttpServer server;

	ExitConfirmListener(HttpServer server) {
		this.server = server;
	}

	@Override
	public TempFileManager create(String tmpdir) {
		return new TempFileManager(tmpdir);
	}
}
