/*
 * Empty ViewModel subclass that adds no state or behavior.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;

public final class SharedViewModel extends ViewModel {
}
