package viewmodel;

import androidx.lifecycle.u0_2;

/**
 * Declares no members of its own, so all behaviour comes from its superclass.
 */
public final class SharedViewModel extends u0_2 {
}
