/*
 * Callback whose showProducts receives the list that ResponseHandler mode 3 decodes.
 */
package app.config;

import java.util.List;

import app.base.BaseCallback;

public interface ProductListCallback extends BaseCallback {
    void showProducts(List infos);

}
