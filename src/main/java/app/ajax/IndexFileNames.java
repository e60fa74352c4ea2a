package app.ajax;

import java.util.ArrayList;

/**
 * 目录的默认首页文件名，按顺序查找
 */
class IndexFileNames extends ArrayList {
	IndexFileNames() {
		add("index.html");
		add("index.htm");
		add("default.html");
		add("default.htm");
	}
}
