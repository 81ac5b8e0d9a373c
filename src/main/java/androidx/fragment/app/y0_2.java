package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

/**
 * The view model that keeps a fragment manager's retained state across configuration changes;
 * stateAutomaticallyRetained is false when the host saves that state itself.
 */
public final class y0_2 extends ViewModel {

    public final boolean stateAutomaticallyRetained;

    public y0_2(boolean stateAutomaticallyRetained) {
        this.stateAutomaticallyRetained = stateAutomaticallyRetained;
    }
}
