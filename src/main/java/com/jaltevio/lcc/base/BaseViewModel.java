package com.jaltevio.lcc.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

/**
 * loading drives the screen's loading dialog and finish closes the screen (both observed by
 * AgentVMActivity/AgentVMFragment); intent is observed by screens that move on. lastId is the
 * paging cursor, "" for the first page.
 */
public class BaseViewModel extends AndroidViewModel {

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<Boolean> intent = new MutableLiveData<>();
    public MutableLiveData<Boolean> finish = new MutableLiveData<>();
    protected String lastId = "";

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getIntent() {
        return intent;
    }

    public MutableLiveData<Boolean> getFinish() {
        return finish;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void onVMCreate(LifecycleOwner owner) {
    }

    public void onVMResume(LifecycleOwner owner) {
    }

    public void onVMPause(LifecycleOwner owner) {
    }

    public void onVMDestroy(LifecycleOwner owner) {
    }
}
