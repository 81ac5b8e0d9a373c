package app.beginner

import android.view.View

/**
 * What the icon guide (GuideIconFragment) asks of the screen it covers: the view to point at for
 * each step, and a call when the last step has been clicked through.
 */
interface GuideIconBridge {
    /** The view the tip bubble of step [index] points at, or null to show no tip for it. */
    fun getTargetView(index: Int): View?

    fun onGuideFinished()
}
