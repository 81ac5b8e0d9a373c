/*
 * Shows the filled favorite icon for true and the outline icon for false; the fragment feeds it
 * commentLiveData values through FunctionObserver.
 */
package com.calvetec.app.main.videodetial

import com.calvetec.app.R

class FavoriteObserver(
    private val fragment: CommunityVideoDetailFragment
) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        if (isFavorite) {
            fragment.ivFavorite.setImageResource(R.drawable.ic_favorite_fill)
        } else {
            fragment.ivFavorite.setImageResource(R.drawable.ic_favorite_normal)
        }
    }
}
