/*
 * Sends a POST for the product list and ignores further calls while one is pending.
 * ResponseHandler mode 3 clears loading on success or failure, then calls showProducts or onError
 * on the callback.
 */
package app.config;

import com.calvetec.hohempro.http.bean.RequestMethod;

import app.http.ApiClient;
import app.http2.HttpParams;

public final class ProductListRequester {
    public boolean loading = false;
    public final ProductListCallback callback;

    public ProductListRequester(ProductListCallback callback) {
        this.callback = callback;
    }

    public final void request(HttpParams params, String url) {
        if (!loading) {
            loading = true;
            ApiClient.getInstance().request(RequestMethod.POST, url, params, new ResponseHandler(this, 3));
        }
    }
}
