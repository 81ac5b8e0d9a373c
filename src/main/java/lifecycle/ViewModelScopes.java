package lifecycle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine scope of a view model (cancelled when the model is cleared), under the names the
 * callers use.
 */
public final class ViewModelScopes {

    private ViewModelScopes() {
    }

    public static CoroutineScope viewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static CoroutineScope getScope(ViewModel viewModel) {
        return viewModelScope(viewModel);
    }

    public static CoroutineScope scopeOf(ViewModel viewModel) {
        return viewModelScope(viewModel);
    }
}
