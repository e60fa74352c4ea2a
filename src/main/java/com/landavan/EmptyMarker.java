package com.landavan;

/**
 * 空标记类
 */
public final class EmptyMarker {

}
