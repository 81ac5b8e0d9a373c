package com.calvetec.hohempro.view;

/**
 * Listener of the boot video layout: c() once its video surface is ready, d() when the user
 * closes it.
 */
public interface BootVideoCallback {
    void c();

    void d();
}
