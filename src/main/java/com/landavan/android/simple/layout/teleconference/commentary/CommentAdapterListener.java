/*
 * Empty interface, used only as the type of CommentAdapter's public listener field.
 */
package com.landavan.android.simple.layout.teleconference.commentary;

public interface CommentAdapterListener {
}
