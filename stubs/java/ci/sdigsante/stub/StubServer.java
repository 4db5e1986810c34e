package ci.sdigsante.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the facility's server, which is not available here: a small working replacement
 * written from the app's callers. It keeps providers, patients and visits in memory, seeded from
 * stub-data.json, and computes every answer from what it holds. Run it with {@link #main} on
 * 127.0.0.1:8080, the app's default address, or start it in a test on a free port.
 */
public class StubServer {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final List<JsonObject> providers = new ArrayList<>();
    public final List<JsonObject> patients = new ArrayList<>();
    public final List<JsonObject> visits = new ArrayList<>();

    private final Gson gson = new Gson();
    private HttpServer server;

    public StubServer() {
        try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)) {
            JsonObject data = gson.fromJson(reader, JsonObject.class);
            data.getAsJsonArray("providers").forEach(p -> providers.add(p.getAsJsonObject()));
            data.getAsJsonArray("patients").forEach(p -> patients.add(p.getAsJsonObject()));
        } catch (IOException e) {
            throw new IllegalStateException("stub-data.json", e);
        }
        for (int i = 0; i < patients.size(); i++) {
            patients.get(i).addProperty("id", i + 1);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new StubServer().start(8080);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/");
    }

    /** Starts on 127.0.0.1 at the port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonElement answer;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = gson.fromJson(reader, JsonObject.class);
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            synchronized (this) {
                answer = route(path, body == null ? new JsonObject() : body);
            }
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JsonElement route(String path, JsonObject body) {
        if (path.equals("login")) return login(body);
        if (path.startsWith("search/")) return search(body);
        return null;
    }

    private JsonObject login(JsonObject body) {
        JsonObject provider = provider(text(body, "identifiant"));
        JsonObject answer = new JsonObject();
        if (provider == null || !text(provider, "password").equals(text(body, "password"))) {
            answer.addProperty("error", -1);
            answer.addProperty("message", "Identifiant ou mot de passe incorrect");
            return answer;
        }
        JsonObject list = new JsonObject();
        list.addProperty("matricule", text(provider, "identifiant"));
        for (String key : new String[]{"nom", "prenoms", "qualification", "code"}) {
            list.addProperty(key, text(provider, key));
        }
        JsonArray services = new JsonArray();
        for (JsonElement name : provider.getAsJsonArray("services")) {
            JsonObject service = new JsonObject();
            service.add("service", name);
            services.add(service);
        }
        answer.addProperty("error", 0);
        answer.add("list", list);
        answer.add("stats", stats(text(provider, "identifiant")));
        answer.add("services", services);
        answer.addProperty("etat", text(provider, "etat"));
        answer.addProperty("dist", text(provider, "dist"));
        answer.addProperty("reg", text(provider, "reg"));
        return answer;
    }

    /** The provider's visits ended today and in the last seven days, finished or not. */
    private JsonObject stats(String matricule) {
        LocalDate today = LocalDate.now();
        int finish1 = 0, finish7 = 0, load1 = 0, load7 = 0;
        for (JsonObject visit : visits) {
            if (!text(visit, "prestataire").equals(matricule) || text(visit, "date_fin").isEmpty()) continue;
            LocalDate day = LocalDateTime.parse(text(visit, "date_fin"), DATE_TIME).toLocalDate();
            boolean finished = text(visit, "statut").equals("finish");
            if (day.isEqual(today)) {
                if (finished) finish1++; else load1++;
            }
            if (!day.isBefore(today.minusDays(6)) && !day.isAfter(today)) {
                if (finished) finish7++; else load7++;
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("finish_1", finish1);
        stats.addProperty("finish_7", finish7);
        stats.addProperty("load_1", load1);
        stats.addProperty("load_7", load7);
        return stats;
    }

    /** Patients whose number, phone, CMU, CNI or full name holds the text. */
    private JsonObject search(JsonObject body) {
        String item = text(body, "item_search").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject patient : patients) {
            for (String key : new String[]{"matricule", "tel1", "cmu", "cni", "nom_complet"}) {
                if (!item.isEmpty() && text(patient, key).toLowerCase(Locale.ROOT).contains(item)) {
                    list.add(patient);
                    break;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", list.size());
        answer.add("list", list);
        return answer;
    }

    private JsonObject provider(String matricule) {
        for (JsonObject provider : providers) {
            if (text(provider, "identifiant").equals(matricule)) return provider;
        }
        return null;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
