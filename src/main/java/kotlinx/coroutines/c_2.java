/*
 * Marker interface that extends Continuation and adds no members of its own.
 */
package kotlinx.coroutines;

import kotlin.coroutines.Continuation;

public interface c_2 extends Continuation {

}
