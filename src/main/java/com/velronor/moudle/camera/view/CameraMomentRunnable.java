package com.velronor.moudle.camera.view;

/**
 * Action 0 shows the selected module and refreshes patternType. Action 1 scrolls to pendingIndex.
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
                this.momentView.showModuleIn(this.momentView.selectedIndex);
                this.momentView.patternType = this.momentView.applyPatternVisibility(this.momentView.selectedIndex);
                return;
            case 1:
                this.momentView.scrollView.scrollToPosition(this.momentView.pendingIndex);
                return;
            default:
                this.momentView.selectable = true;
                return;
        }

    }
}
