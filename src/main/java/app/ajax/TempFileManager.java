package app.ajax;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个连接使用的临时文件，连接结束时清除
 */
public class TempFileManager {
	private final String tmpdir;
	private final List files = new ArrayList();

	public TempFileManager(String tmpdir) {
		this.tmpdir = tmpdir;
	}

	public TempFile createTempFile() throws IOException {
		DiskTempFile file = new DiskTempFile(tmpdir);
		files.add(file);
		return file;
	}

	public void clear() {
		for (Object file : files) {
			((TempFile) file).delete();
		}
		files.clear();
	}
}
