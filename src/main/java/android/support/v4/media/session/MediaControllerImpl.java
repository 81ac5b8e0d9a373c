package android.support.v4.media.session;

import android.view.KeyEvent;

/**
 * The controller side of a media session: dispatchMediaButtonEvent hands a media button event
 * to the session and tells whether it was handled.
 */
public interface MediaControllerImpl {
    boolean dispatchMediaButtonEvent(KeyEvent keyEvent);
}
