package app.gallery;

import androidx.fragment.app.FragmentActivity;

import app.device.CameraSessionCallback;

/**
 * Back button (left image) of the gallery title bar: closes the activity that shows the gallery.
 */
public final class FrameCallback implements CameraSessionCallback {
    public final GalleryFragment fragment;

    public FrameCallback(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onButtonAction() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
