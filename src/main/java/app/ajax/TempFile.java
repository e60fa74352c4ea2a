package app.ajax;

/**
 * 临时文件
 */
public interface TempFile {
	void delete();

	String getPath();
}
