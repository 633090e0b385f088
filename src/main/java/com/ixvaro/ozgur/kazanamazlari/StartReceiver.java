/*
 * Starts UyariServisi on any broadcast it receives, with no extras, so the service can set its
 * daily alarm again from stored settings.
 */
package com.ixvaro.ozgur.kazanamazlari;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent servisIntent=new Intent(context,UyariServisi.class);
        context.startService(servisIntent);
    }
}
