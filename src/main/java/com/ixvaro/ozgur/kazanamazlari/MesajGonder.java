/*
 * Posts form field "mesaj" and returns the raw response body as a String, which needs the scalars
 * converter.
 */
package com.ixvaro.ozgur.kazanamazlari;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MesajGonder {
    @FormUrlEncoded
    @POST("/kazanamazlari/servis/mesaj_gonder.php")
    Call<String> getJsonValues(@Field("mesaj") String mesaj);
}
