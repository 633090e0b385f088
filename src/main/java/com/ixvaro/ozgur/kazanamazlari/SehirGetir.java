/*
 * Posts form field "ulke_id" and reads a JSON array of GsonSehir, so it needs the Gson client.
 */
package com.ixvaro.ozgur.kazanamazlari;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SehirGetir {
    @FormUrlEncoded
    @POST("/kazanamazlari/servis/sehirler.php")
    Call<GsonSehir[]> getJsonValues(@Field("ulke_id") String ulkeId);
}
