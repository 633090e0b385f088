// Stand-in for the app's backup server behind RetroClient.BASE_URL, which can't be had here: a
// small working replacement on the JDK's HTTP server, serving only the form-encoded POSTs the app
// sends. Backups are kept by gid while it runs. Not compiled into the app.
//
//   java stubs/sunucu/YedekSunucusu.java 8080
//
// The app reaches it through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class YedekSunucusu {
    static final String[] VAKITLER = {"sabah", "ogle", "ikindi", "aksam", "yatsi", "vitir"};
    // The server's default executor handles one request at a time, so a plain map will do.
    static final Map<String, Map<String, String>> yedekler = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer sunucu = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        servis(sunucu, "yedek_giris.php", form -> {
            Map<String, String> yedek = new HashMap<>();
            for (String vakit : VAKITLER) {
                yedek.put(vakit, form.getOrDefault(vakit, "0"));
            }
            return yedekler.putIfAbsent(form.get("gid"), yedek) == null ? "Yedekleme yapıldı." : "Yedekleme mevcut.";
        });
        servis(sunucu, "yedek_getir.php", form -> {
            Map<String, String> yedek = yedekler.get(form.get("gid"));
            if (yedek == null) {
                return null;
            }
            StringBuilder json = new StringBuilder();
            for (String vakit : VAKITLER) {
                json.append(json.length() == 0 ? "{" : ",").append('"').append(vakit).append("\":\"")
                        .append(yedek.get(vakit).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            return json.append('}').toString();
        });
        servis(sunucu, "mesaj_gonder.php", form -> {
            System.out.println("mesaj: " + form.get("mesaj"));
            return "Mesajınız alındı.";
        });
        sunucu.start();
        System.out.println("YedekSunucusu 127.0.0.1:" + args[0]);
    }

    interface Cevap {
        /** The reply to a form, or null when there is nothing for it. */
        String ver(Map<String, String> form);
    }

    static void servis(HttpServer sunucu, String ad, Cevap cevap) {
        sunucu.createContext("/kazanamazlari/servis/" + ad, istek -> {
            String govde = "POST".equals(istek.getRequestMethod()) ? cevap.ver(form(istek)) : null;
            byte[] bayt = (govde == null ? "Bulunamadı." : govde).getBytes(StandardCharsets.UTF_8);
            istek.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            istek.sendResponseHeaders(govde == null ? 404 : 200, bayt.length);
            try (OutputStream cikis = istek.getResponseBody()) {
                cikis.write(bayt);
            }
        });
    }

    static Map<String, String> form(HttpExchange istek) throws IOException {
        Map<String, String> form = new HashMap<>();
        String govde = new String(istek.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String cift : govde.split("&")) {
            int esit = cift.indexOf('=');
            if (esit > 0) {
                form.put(URLDecoder.decode(cift.substring(0, esit), StandardCharsets.UTF_8),
                        URLDecoder.decode(cift.substring(esit + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
