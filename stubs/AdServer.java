// Stand-in for the ad server: answers an ad request with the inventory file of its seatId, serves
// the inventory's files, records every request. Run: java stubs/AdServer.java <port> <inventory dir>
package stubs;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.*;

public class AdServer {
    public final List<String> seen = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Path dir;

    public AdServer(int port, Path dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() { return "http://localhost:" + server.getAddress().getPort(); }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes());
        Headers headers = exchange.getRequestHeaders();
        String line = exchange.getRequestMethod() + " " + path + " appKey=" + headers.getFirst("appKey") + " testAd=" + headers.getFirst("testAd") + " " + body;
        seen.add(line);
        System.out.println(line);
        Matcher seat = Pattern.compile("\"seatId\":\"([^\"]*)\"").matcher(body);
        boolean ad = path.equals("/ad");
        Path file = dir.resolve(ad ? (seat.find() ? seat.group(1) : "") + ".json" : path.substring(1));
        byte[] out = path.equals("/log") ? "{}".getBytes() : Files.isRegularFile(file) ? Files.readAllBytes(file) : ad ? "[]".getBytes() : null;
        if (ad) out = new String(out).replace("$HOST", url()).getBytes();
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) exchange.getResponseBody().write(out);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new AdServer(Integer.parseInt(args[0]), Paths.get(args[1]));
    }
}
