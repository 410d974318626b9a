/*
 * Declares the server calls as Retrofit methods. RetrofitManager builds the implementation with
 * Gson and the RxJava2 adapter, so each call returns a cold Observable that sends its POST only
 * when subscribed. Each answer is decoded into ResponseDKDataBaseBean, with the data type named
 * here.
 */
package com.meldemex.qpgdj.netword;

import com.meldemex.qpgdj.bean.ResponseDKDataBaseBean;
import com.meldemex.qpgdj.newactivity.bean.NewDouKuaiLoginBean;
import com.meldemex.qpgdj.newactivity.bean.PromoDouKuaiBean;
import com.meldemex.qpgdj.newactivity.bean.SubDouKuaiGoldBean;
import com.meldemex.qpgdj.newactivity.bean.SysDouKuaiConfigBean;
import com.meldemex.qpgdj.utils.URL;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    //获取公告配置
    @POST(URL.GET_SYS_CONFIG)
    Observable<ResponseDKDataBaseBean<SysDouKuaiConfigBean>> getsysConfig();

    //获取用户信息
    @FormUrlEncoded
    @POST(URL.GET_USER)
    Observable<ResponseDKDataBaseBean<NewDouKuaiLoginBean>> getUserInfo(@Field("token") String token);

    //领红包记录
    @FormUrlEncoded
    @POST(URL.GET_SUBGOLD)
    Observable<ResponseDKDataBaseBean<ArrayList<SubDouKuaiGoldBean>>> getSubGold(@Field("page") String page);

    /**
     * The page number goes as a string form field, as in getSubGold, and rows decode into
     * PromoDouKuaiBean by field name.
     */
    @FormUrlEncoded
    @POST(URL.GET_PROMO)
    Observable<ResponseDKDataBaseBean<ArrayList<PromoDouKuaiBean>>> getpromo(@Field("page") String page);

    //发广告的错误信息
    @FormUrlEncoded
    @POST(URL.RECORDERROR)
    Observable<ResponseDKDataBaseBean<Object>> recordError(@Field("msg") String msg);
}
