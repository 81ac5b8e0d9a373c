package app.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvetec.hohempro.baselib.bean.UpdateAlbumType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the album's photo and video lists: the fragment is on the EventBus while it exists and
 * gets the album-update events in onGetMessage, which the lists override to reload.
 */
public abstract class BaseFragment extends Fragment {

    /** The context the fragment was last attached to; the lists and their item holders read it. */
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** An album update arrived; this base only logs it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UpdateAlbumType type) {
        Log.d(getClass().getSimpleName(), "album update " + type);
    }
}
