package com.calvetec.hohempro.fragment;

import catalog.CatalogItemListener;

/**
 * 产品列表项监听器，实现了 CatalogItemListener 接口。
 */
public final class ProductItemListener implements CatalogItemListener {
    /**
     * The fragment whose list this listener serves, set once in the constructor.
     */
    public final ProductListFragment owner;

    /**
     * 构造函数
     *
     * @param fragment 父 Fragment
     */
    public ProductItemListener(ProductListFragment fragment) {
        this.owner = fragment;
    }

}
