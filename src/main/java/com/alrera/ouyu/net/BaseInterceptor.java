/*
 * Rebuilds every outgoing request with extra headers before passing it on to the rest of the
 * chain.
 */
package com.alrera.ouyu.net;

import android.text.TextUtils;

import com.hyphenate.easeui.utils.SPUtils;
import com.alrera.ouyu.constant.AppConstant;
import com.alrera.ouyu.utils.MyLog;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseInterceptor implements Interceptor {


    /**
     * May be null or empty, in which case only the fixed headers are added.
     */
    private Map<String,String> headers;

    public BaseInterceptor(Map<String, String> headers){
        this.headers=headers;
    }



    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        if(headers != null && headers.size() > 0){

            Set<String> keys = headers.keySet();

            for(String headerKey:keys){

                // addHeader appends rather than replaces, so a key already on the request gets a
                // second value; the build() result is discarded.
                builder.addHeader(headerKey,headers.get(headerKey)).build();

            }

        }

        builder.addHeader("Accept", "application/json").build();

        builder.addHeader("Content-Type", "application/json").build();

        // The stored token is read twice; when it is empty, no Authorization header is sent.
        if (!TextUtils.isEmpty(SPUtils.get("token","").toString()))
        {

            builder.addHeader("Authorization", "Bearer " + SPUtils.get("token","").toString()).build();

            MyLog.myLog("token:  Bearer ***");


        }

        //拿到了token，再加uid，用 / 分开
        String userAgent = AppConstant.versionName + "/Android_" + AppConstant.deviceSystemVersion + "/" + SPUtils.get("uid","null").toString() + "/" + AppConstant.deviceName;

        // The agent reads as version/Android_osversion/uid/device, with the literal "null" before
        // any uid is stored.
        MyLog.myLog("Agent: "+"  "+userAgent);


        //添加user-agent
        builder.addHeader("User-Agent",userAgent).build();

        //添加语言
        builder.addHeader("language",AppConstant.CURRENT_LANGUAGE).build();



        MyLog.myLog("Okhttp url:"+builder.build().url());

        // Each build() creates a new Request, so the one logged above and the one sent are
        // separate objects with the same content.
        return chain.proceed(builder.build());






    }
}
