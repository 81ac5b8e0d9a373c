/*
 * Checks how HttpParams collects query values, read back through toString: a plain add replaces a
 * key's values, and a null value neither changes nor creates a key.
 */
package app.http2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The query parameters of the app's HTTP requests. */
public class HttpParamsTest {

    @Test
    public void valuesReplaceByDefaultAppendOnRequestAndNullIsSkipped() {
        HttpParams params = new HttpParams();
        params.addStringParam("token", "t1");
        params.addIntParam("page", 1);
        // The third argument false appends to "page" instead of replacing it, giving [1, 2].
        params.addIntParam("page", 2, false);
        assertEquals("token=[t1]&page=[1, 2]", params.toString());
        params.addStringParam("token", "t2");
        // A null leaves t2 in place, and for the new key "lang" it adds nothing.
        params.addStringParam("token", null);
        params.addStringParam("lang", null);
        assertEquals("token=[t2]&page=[1, 2]", params.toString());
        assertFalse(params.urlParamsMap.containsKey("lang"));
    }
}
