/*
 * Gives one lazily created holder for the current ProductTypeEntity. Double-checked locking on a
 * volatile field keeps concurrent first calls from building two, and productType is null until a
 * caller sets it.
 */
package ble.ui;

import com.calvetec.hohempro.entity.ProductTypeEntity;

public final class ProductTypeHolder {
    public static volatile ProductTypeHolder instance;
    public ProductTypeEntity productType;

    public static ProductTypeHolder getInstance() {
        if (instance == null) {
            synchronized (ProductTypeHolder.class) {
                if (instance == null) {
                    instance = new ProductTypeHolder();
                }
            }
        }
        return instance;
    }
}
