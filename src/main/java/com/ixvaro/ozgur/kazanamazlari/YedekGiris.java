/*
 * Retrofit form-encoded POST sending a Google account's name, id and email with the six counts;
 * the reply comes back as raw String text.
 */
package com.ixvaro.ozgur.kazanamazlari;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface YedekGiris {
    /**
     * Every field travels as text, so callers turn the counts into strings first, as Yedekle does.
     */
    @FormUrlEncoded
    @POST("/kazanamazlari/servis/yedek_giris.php")
    Call<String> getJsonValues(@Field("adsoyad") String adsoyad,
                               @Field("gid") String gid,
                               @Field("mail") String mail,
                               @Field("sabah") String sabah,
                               @Field("ogle") String ogle,
                               @Field("ikindi") String ikindi,
                               @Field("aksam") String aksam,
                               @Field("yatsi") String yatsi,
                               @Field("vitir") String vitir);
}
