package com.velronor.moment.takesame

import com.google.android.exoplayer2.e3_2
import com.google.android.exoplayer2.g2_2
import com.google.android.exoplayer2.g3_2
import com.google.android.exoplayer2.j2_2
import com.google.android.exoplayer2.k2_2
import com.google.android.exoplayer2.l2_2
import com.google.android.exoplayer2.m2_2
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.n1_2
import com.google.android.exoplayer2.p1_2
import com.calvetec.app.main.home.HomePageFragment
import player.VideoPlayerHelper

/**
 * Player callbacks shared by several screens, with mode picking the behaviour. Most callbacks are
 * empty; only C0 and T0 look at mode.
 */
class PlayerEventListener(val mode: Int) : l2_2 {

    override fun u(size: com.google.android.exoplayer2.video.VideoSize) {}

    override fun m0(volume: Float) {}

    override fun o0(error: com.google.android.exoplayer2.t_2) {}

    override fun K(error: com.google.android.exoplayer2.t_2) {}

    override fun U(error: j2_2) {}

    override fun O(flag: Boolean) {}

    override fun l(value: Int) {}

    override fun Z0(value: Int, other: Int) {}

    override fun k0(timeline: e3_2, value: Int) {}

    override fun R(mediaItem: n1_2, reason: Int) {}

    override fun C0(value: Int) {
        when (mode) {
            2 -> {
                if (value == 3) {
                    HomePageFragment.DEFAULT_INDEX
                }
            }
            else -> {}
        }
    }

    override fun t0() {}

    override fun N1(trackGroups: com.google.android.exoplayer2.trackselection.TrackSelectionParameters) {}

    override fun M(trackGroups: g3_2) {}

    override fun a1(parameters: g2_2) {}

    override fun V(flag: Boolean) {}

    override fun t() {}

    override fun W0(metadata: p1_2) {}

    override fun f0(value: Int, flag: Boolean) {}

    override fun R1(value: Int, flag: Boolean) {}

    override fun j0(value: Int, flag: Boolean) {}

    override fun S0(info: com.google.android.exoplayer2.s_2) {}

    override fun a0(list: MutableList<*>) {}

    override fun f1(cues: com.google.android.exoplayer2.text.CueGroup) {}

    override fun e1(metadata: Metadata) {}

    override fun Y0(flag: Boolean) {}

    override fun I1(state: k2_2) {}

    override fun S1(flag: Boolean) {}

    override fun E(value: Int) {}

    override fun P() {}

    /**
     * Position changes are ignored for modes 0, 1 and 2. Any other mode calls E on
     * VideoPlayerHelper.player, and nothing happens while that player is null.
     */
    override fun T0(reason: Int, oldPosition: m2_2, newPosition: m2_2) {
        when (mode) {
            0, 1, 2 -> {}
            else -> {
                VideoPlayerHelper.player?.E()
            }
        }
    }
}
