package com.alrera.ouyu.net;

import android.content.Context;
import android.os.Bundle;

import com.alrera.ouyu.R;
import com.alrera.ouyu.constant.AppConstant;
import com.alrera.ouyu.net.util.LogUtil;
import com.alrera.ouyu.utils.MyLog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Unwraps the BaseEntity envelope. A success value of 1 goes to onSuccess and any other value goes
 * to onFailure, as does a network or parse error. onCompleted runs after either one.
 */
public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {

    public static final int SUCCESS_CODE = 1;


    private static final String TAG = "BaseObserver";

    protected BaseObserver(Context context) {

        // Holds only the application context so that a pending request does not keep an Activity
        // alive.
        mContext = context.getApplicationContext();
    }

    private Context mContext;



    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull BaseEntity<T> tBaseEntity) {
        MyLog.myLog("onNext   "+tBaseEntity.toString()); //这样就打印了消息体

        if(SUCCESS_CODE == tBaseEntity.getSuccess()){
            onSuccess(tBaseEntity.getData());
        }else {


            // Error 401003 also posts a Bundle on EventBus so the token can be refreshed.
            // onFailure below still runs for it.
            if (tBaseEntity.getErrorCode() == 401003)
            {
                Bundle bundle = new Bundle();
                bundle.putString("error", AppConstant.ERROE_CODE);
                EventBus.getDefault().post(bundle); //发生错误，实时进行刷新token，使用eventBus

            }

            onFailure(tBaseEntity.getErrorMessage(),tBaseEntity.getErrorCode());
        }
        onCompleted();
    }

    public void onCompleted(){}

    /**
     * Network and parse errors reach onFailure too, as the network error message with code -1,
     * and then onCompleted.
     */
    @Override
    public void onError(@NonNull Throwable e) {

        MyLog.myLog("onError   "+e.toString());
        onFailure(mContext.getString(R.string.toast_network_error), -1);
        onCompleted();
    }








    @Override
    public void onComplete() {
        LogUtil.e(TAG,"onComplete");

        MyLog.myLog("请求结束了！！！");
    }


    public abstract void onSuccess(T data);
    public abstract void onFailure(String errMsg, int errorCode);



}
