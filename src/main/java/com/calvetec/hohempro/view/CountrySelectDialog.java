/*
 * Dialog that lists countries in a vertical RecyclerView and sizes its window from the screen
 * size. The constructor stores the caller's list and listener. onCreate inflates the layout and
 * gives that same list to a CountryPickerAdapter, with the dialog as its host. It then sets the
 * window's width and offsets from the default display and wires the close icon. Touching outside
 * the dialog does not cancel it.
 */
package com.calvetec.hohempro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.CountryPickerAdapter;
import app.ui.list.CountryPickerHost;
import com.calvetec.hohempro.activity.ClickCallback;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.entity.CountryEntity;
import com.youth.banner.R;

import java.util.ArrayList;
import java.util.List;

public final class CountrySelectDialog extends Dialog implements CountryPickerHost {
    public final CountrySelectListener listener;
    public final Context context;

    public ImageView closeImage;
    public RecyclerView countryList;
    public final List<CountryEntity> countries;

    public CountrySelectDialog(
            final BaseLibActivity activity,
            ArrayList<CountryEntity> arrayList,
            CountrySelectListener countrySelectListener) {
        super(activity, 2132018352);
        new ArrayList<>();
        // Kept because onCreate casts it to Activity to read the display, so the constructor
        // argument must be an Activity.
        context = activity;
        this.countries = arrayList;
        this.listener = countrySelectListener;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558527);
        setCanceledOnTouchOutside(false);

        RelativeLayout relativeLayout = findViewById(2131363597);
        TextView textView2 = findViewById(R.id.title);

        closeImage = findViewById(2131362876);
        countryList = findViewById(2131363333);

        Context context = this.context;
        LinearLayoutManager instance = new LinearLayoutManager(context);
        instance.setOrientation(LinearLayoutManager.VERTICAL);

        CountryPickerAdapter adapter = new CountryPickerAdapter();
        new ArrayList<>();
        // The adapter gets the caller's list reference, not a copy, so changes the caller makes to
        // that list show up in the adapter's items.
        adapter.items = countries;
        // The dialog itself is the CountryPickerHost the adapter reports to.
        adapter.listener = this;

        countryList.setAdapter(adapter);
        countryList.setLayoutManager(instance);

        // setting up the layer
        Activity activity = (Activity) context;
        Window window = getWindow();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // For a 1080 x 1920 display: width = 864, x = 108, y = 1920 / 3 - 100 = 540. The height is
        // divided as an int before the subtraction.
        double width = defaultDisplay.getWidth() * 0.8d;
        layoutParams.width = (int) width;
        layoutParams.x = ((int) (defaultDisplay.getWidth() * 0.1d));
        layoutParams.y = ((int) ((defaultDisplay.getHeight() / 3) - 100));
        layoutParams.alpha = 2.0f;
        window.setGravity(51);
        window.setAttributes(layoutParams);

        closeImage.setOnClickListener(new ClickCallback(this, 5));
    }
}
