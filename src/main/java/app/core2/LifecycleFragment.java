package app.core2;

import android.app.Fragment;
import android.os.Bundle;

/**
 * The platform-fragment twin of SupportLifecycleFragment, for hosts that are plain Activities: a headless fragment
 * that records how far its host's lifecycle has got. state: 0 not created, 1 created, 2 started,
 * 3 resumed, 4 stopped, 5 destroyed. savedState is the state the host was created with.
 */
@SuppressWarnings("deprecation")
public final class LifecycleFragment extends Fragment {

    public int state;
    public Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = 1;
        savedState = savedInstanceState;
    }

    @Override
    public void onStart() {
        super.onStart();
        state = 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        state = 3;
    }

    @Override
    public void onStop() {
        super.onStop();
        state = 4;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        state = 5;
    }
}
