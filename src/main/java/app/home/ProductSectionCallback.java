package app.home;

import java.util.List;

import app.config.ProductListCallback;

/**
 * Receives the products of one home-page section: they replace the section's list and the
 * section at index is redrawn.
 */
public final class ProductSectionCallback implements ProductListCallback {
    public final HomeFragment fragment;
    public final List products;
    public final int index;

    public ProductSectionCallback(HomeFragment fragment, List products, int index) {
        this.fragment = fragment;
        this.products = products;
        this.index = index;
    }

    @Override
    public void showProducts(List infos) {
        products.clear();
        products.addAll(infos);
        fragment.delegateAdapter.notifyItemChanged(index);
    }
}
