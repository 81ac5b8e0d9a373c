package compat;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content committed by an input method below API 25, where the platform has no InputContentInfo:
 * the content URI, its description and the optional link URI, kept as given.
 */
public final class LegacyContentInfo {

    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public LegacyContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
