package com.calvetec.app.main.preferences;

public final class PreferencesBinder {

    public final PreferencesViewModel viewModel;

    /**
     * Keeps the given ViewModel reference; the binder adds no state of its own.
     */
    public PreferencesBinder(PreferencesViewModel viewModel) {
        this.viewModel = viewModel;
    }


}
