/*
 * Callback whose showTypes receives the list that ResponseHandler mode 4 decodes.
 */
package app.config;

import java.util.List;

import app.base.BaseCallback;

public interface ProductTypeCallback extends BaseCallback {
    void showTypes(List types);
}
