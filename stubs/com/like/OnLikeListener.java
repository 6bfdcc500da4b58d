// Stand-in for the LikeButton library (com.like, not served): the liked state changed by a tap.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
