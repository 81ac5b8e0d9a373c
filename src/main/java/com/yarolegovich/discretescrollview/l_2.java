package com.yarolegovich.discretescrollview;

/**
 * Callback of the discrete scroll view with a single no-argument notification.
 */
public interface l_2 {
    void b();
}
