package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

/**
 * The view model that keeps a fragment manager's retained state across configuration changes;
 * stateAutomaticallyRetained is false when the host saves that state itself.
 */
public final class RetainedStateViewModel extends ViewModel {

    public final boolean stateAutomaticallyRetained;

    public RetainedStateViewModel(boolean stateAutomaticallyRetained) {
        this.stateAutomaticallyRetained = stateAutomaticallyRetained;
    }
}
