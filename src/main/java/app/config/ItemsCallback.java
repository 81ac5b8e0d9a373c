/*
 * BaseCallback that receives an untyped List of loaded items through onItemsLoaded.
 */
package app.config;

import app.base.BaseCallback;

import java.util.List;

public interface ItemsCallback extends BaseCallback {
    void onItemsLoaded(List items);
}
