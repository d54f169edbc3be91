// Stand-in for RxPermissions (RxJava 2): the headless fragment that issues the request and receives the result.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {
    private final Map<Integer, ObservableEmitter<Boolean>> pending = new HashMap<>();
    private int nextRequestCode = 1;

    void requestPermissions(String[] permissions, ObservableEmitter<Boolean> emitter) {
        // A fresh code and emitter per request here; RxPermissions uses one fixed code and matches
        // results by permission name.
        int requestCode = nextRequestCode++;
        pending.put(requestCode, emitter);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ObservableEmitter<Boolean> emitter = pending.remove(requestCode);
        if (emitter == null) {
            return;
        }
        // An empty result means the request was cancelled.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        emitter.onNext(allGranted);
        emitter.onComplete();
    }
}
