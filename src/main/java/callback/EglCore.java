package callback;

import com.calvetec.camera2.view.HFocusView;

/**
 * Listener of the manual focus slider (HFocusView): told each step of the focus progress, with
 * fromUser true while the user drags it.
 */
public interface EglCore {
    void onFocusProgressChanged(HFocusView view, int progress, boolean fromUser);
}
