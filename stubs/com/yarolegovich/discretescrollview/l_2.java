// Stand-in for com.yarolegovich:discrete-scrollview (not served by Maven Central): a callback of the scroll view.
package com.yarolegovich.discretescrollview;

/**
 * Callback of the discrete scroll view with a single no-argument notification.
 */
public interface l_2 {
    void b();
}
