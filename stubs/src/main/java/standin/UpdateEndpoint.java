/*
 * Stand-in for SpigotMC's legacy update endpoint (not the real one): answers every GET on
 * 127.0.0.1:PORT with VERSION as plain text. Arguments: PORT VERSION (port 0 picks a free one).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class UpdateEndpoint {
    private UpdateEndpoint() {}

    public static HttpServer start(int port, String version) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Update endpoint on http://127.0.0.1:" + http.getAddress().getPort() + "/ answers " + args[1]);
    }
}
