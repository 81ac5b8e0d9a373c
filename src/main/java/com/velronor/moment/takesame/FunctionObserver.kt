/*
 * Wraps a Kotlin function as a LiveData Observer and passes each value it receives to that
 * function.
 */
package com.velronor.moment.takesame

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(
    val kind: Int,
    val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Equality and hash follow the wrapped function, so two wrappers of the same lambda count as
     * one observer, whatever their kind.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode() = function.hashCode()
}
