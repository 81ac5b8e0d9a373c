/*
 * Shows a country list fetched on each resume and sorted for display. onItemsLoaded spells every
 * name into a string, using a spelling table for multi-byte characters, and takes its uppercase
 * first letter as the index letter. It then sorts with CollationComparator and refreshes the
 * adapter, which shares the countries list. finish returns the selected country as the activity
 * result when one is set.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.CountryAdapter;
import app.config.ItemsCallback;
import app.config.ListCallbackWrapper;
import app.config.ResponseHandler;
import app.http.ApiClient;
import logging.LogUtils;
import app.nav.ChineseSpelling;
import app.http2.HttpParams;
import sort.CollationComparator;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;
import com.calvetec.hohempro.entity.CountryEntity;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.view.IndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Country list.
 */
public class CountryListActivity extends BaseActivity implements ItemsCallback {
    public RecyclerView countryList;
    /**
     * The adapter holds this same list instance, so clearing and refilling it here changes what
     * the adapter shows.
     */
    public final ArrayList<CountryEntity> countries = new ArrayList<>();
    public CountryAdapter countryAdapter;
    public IndexView indexView;
    public PubToolBar toolBar;
    /**
     * Null means finish returns no result, so the caller sees the default result code.
     */
    public CountryEntity selectedCountry = null;

    @Override
    public void finish() {
        if (selectedCountry != null) {
            LogUtils.log();
            selectedCountry.toString();
            Intent intent = new Intent();
            intent.putExtra("countryEntityInfo", selectedCountry);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_list;
    }

    /**
     * Set country data.
     * @param dataList countries
     */
    @Override
    public void onItemsLoaded(List dataList) {
        // The unchecked cast assumes every item is a CountryEntity; the sort and the letter
        // assignment change the passed list in place.
        List<CountryEntity> list = (List<CountryEntity>) dataList;
        CollationComparator comparator = new CollationComparator(7);
        ChineseSpelling spelling = ChineseSpelling.instance;
        for (CountryEntity entity : list) {
            final String nameString = entity.getName();
            // spell the name character by character, Chinese characters via the GB2312 code table
            spelling.buffer = new StringBuilder();
            int next;
            for (int index = 0; index < nameString.length(); index = next) {
                next = index + 1;
                String character = nameString.substring(index, next);
                // Only characters that take two or more bytes in the default charset go through
                // the table; single-byte characters are appended as they are.
                if (character.getBytes().length >= 2) {
                    int ascii = 0;
                    try {
                        byte[] bytes = character.getBytes("gb2312");
                        if (bytes == null || bytes.length > 2 || bytes.length <= 0) {
                            // More than two GB2312 bytes is thrown and caught below, which leaves
                            // the code at 0 for the table search.
                            throw new RuntimeException("illegal resource string");
                        }
                        if (bytes.length == 1) {
                            ascii = bytes[0];
                        } else {
                            ascii = 0;
                        }
                        if (bytes.length == 2) {
                            // Both bytes are signed, so high bytes give negative codes; for
                            // example, bytes -80 and -95 give 176*256 + 161 - 65536 = -20319,
                            // which goes to the table search.
                            ascii = (bytes[0] + 256) * 256 + (bytes[1] + 256) - 65536;
                        }
                    } catch (Exception e) {
                        System.out.println("ERROR:ChineseSpelling.class-getChsAscii(String chs)" + e);
                    }
                    if (ascii <= 0 || ascii >= 160) {
                        // The search walks spellCodes down from its last entry and takes the
                        // first entry not above the code; the table is ascending. A code below
                        // every entry yields "unknown".
                        int codeIndex = ChineseSpelling.spellCodes.length - 1;
                        while (true) {
                            if (codeIndex < 0) {
                                character = null;
                                break;
                            }
                            if (ChineseSpelling.spellCodes[codeIndex] <= ascii) {
                                character = ChineseSpelling.spellings[codeIndex];
                                break;
                            }
                            codeIndex--;
                        }
                    } else {
                        // A one-byte code from 1 to 159 is turned back into that single character.
                        character = String.valueOf((char) ascii);
                    }
                    if (character == null) {
                        character = "unknown";
                    }
                }
                spelling.buffer.append(character);
            }
            // The index letter is the first character of the spelled name, uppercased with the
            // English locale.
            entity.letter = spelling.buffer.toString().substring(0, 1).toUpperCase(Locale.ENGLISH);

        }
        Collections.sort(list, comparator);
        this.countries.clear();
        this.countries.addAll(list);
        // A full refresh is needed because the list contents were replaced rather than changed
        // item by item.
        countryAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        super.initViews();
        toolBar = findViewById(R.id.layout_tool_bar);
        countryList = findViewById(R.id.lv_country);
        indexView = findViewById(R.id.iv_index);
        setupToolBar(toolBar, R.string.title_choice_nation);
        com.google.common.base.MultiListener itemClickListener = new com.google.common.base.MultiListener(this, 24);
        CountryAdapter adapter = new CountryAdapter();
        new ArrayList<>();
        // The adapter gets the activity's list itself, not a copy, which is how onItemsLoaded
        // reaches the screen.
        adapter.countries = countries;
        adapter.listener = itemClickListener;
        countryAdapter = adapter;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        countryList.setLayoutManager(layoutManager);
        // 注册回调
        indexView.setOnChangedListener(new CameraActionDispatcher(this, 19));
        // The scroll listener receives the same layout manager that the list uses.
        countryList.addOnScrollListener(new CountryListScrollListener(this, layoutManager));
        countryList.setLayoutManager(layoutManager);
        countryList.setAdapter(countryAdapter);
    }

    @Override
    public void onError(final String letter) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh wrapper is built on every resume around this activity as its ItemsCallback, so
        // the list is requested again each time the screen returns.
        final ListCallbackWrapper wrapper = new ListCallbackWrapper(this);
        String url = LegacyApi.COUNTRY_LIST_URL;
        HttpParams params = new HttpParams();
        if (!wrapper.loading) {
            wrapper.loading = true;
            ApiClient.getInstance().
                    request(RequestMethod.GET, url, params, new ResponseHandler(wrapper, 1));
        }
    }
}
