package app.core2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Headless support fragment that records how far its host's lifecycle has got, so a lifecycle
 * callback attached late can be brought up to date (DispatchTask replays the steps up to state).
 * state: 0 not created, 1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed. savedState is
 * the state the host was created with.
 */
public final class SupportLifecycleFragment extends Fragment {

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
