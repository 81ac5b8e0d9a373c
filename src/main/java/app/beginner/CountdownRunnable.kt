/*
 * Timed guide actions posted by BeginnerGuideFragment. Type 0 reshows the current step's tips, 1
 * moves to the next step, 2 pauses the guide, and any other type resumes it.
 */
package app.beginner

/**
 * @description：新手引导倒计时轮训
 * @className：CountdownRunnable
 */
class CountdownRunnable (
    private val changeGuideFpt: BeginnerGuideFragment,
    private val type: Int
) : Runnable {
    override fun run() {
        if (type == 0) {
            changeGuideFpt.showStepTips(changeGuideFpt.step, changeGuideFpt.playCount)
        } else if (type == 1) {
            changeGuideFpt.step += 1
            changeGuideFpt.playCount = 0
            val id = changeGuideFpt.step
            changeGuideFpt.updateTipsVisibility(id)
            changeGuideFpt.showStepTips(changeGuideFpt.step, 0)
            // tipsShown is reset on every step except 9.
            if (changeGuideFpt.step != 9) {
                changeGuideFpt.tipsShown = false
            }
        } else if (type == 2) {
            changeGuideFpt.bridge.setGuidePaused(true)
            // Posts a type 3 runnable 15000 ms later, so a pause lasts 15 seconds before the guide
            // resumes and reschedules its tips.
            changeGuideFpt.handler.postDelayed(
                CountdownRunnable(
                    changeGuideFpt,
                    3
                ), 15000
            )
        } else {
            changeGuideFpt.bridge.setGuidePaused(false)
            changeGuideFpt.scheduleTipsReveal()
        }
    }
}
