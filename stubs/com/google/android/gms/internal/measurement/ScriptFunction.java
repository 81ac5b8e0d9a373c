// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * A function value of the measurement scripts, called by the KindValueHolder interpreter with evaluated
 * arguments.
 */
public interface ScriptFunction extends m_2 {
    m_2 call(List<m_2> arguments);
}
