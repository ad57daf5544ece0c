/*
 * Stand-in for the account web API (login.php, index.php, logout.php), a server that can't be had
 * here: a small HTTP server on 127.0.0.1. Its users come from a text file, a line per user:
 * user name, password and end date ("d MMM yyyy"), separated by white space.
 * Run by hand: java accountserver.AccountServer USERS_FILE [PORT]
 */
package accountserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AccountServer {

    private final Map<String, String[]> users = new HashMap<>();
    private final HttpServer server;

    public AccountServer(String usersFile, int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get(usersFile), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+", 3);
            if (fields.length == 3) users.put(fields[0], new String[]{fields[1], fields[2]});
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL of the API, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String[] user = users.get(text(body, "username"));
        boolean matches = user != null && user[0].equals(text(body, "password"));
        String path = exchange.getRequestURI().getPath();
        Object answer;
        if (path.endsWith("/login.php")) {
            answer = matches ? result("success", "Signed in.") : result("error", "Wrong user name or password.");
        } else if (path.endsWith("/index.php")) {
            answer = Collections.singletonList(Collections.singletonMap("end_date", matches ? user[1] : ""));
        } else if (path.endsWith("/logout.php")) {
            answer = user != null ? result("success", "Signed out.") : result("error", "Unknown user.");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static Map<String, String> result(String key, String message) {
        return Collections.singletonMap(key, message);
    }

    public static void main(String[] args) throws IOException {
        AccountServer server = new AccountServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Account web API at " + server.url());
    }
}
