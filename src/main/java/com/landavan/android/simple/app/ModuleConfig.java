/*
 * Holds one module element's id, download address and need_update flag.
 */
package com.landavan.android.simple.app;

class ModuleConfig {

	String moduleId;
	String moduleUrl;
	boolean needUpdate;
}
