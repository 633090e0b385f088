/*
 * Posts with no body and reads a JSON array of GsonUlke through the Gson client.
 */
package com.ixvaro.ozgur.kazanamazlari;

import retrofit2.Call;
import retrofit2.http.POST;

public interface UlkeGetir {
    @POST("/kazanamazlari/servis/ulkeler.php")
    Call<GsonUlke[]> getJsonValues();
}
