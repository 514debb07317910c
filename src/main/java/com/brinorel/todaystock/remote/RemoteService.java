/*
 * Declares the Retrofit endpoints, each a form-encoded POST against BASE_URL, plus absolute URL
 * prefixes that callers complete by appending a query value or id.
 */
package com.brinorel.todaystock.remote;

import com.brinorel.todaystock.item.AdItem;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RemoteService {
    String BASE_URL = "https://www.marketdata.example:10443";
    String SHARE_STOCK_NEWS = "http://www.marketdata.example/etc/stock/news/share/";
    String SHARE_STOCK_TOP30_YMD = "http://www.marketdata.example/stock/top30/ymd/list?ymd=";
    String SEARCH_STOCK_URL = "http://www.marketdata.example/rankingapp/stock?search=";
    String THEME_INFO_URL = "http://www.marketdata.example/theme/info/";
    String SEARCH_THEME_URL = "http://www.marketdata.example/rankingapp/theme?search=";
    String SEARCH_NEWS_URL = "http://www.marketdata.example/rankingapp/news?search=";

    String KAKAO_TALK_QUESTION = "https://open.kakao.com/o/example";

    /**
     * Store listing prefix; the app's package name goes after id=.
     */
    String APP_SHARE = "https://play.google.com/store/apps/details?id=";

    /**
     * Integer and String responses are read as plain scalar bodies, since ServiceGenerator
     * registers the scalars converter before Gson.
     */
    @FormUrlEncoded
    @POST("/apptodaystock/cv/select")
    Call<Integer> selectCurrentVersion(
            @Field("deviceId") String deviceId
            , @Field("ymd") String ymd
            , @Field("versionCode") String versionCode);

    @FormUrlEncoded
    @POST("/apptodaystock/stock/select")
    Call<String> selectTodayStock(
            @Field("deviceId") String deviceId
            ,@Field("isRePick") int isRePick);

    /**
     * AdItem falls through to the Gson converter and is parsed from JSON.
     */
    @FormUrlEncoded
    @POST("/ad/app/select")
    Call<AdItem> selectAdApp(
            @Field("deviceId") String deviceId);
}
