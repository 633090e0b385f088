/*
 * Posts form field "sehir_id" and reads a JSON array of GsonIlce, so it needs RetroClient's Gson
 * variant.
 */
package com.ixvaro.ozgur.kazanamazlari;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IlceGetir {
    @FormUrlEncoded
    @POST("/kazanamazlari/servis/ilceler.php")
    Call<GsonIlce[]> getJsonValues(@Field("sehir_id") String sehirId);
}
