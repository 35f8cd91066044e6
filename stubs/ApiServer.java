/*
 * Stand-in for the app's web API, which can't be had here: a small server on the JDK's own HTTP
 * server, answering from the files beside it in stubs/.
 *   GET /applications/{token}  every application in applications.jsonl, when one of them has that
 *                              token; 404 for any other token
 *   GET /tips/{token}?page=N   page N (20 a page) of tips/{token}.jsonl as a page object; result
 *                              false for a token with no such file
 *   GET /img/{name}            the placeholder images in img/ that the data's URLs name
 * Start it from the project root: java stubs/ApiServer.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static final int PORT = 8089;
    static final int PAGE_SIZE = 20;
    private static final Path DIR = Paths.get("stubs");
    private static final Pattern TOKEN = Pattern.compile("\"token\":\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("API stand-in on http://localhost:" + PORT + "/");
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/applications/", ApiServer::applications);
        server.createContext("/tips/", ApiServer::tips);
        server.createContext("/img/", ApiServer::image);
        server.start();
        return server;
    }

    private static void applications(HttpExchange exchange) throws IOException {
        String token = name(exchange);
        List<String> applications = lines(DIR.resolve("applications.jsonl"));
        for (String application : applications) {
            Matcher matcher = TOKEN.matcher(application);
            if (matcher.find() && matcher.group(1).equals(token)) {
                send(exchange, 200, "application/json", "[" + String.join(",", applications) + "]");
                return;
            }
        }
        send(exchange, 404, "application/json", "{\"message\":\"unknown token\"}");
    }

    private static void tips(HttpExchange exchange) throws IOException {
        String token = name(exchange);
        Path file = DIR.resolve("tips").resolve(token + ".jsonl");
        if (!token.matches("\\w+") || !Files.isRegularFile(file)) {
            send(exchange, 200, "application/json", "{\"result\":false,\"data\":[]}");
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        int page = query != null && query.matches("page=\\d+") ? Integer.parseInt(query.substring(5)) : 1;
        List<String> tips = lines(file);
        int total = tips.size();
        int lastPage = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(total, Math.max(0, page - 1) * PAGE_SIZE);
        String url = "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/tips/" + token + "?page=";
        send(exchange, 200, "application/json", "{\"result\":true,\"current_page\":" + page
                + ",\"last_page\":" + lastPage + ",\"total\":" + total
                + ",\"next_page_url\":" + (page < lastPage ? url + (page + 1) + "\"" : "null")
                + ",\"prev_page_url\":" + (page > 1 ? url + (page - 1) + "\"" : "null")
                + ",\"data\":[" + String.join(",", tips.subList(from, Math.min(total, from + PAGE_SIZE))) + "]}");
    }

    private static void image(HttpExchange exchange) throws IOException {
        String name = name(exchange);
        Path file = DIR.resolve("img").resolve(name);
        if (name.matches("[\\w-]+\\.png") && Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "no such image");
        }
    }

    /** The last segment of the request's path. */
    private static String name(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static List<String> lines(Path file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
