/*
 * Stand-in for the app's server, which can't be had here: a small working replacement that answers
 * RemoteService's three calls over HTTPS on this machine's loopback, port 10443, with the key of the
 * certificate that the app pins, from the data files beside it (standin.properties, stocks.txt,
 * ads.txt), and serves the ads' images from img/ over plain HTTP on port 10080.
 * The hosts file beside it points www.marketdata.example at this machine.
 * Run alone from the project's root: java stubs/server/standin/StandInServer.java
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private static final char[] KEY_PASSWORD = "changeit".toCharArray();

    private final Path dir;
    private final Random random = new Random();
    /** code@name@type, one stock a line. */
    public List<String> stocks;
    /** One AdItem as JSON a line. */
    public List<String> ads;
    public int currentVersion;
    private int adTurn;
    private final Map<String, Integer> lastPick = new HashMap<>();
    private final Map<String, String> lastPickDay = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/server"));
        System.out.println("stand-in server: https://www.marketdata.example:10443, images on port 10080");
    }

    public static StandInServer start(Path dir) throws Exception {
        StandInServer server = new StandInServer(dir);
        server.load();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, KEY_PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 10443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        https.createContext("/apptodaystock/cv/select", exchange ->
                reply(exchange, "application/json", String.valueOf(server.currentVersion).getBytes()));
        https.createContext("/apptodaystock/stock/select", exchange ->
                reply(exchange, "text/plain", server.selectStock(form(exchange)).getBytes(StandardCharsets.UTF_8)));
        https.createContext("/ad/app/select", exchange ->
                reply(exchange, "application/json", server.selectAd().getBytes(StandardCharsets.UTF_8)));
        https.start();

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 10080), 0);
        http.createContext("/img/", exchange -> {
            Path file = dir.resolve("img").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            reply(exchange, "image/png", Files.readAllBytes(file));
        });
        http.start();
        return server;
    }

    private StandInServer(Path dir) {
        this.dir = dir;
    }

    /** (Re)reads the data files and forgets every pick. */
    public synchronized void load() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = Files.newInputStream(dir.resolve("standin.properties"))) {
            settings.load(in);
        }
        currentVersion = Integer.parseInt(settings.getProperty("currentVersion"));
        stocks = Files.readAllLines(dir.resolve("stocks.txt"));
        ads = Files.readAllLines(dir.resolve("ads.txt"));
        lastPick.clear();
        lastPickDay.clear();
    }

    /**
     * isRePick 1 makes a new pick for the device, other than its last one; otherwise the device's
     * pick of the day is given back, or made when it has none.
     */
    synchronized String selectStock(Map<String, String> form) {
        String deviceId = form.get("deviceId");
        if (deviceId == null || deviceId.isEmpty())
            return "deviceId가 없습니다";
        String today = LocalDate.now().toString();
        Integer last = lastPick.get(deviceId);
        if (last == null || !today.equals(lastPickDay.get(deviceId)) || "1".equals(form.get("isRePick"))) {
            int pick = random.nextInt(stocks.size());
            if (last != null && stocks.size() > 1)
                pick = (last + 1 + random.nextInt(stocks.size() - 1)) % stocks.size();
            lastPick.put(deviceId, pick);
            lastPickDay.put(deviceId, today);
        }
        return stocks.get(lastPick.get(deviceId));
    }

    synchronized String selectAd() {
        return ads.get(adTurn++ % ads.size());
    }

    private static Map<String, String> form(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2)
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws java.io.IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
