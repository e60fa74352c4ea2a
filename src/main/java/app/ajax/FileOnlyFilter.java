package app.ajax;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 目录列表：只列文件
 */
class FileOnlyFilter implements FilenameFilter {
	final AjaxServer server;

	FileOnlyFilter(AjaxServer server) {
		this.server = server;
	}

	@Override
	public boolean accept(File dir, String name) {
		return new File(dir, name).isFile();
	}
}
