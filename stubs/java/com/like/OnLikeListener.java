/*
 * Stand-in for the LikeButton library's OnLikeListener, for this app under Robolectric: told when
 * a click turns a LikeButton on or off.
 */
package com.like;

/**
 * Listens for a LikeButton being liked or unliked by a click.
 */
public interface OnLikeListener {

    /** The button was clicked from not liked to liked. */
    void liked(LikeButton likeButton);

    /** The button was clicked from liked to not liked. */
    void unLiked(LikeButton likeButton);
}
