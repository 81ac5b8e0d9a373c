package input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Content committed by an input method on API 25 and later, held as the platform's
 * InputContentInfo.
 */
public final class BeautifulFaceViewListener {

    public final InputContentInfo info;

    public BeautifulFaceViewListener(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
