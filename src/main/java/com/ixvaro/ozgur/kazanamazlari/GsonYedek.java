/*
 * Holds one backup's six counts. There are no setters, so only reflection fills the private
 * fields, and each getter returns its field unchanged.
 */
package com.ixvaro.ozgur.kazanamazlari;

/**
 * The backup that yedek_getir.php sends back, one count a vakit, under the server's names.
 */
public class GsonYedek {
    /**
     * These are strings because the reply quotes each count (as in "11"); a key the reply lacks
     * leaves null.
     */
    private String sabah, ogle, ikindi, aksam, yatsi, vitir;

    public String getSabah() { return sabah; }
    public String getOgle() { return ogle; }
    public String getIkindi() { return ikindi; }
    public String getAksam() { return aksam; }
    public String getYatsi() { return yatsi; }
    public String getVitir() { return vitir; }
}
