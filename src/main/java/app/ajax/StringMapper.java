/*
 * A pluggable rewrite from one path string to another.
 */
package app.ajax;

public interface StringMapper{
		String rewrite(String path);
}
