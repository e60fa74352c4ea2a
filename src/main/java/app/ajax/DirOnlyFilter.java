package app.ajax;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 目录列表：只列子目录
 */
class DirOnlyFilter implements FilenameFilter {
	final AjaxServer server;

	DirOnlyFilter(AjaxServer server) {
		this.server = server;
	}

	@Override
	public boolean accept(File dir, String name) {
		return new File(dir, name).isDirectory();
	}
}
