package lib.camera.app.module.guide;

/**
 * Ends the beginner guide once its last tip has been on screen long enough.
 */
public final class GuideFinishTask implements Runnable {

    private final BeginnerGuideFragment guide;

    public GuideFinishTask(BeginnerGuideFragment guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        // The guide may have been removed while the delay ran.
        if (guide.isAdded()) {
            guide.finishGuide();
        }
    }
}
