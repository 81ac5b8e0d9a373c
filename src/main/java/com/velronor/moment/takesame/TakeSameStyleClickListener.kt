/*
 * Handles clicks by mode. Action 0 finishes the hosting activity. Any other value resets the
 * fragment's selection and holders, calls playShot(-1) while the player is playing, and hides the
 * side info panel.
 */
package com.velronor.moment.takesame

import android.view.View

class TakeSameStyleClickListener(
    private val owner: TakeSameStyleFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action){
            0->{
                owner.activity?.finish()
            }
            else->{
                owner.updateSelection(true)
                owner.refreshHolders(-1)
                if (owner.player?.isPlaying == true) {
                    owner.playShot(-1)
                }
                owner.viewBinding.llTsssSideInfo.visibility = View.GONE
            }
        }
    }
}
