/*
 * An ItemEventListener whose four callbacks do nothing, for callers that must supply a listener
 * but need no item events.
 */
package app.nav;

import com.velronor.moudle.camera.view.ItemEventListener;

public final class NoOpCameraListener implements ItemEventListener {

    public static NoOpCameraListener instance;

    @Override public void onMovingChanged(boolean flag) {}

    @Override public void onItemScrolled(int i) {}

    @Override public void onItemSelected(int i) {}

    @Override public void onItemClicked(int i) {}

}
