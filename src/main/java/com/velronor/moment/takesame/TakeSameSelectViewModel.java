/*
 * Holds two LiveData fields, items and selection, both raw and empty at start; publicSelection is
 * the same object as selection.
 */
package com.velronor.moment.takesame;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class TakeSameSelectViewModel extends ViewModel {
    public final MutableLiveData items = new MutableLiveData();
    public final MutableLiveData selection = new MutableLiveData();
    // exposed alias of selection
    public final MutableLiveData publicSelection = selection;
}
