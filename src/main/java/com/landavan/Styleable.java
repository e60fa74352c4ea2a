package com.landavan;

/**
 * Attribute arrays of the custom keyboard layouts (tool.keyboard): keyboard and row dimensions,
 * row attributes and key attributes. The ids are the fixed ones in StyleableIds.
 */
public final class Styleable {

	/** key width, key height, horizontal gap, vertical gap */
	public static final int[] keyDimensions = StyleableIds.attrs18To1b;

	/** row edge flags, keyboard mode */
	public static final int[] rowAttributes = StyleableIds.attrs1cTo1d;

	/**
	 * keyboard mode, codes, popup keyboard, label, edge flags, repeatable, sticky, checkable,
	 * icon, ...
	 */
	public static final int[] keyAttributes = StyleableIds.attrs1dTo2b;
}
