/*
 * Retrofit form-encoded POST that sends an ilce_id and parses the reply as GsonVakit.
 */
package com.ixvaro.ozgur.kazanamazlari;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VakitGetir {

    @FormUrlEncoded
    @POST("/kazanamazlari/servis/vakitler.php")
    Call<GsonVakit> getJsonValues(@Field("ilce_id") String ilce_id);
}
