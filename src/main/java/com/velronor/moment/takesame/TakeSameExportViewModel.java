/*
 * Bundles the state of a take-same export screen as LiveData fields, an API handle, a GlideUtils
 * instance and four insertion-ordered maps. All of them are created with the model, and none is
 * ever reassigned.
 */
package com.velronor.moment.takesame;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.nav.GlideUtils;
import network.api.TakeSameApi;
import app.network.ApiClient;

import java.util.LinkedHashMap;

public final class TakeSameExportViewModel extends ViewModel {
    public final MutableLiveData status = new MutableLiveData();
    /**
     * Only progressPercent and currentIndex start with a value, 0; the other LiveData fields hold
     * no value until one is set. All of them are raw types, so any object can be posted.
     */
    public final MutableLiveData progressPercent = new MutableLiveData(Integer.valueOf(0));
    public final MutableLiveData currentIndex = new MutableLiveData(Integer.valueOf(0));
    public final MutableLiveData errorMessage = new MutableLiveData();
    public final MutableLiveData resultPath = new MutableLiveData();
    public final MutableLiveData cancelSignal = new MutableLiveData();
    public final MutableLiveData loadingState = new MutableLiveData();
    public final MutableLiveData finished = new MutableLiveData();
    public final MutableLiveData cancelled = new MutableLiveData();

    // exposed aliases of the fields above
    public final MutableLiveData publicStatus = status;
    /**
     * Each alias is the same object as its source, so a value set through either name reaches the
     * observers of both.
     */
    public final MutableLiveData publicErrorMessage = errorMessage;
    public final MutableLiveData publicResultPath = resultPath;
    public final MutableLiveData publicCancelSignal = cancelSignal;
    public final MutableLiveData publicFinished = finished;
    public final MutableLiveData publicCancelled = cancelled;

    /**
     * Read from ApiClient.deviceApi once, when this model is created.
     */
    public final TakeSameApi executor = ApiClient.INSTANCE.getDeviceApi();
    public final GlideUtils scheduler = new GlideUtils();
    /**
     * Raw LinkedHashMaps: entries iterate in the order they were first inserted, and neither keys
     * nor values are type-checked.
     */
    public final LinkedHashMap pathMap = new LinkedHashMap<>();
    public final LinkedHashMap clipMap = new LinkedHashMap<>();
    public final LinkedHashMap scriptMap = new LinkedHashMap<>();
    public final LinkedHashMap cacheMap = new LinkedHashMap<>();
}
