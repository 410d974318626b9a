package com.meldemex.qpgdj.util;

import android.content.Context;

import com.meldemex.qpgdj.netword.RetrofitManager;

import io.reactivex.schedulers.Schedulers;

public class UtilBox {
    /** Sends an error message to the server's error log (guanggaowei/recordError); its answer is not used. */
    public static void postRecordError(Context context, String msg) {
        RetrofitManager.getInstance().getApiService().recordError(msg)
                .subscribeOn(Schedulers.io())
                .subscribe(value -> { }, error -> { });
    }
}
