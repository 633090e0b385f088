/*
 * Builds the Retrofit client for the service interfaces against one base URL, picking the response
 * converter from the argument.
 */
package com.ixvaro.ozgur.kazanamazlari;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetroClient {
    private static Retrofit retrofit=null;
    public static final String BASE_URL="http://servis-sunucu.example/";
    public static Retrofit getClient(String jsonOrString){
        // Only "gson", "Gson" or "GSON" select the Gson converter; any other value, null included,
        // selects scalars. Each call builds a new client and overwrites the static field.
        if("gson".equals(jsonOrString)||"Gson".equals(jsonOrString)||"GSON".equals(jsonOrString)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        else{
            retrofit=new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
