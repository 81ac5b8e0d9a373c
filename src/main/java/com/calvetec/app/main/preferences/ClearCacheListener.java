package com.calvetec.app.main.preferences;

/**
 * Carries the preferences view model to the callbacks of the clear-cache dialog, which show the
 * new cache size through it.
 */
public final class ClearCacheListener {

    public final PreferencesViewModel viewModel;

    public ClearCacheListener(PreferencesViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
