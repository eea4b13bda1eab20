/*
 * Result callback that can carry an extra object from the request site to its success handler.
 */
package com.pelvolin.lighthouse.competition.http.entity;

import android.app.Activity;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;

import okhttp3.Response;

public abstract class AppendDataResponse<T extends BaseReply> extends ResultCallback<T> {
    private Object obj;

    public AppendDataResponse(Class tClass) {
        super(tClass);
    }

    public AppendDataResponse(Class tClass, Activity activity) {
        super(tClass, activity);
    }

    public AppendDataResponse(Class tClass, Activity activity, String loadingText) {
        super(tClass, activity, loadingText);
    }

    /**
     * This is the only constructor that sets obj, so the other three leave it null.
     */
    public AppendDataResponse(Class tClass, Object obj) {
        super(tClass);
        this.obj = obj;

    }

    /**
     * Forwards the parsed reply together with obj, so subclasses implement only the three-argument
     * form.
     */
    @Override
    public void onSuccess(Response response, T reply) {
        onSuccess(response, reply, obj);
    }

    public abstract void onSuccess(Response response, T result, Object externalData);
}
