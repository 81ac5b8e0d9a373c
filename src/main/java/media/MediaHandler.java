package media;

import app.core.AppController;

/**
 * A media pipeline stage that is bound to the app controller and released with it.
 */
public interface MediaHandler {
    void bind(AppController controller);

    void release();
}
