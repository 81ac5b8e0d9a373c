package androidx.core.view;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Content being inserted into a view (paste, drag and drop, keyboard): the clip (a), where it came
 * from (q), its flags, and the platform ContentInfo it wraps on API 31+ (p).
 */
public interface f_2 {

    ClipData a();

    int getFlags();

    ContentInfo p();

    int q();
}
