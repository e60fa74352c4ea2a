package app.ajax;

/**
 * 临时文件管理器的创建策略
 */
public interface TempFileManagerFactory {
	TempFileManager create(String tmpdir);
}
