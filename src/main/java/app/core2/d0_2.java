package app.core2;

import android.app.Fragment;
import android.os.Bundle;

/**
 * The platform-fragment twin of c0_2, for hosts that are plain Activities: a headless fragment
 * that records how far its host's lifecycle has got. I: 0 not created, 1 created, 2 started,
 * 3 resumed, 4 stopped, 5 destroyed. o is the state the host was created with.
 */
@SuppressWarnings("deprecation")
public final class d0_2 extends Fragment {

    public int I;
    public Bundle o;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        I = 1;
        o = savedInstanceState;
    }

    @Override
    public void onStart() {
        super.onStart();
        I = 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        I = 3;
    }

    @Override
    public void onStop() {
        super.onStop();
        I = 4;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        I = 5;
    }
}
