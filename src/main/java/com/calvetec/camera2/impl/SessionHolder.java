/*
 * Holds a final reference to one CameraPresenter and nothing else.
 */
package com.calvetec.camera2.impl;

public final class SessionHolder {

    public final CameraPresenter session;

    public SessionHolder(CameraPresenter session) {
        this.session = session;
    }
}
