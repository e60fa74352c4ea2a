/*
 * Keeps one process-wide static flag, true until setPackageWithProguard changes it.
 */
package core;

/**
 * 构建标志：安装包是否经过混淆（启动时由 AppController 设置一次）。
 */
public class BuildFlags {

	private static boolean packageWithProguard = true;

	public static void setPackageWithProguard(boolean withProguard) {
		packageWithProguard = withProguard;
	}
}
