/*
 * Retrofit form-encoded POST that sends the six counts for a gid and returns the raw reply text.
 */
package com.ixvaro.ozgur.kazanamazlari;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface YedekGuncelle {
        /**
         * Unlike YedekGiris it carries no name or email, only the gid.
         */
        @FormUrlEncoded
        @POST("/kazanamazlari/servis/yedek_guncelle.php")
        Call<String> getJsonValues(@Field("gid") String gid,
                                   @Field("sabah") String sabah,
                                   @Field("ogle") String ogle,
                                   @Field("ikindi") String ikindi,
                                   @Field("aksam") String aksam,
                                   @Field("yatsi") String yatsi,
                                   @Field("vitir") String vitir);
}
