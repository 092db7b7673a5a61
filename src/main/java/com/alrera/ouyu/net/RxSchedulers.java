package com.alrera.ouyu.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io threads and delivers it on the main thread; with showProgress, an
 * Activity shows a progress dialog until the request ends. Raw, so that both typed and raw
 * BaseEntity chains can use it.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer ioMain(Context context) {
        return ioMain(context, true);
    }

    public static <T> ObservableTransformer ioMain(final Context context, final boolean showProgress) {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                final ProgressDialog dialog = showProgress && context instanceof Activity
                        && !((Activity) context).isFinishing() ? new ProgressDialog(context) : null;
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) {
                                if (dialog != null) dialog.show();
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                            }
                        });
            }
        };
    }
}
