/*
 * Stand-in for the weather service that HomeAct asks, which can't be reached from here: a small
 * HTTP server on this machine. The JVM's http.proxyHost/http.proxyPort settings send HomeAct's
 * request to it. It answers /adat/cityinfo/<code>.html from a data file read on each request, one
 * line per city code: "code city temp1 temp2 weather"; a code it does not hold gets 404.
 */
package weather;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class WeatherServer {
    private static final String PREFIX = "/adat/cityinfo/";

    public static HttpServer start(Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PREFIX, exchange -> {
            String code = exchange.getRequestURI().getPath().substring(PREFIX.length()).replace(".html", "");
            byte[] body = new byte[0];
            for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 5 && f[0].equals(code)) {
                    body = String.format("{\"weatherinfo\":{\"city\":\"%s\",\"cityid\":\"%s\",\"temp1\":\"%s\","
                            + "\"temp2\":\"%s\",\"weather\":\"%s\"}}", f[1], f[0], f[2], f[3], f[4])
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
