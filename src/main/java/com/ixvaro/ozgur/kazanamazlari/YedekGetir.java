/*
 * Retrofit form-encoded POST that sends a gid and parses the stored backup as GsonYedek.
 */
package com.ixvaro.ozgur.kazanamazlari;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface YedekGetir {
    @FormUrlEncoded
    @POST("/kazanamazlari/servis/yedek_getir.php")
    Call<GsonYedek> getJsonValues(@Field("gid") String gid);
}
