package androidx.core.view;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Content being inserted into a view (paste, drag and drop, keyboard): the clip, where it came
 * from (its source), its flags, and the platform ContentInfo it wraps on API 31+.
 */
public interface InsertedContent {

    ClipData getClip();

    int getFlags();

    ContentInfo getWrapped();

    int getSource();
}
