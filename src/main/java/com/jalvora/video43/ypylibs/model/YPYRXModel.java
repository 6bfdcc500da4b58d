package com.jalvora.video43.ypylibs.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a screen's streams in the background, delivers them on the main thread and disposes of
 * what is left when the screen goes.
 */
public class YPYRXModel {
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public <T> Disposable addObservableToObserver(Observable<T> observable, DisposableObserver<T> observer) {
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        mDisposables.add(disposable);
        return disposable;
    }

    public void onDestroy() {
        mDisposables.clear();
    }
}
