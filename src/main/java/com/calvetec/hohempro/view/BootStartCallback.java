package com.calvetec.hohempro.view;

/**
 * Listener of the start guide layout: c() once its video surface is ready, d() when the user
 * plays on or closes the guide.
 */
public interface BootStartCallback {
    void c();

    void d();
}
