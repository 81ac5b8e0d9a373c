package com.calvetec.app.main.preferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velronor.network.usecase.AccountUseCase;

import app.camera.MediaFileScanner;

/**
 * Preferences ViewModel
 */
public final class PreferencesViewModel extends ViewModel {

    /**
     * Each instance creates its own store and use case, so none are shared between instances.
     */
    /** Size of the app's caches as shown on the screen, e.g. "1.5MB". */
    public final MutableLiveData<String> cacheSize = new MutableLiveData<>();
    public final MediaFileScanner preferenceStore = new MediaFileScanner();
    public final AccountUseCase useCase = new AccountUseCase();
}
