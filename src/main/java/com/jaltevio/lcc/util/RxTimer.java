/*
 * Runs a callback on the Android main thread, either once after a delay (timer) or repeatedly
 * (interval), using RxJava observables. Both methods store their subscription in the same field,
 * so cancel() only stops the subscription started most recently.
 */
package com.jaltevio.lcc.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxTimer {

    /**
     * Replaced by each new timer() or interval() call, so an earlier run's handle is lost and
     * cancel() cannot stop that run.
     */
    private Disposable mDisposable;

    /**
     * milliseconds毫秒后执行next操作
     *
     * @param milliseconds
     * @param rxAction
     */
    public void timer(long milliseconds, final RxAction rxAction) {
        // Observable.timer emits the single value 0 after the delay and then completes.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (rxAction != null) {
                            rxAction.action(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors and completion both dispose the stored subscription, so a
                        // finished one-shot timer needs no manual cancel.
                        cancel();
                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }
                });
    }


    public void interval(long initDelay, long intervalTime, final RxAction rxAction) {

        // Emits 0, 1, 2, … first after initDelay and then every intervalTime milliseconds; it
        // never completes, so only cancel() stops it.
        Observable.interval(initDelay, intervalTime, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (rxAction != null) {
                            rxAction.action(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Safe to call more than once; after the first call the handle is disposed, so later calls do
     * nothing.
     */
    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface RxAction {
        /**
         * Receives the tick value: 0 for timer, and the count since the start for interval.
         */
        void action(long aLong);
    }
}
