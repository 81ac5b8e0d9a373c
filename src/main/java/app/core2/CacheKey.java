/*
 * Serves as a map key built from a holder, the fixed NoOptions value and a tag, with equality over
 * all three and a hash computed once.
 */
package app.core2;

import java.util.Arrays;

import api.NoOptions;
import app.holder.TaggedHolder;
import com.google.android.gms.common.api.ApiOptions;
import util.ObjectUtils;

public final class CacheKey {

    public final TaggedHolder holder;

    public final ApiOptions options;
    public final String tag;
    public final int hash;

    public CacheKey(TaggedHolder taggedHolder, String str) {
        NoOptions noOptions = NoOptions.INSTANCE;
        this.holder = taggedHolder;
        this.options = noOptions;
        this.tag = str;
        // Arrays.hashCode treats a null holder or tag as 0, so null parts still hash; the cached
        // value matches equals only while the parts' own hashes stay unchanged.
        this.hash = Arrays.hashCode(new Object[]{taggedHolder, this.options, str});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) obj;
        return ObjectUtils.equal(this.holder, other.holder) && ObjectUtils.equal(this.options, other.options) && ObjectUtils.equal(this.tag, other.tag);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
