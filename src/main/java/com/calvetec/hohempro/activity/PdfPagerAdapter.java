/*
 * ViewPager2 adapter that creates one PDF page fragment per product type in the activity's type
 * list. The page count is the list size, and each fragment receives its type both on a field and
 * in its argument bundle.
 */
package com.calvetec.hohempro.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.calvetec.hohempro.entity.ProductTypeEntity;

public final class PdfPagerAdapter extends FragmentStateAdapter {
    public final LookAtPDFActivity2 activity;

    public PdfPagerAdapter(LookAtPDFActivity2 lookAtPDFActivity2, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = lookAtPDFActivity2;
    }

    @Override
    public final Fragment createFragment(int i) {
        LookAtPDFActivity2 lookAtPDFActivity2;
        lookAtPDFActivity2 = this.activity;
        // The list is read on every call, so index i must still be present when the pager asks for
        // the page.
        ProductTypeEntity productTypeEntity = (ProductTypeEntity) lookAtPDFActivity2.typeList.get(i);
        LookAtPDFActivity2.PdfPageFragment pdfPageFragment = new LookAtPDFActivity2.PdfPageFragment(0);
        pdfPageFragment.productType = productTypeEntity;
        Bundle bundle = new Bundle();
        // A null entry still gets a fragment with an empty bundle, which keeps the number of
        // fragments equal to the list size.
        if (productTypeEntity != null) {
            int defaultIndex = LookAtPDFActivity2.DEFAULT_INDEX;
            bundle.putParcelable("productTypeEntityList", productTypeEntity);
        }
        pdfPageFragment.setArguments(bundle);
        return pdfPageFragment;
    }

    @Override
    public final int getItemCount() {
        return this.activity.typeList.size();
    }
}
