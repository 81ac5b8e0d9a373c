/*
 * Wraps one of three deferred updates to a CameraMomentView in a Runnable so it can be posted and
 * run later. The action code fixed at construction picks the branch, and each run reads the view's
 * fields as they are at that moment.
 */
package com.velronor.moudle.camera.view;

/**
 * Action 0 shows the selected module and refreshes patternType. Action 1 scrolls to scrollSelectIndex.
 * Any other value re-enables selection.
 */
public final class CameraMomentRunnable implements Runnable {
    public final int action;
    public final CameraMomentView momentView;

    public CameraMomentRunnable(CameraMomentView onmentView, int i) {
        this.action = i;
        this.momentView = onmentView;
    }


    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.momentView.showModule(this.momentView.selectIndex);
                // patternType is overwritten with whatever applyPatternVisibility returns for the
                // same index.
                this.momentView.patternType = this.momentView.applyPatternVisibility(this.momentView.selectIndex);
                return;
            case 1:
                this.momentView.scrollView.scrollToPosition(this.momentView.scrollSelectIndex);
                return;
            default:
                this.momentView.isSelect = true;
                return;
        }

    }
}
