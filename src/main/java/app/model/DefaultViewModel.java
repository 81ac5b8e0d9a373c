package app.model;

import androidx.lifecycle.ViewModel;

/**
 * The ViewModel that SharedObjectCache, used as a ViewModelProvider.Factory, creates for every
 * requested class: it holds no state of its own.
 */
public class DefaultViewModel extends ViewModel {
}
