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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
    /** Saved sections by visit: the app's local column name, then the section as posted. */
    public final Map<String, JsonObject> sections = new HashMap<>();

    /** Each register's sections, in the order of the niveau that the form posts. */
    static final Map<String, List<String>> REGISTERS = Map.of(
            "cro", List.of("da_cro", "datas"),
            "cc", List.of("da", "aai", "eccp", "ec", "ctt"),
            "cpn", List.of("da", "acp", "ect"),
            "acc", List.of("identite", "arrivee", "antecedents", "offre", "iceo", "aed", "rnn", "enfant", "som", "partogramme"));

    /** The field that gives a visit its type, by register and section (as the app's Send* classes). */
    static final Map<String, String> TYPE_FIELD = Map.of("cro/1", "acte", "cc/1", "type_visite", "cpn/1", "t_visite", "acc/5", "mode_acc");

    /** The long names under which get_history answers a CRO visit's sections. */
    static final Map<String, String> CRO_NAMES = names(
            "mode", "mode_d_entree", "centre", "centre_ayant_refere", "autre_mode", "autre_mode_dentree",
            "noms", "noms_et_prenoms", "a_conjugal", "autre_statut_conjugal", "res_habituel", "residence_habituelle",
            "res_actuel", "residence_actuelle", "tel_1", "numero_de_telephone_1", "tel_2", "numero_de_telephone_2",
            "scolarisation", "en_cours_de_scolarisation", "population", "population_hauts_risque",
            "autre_population", "autre_population_hauts_risque", "protection", "protection_sociale", "cmu", "numero_cmu",
            "acte", "acte_chirurgie_majeure", "a_acte", "aautre_acte_chirurgie_majeure", "etat", "nom_etablissement",
            "d_operation", "date_operation", "diagnostic_pre", "diagnostic_preoperatoire", "operation_pro", "operation_projetee",
            "operation_pra", "operation_pratiquee", "diagnostic_pos", "diagnostic_postoperatoire",
            "contamination", "classe_contamination", "compte", "compte_rendu", "evaluation", "evaluation_pertes_sanguines",
            "d_dictee", "date_dictee", "d_trans", "date_transcription", "anesthesiste", "anesthesistes", "assistant", "assistants");

    private int nextPatient = 1;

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
        if (path.equals("history")) return history(body);
        if (path.equals("visit_patient")) return visitPatient(body);
        if (path.equals("get_history")) return getHistory(body);
        if (path.startsWith("sdig-") && REGISTERS.containsKey(path.substring(5))) return saveSection(path.substring(5), body);
        return null;
    }

    /** The provider's visits, newest first, with their patient's name and phone. */
    private JsonArray history(JsonObject body) {
        JsonArray rows = new JsonArray();
        for (JsonObject visit : newestFirst()) {
            if (!text(visit, "prestataire").equals(text(body, "matricule_provider"))) continue;
            JsonObject patient = patient(text(visit, "patient"));
            JsonObject row = visitRow(visit);
            row.addProperty("v_matricule", text(visit, "matricule"));
            row.addProperty("tel1", patient == null ? "" : text(patient, "tel1"));
            row.addProperty("nom_complet", patient == null ? "" : text(patient, "nom_complet"));
            rows.add(row);
        }
        return rows;
    }

    /** The patient's visits, newest first, with their provider's names and facility. */
    private JsonArray visitPatient(JsonObject body) {
        JsonArray rows = new JsonArray();
        for (JsonObject visit : newestFirst()) {
            if (!text(visit, "patient").equals(text(body, "id"))) continue;
            JsonObject provider = provider(text(visit, "prestataire"));
            JsonObject row = visitRow(visit);
            row.addProperty("matricule", text(visit, "matricule"));
            for (String key : new String[]{"nom", "prenoms", "qualification", "numero", "etat"}) {
                row.addProperty(key, provider == null ? "" : text(provider, key));
            }
            rows.add(row);
        }
        return rows;
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> sorted = new ArrayList<>(visits);
        sorted.sort((a, b) -> text(b, "date_fin").compareTo(text(a, "date_fin")));
        return sorted;
    }

    private static JsonObject visitRow(JsonObject visit) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"date_fin", "registre", "service", "v_month", "type", "statut", "niveau", "prestataire", "patient"}) {
            row.addProperty(key, text(visit, key));
        }
        return row;
    }

    /** A visit's end date and each saved section as a JSON string (CRO: under its long names). */
    private JsonObject getHistory(JsonObject body) {
        JsonObject visit = visit(text(body, "visit_id"));
        if (visit == null) return null;
        JsonObject answer = new JsonObject();
        answer.addProperty("date_fin", text(visit, "date_fin"));
        boolean cro = text(visit, "registre").equals("CRO");
        sections.getOrDefault(text(visit, "matricule"), new JsonObject()).entrySet().forEach(section -> {
            JsonObject fields = section.getValue().getAsJsonObject();
            if (cro) {
                JsonObject named = new JsonObject();
                fields.entrySet().forEach(f -> named.add(CRO_NAMES.getOrDefault(f.getKey(), f.getKey()), f.getValue()));
                fields = named;
            }
            answer.addProperty(section.getKey(), gson.toJson(fields));
        });
        return answer;
    }

    /**
     * One section of a visit: the first creates or updates the patient and the visit, each moves
     * the visit's niveau, the last finishes it. puce 0: a new section, 1: a section saved again.
     */
    private JsonObject saveSection(String register, JsonObject body) {
        JsonObject answer = new JsonObject();
        List<String> columns = REGISTERS.get(register);
        int niveau = body.get("niveau").getAsInt();
        String visitId = text(body, "visit_id");
        JsonObject visit = visit(visitId);
        if (provider(text(body, "provider_id")) == null) return refuse(answer, "Prestataire inconnu");
        if (niveau < 0 || niveau >= columns.size()) return refuse(answer, "Section inconnue");
        if (niveau > 0 && visit == null) return refuse(answer, "Visite introuvable");

        String now = LocalDateTime.now().format(DATE_TIME);
        if (niveau == 0) {
            String patientId = savePatient(body, now);
            body.addProperty("patient_id", patientId);
            if (visit == null) {
                visit = new JsonObject();
                visit.addProperty("matricule", visitId);
                visit.addProperty("type", "inactive");
                visit.addProperty("niveau", "1");
                visit.addProperty("statut", "load");
                visit.addProperty("date_debut", now);
                visit.addProperty("date_fin", now);
                visits.add(visit);
            }
            visit.addProperty("registre", text(body, "provider_registre"));
            visit.addProperty("service", text(body, "provider_service"));
            visit.addProperty("patient", patientId);
            visit.addProperty("prestataire", text(body, "provider_id"));
            visit.addProperty("etablissement", text(body, "provider_code"));
            visit.addProperty("v_month", text(patient(patientId), "age"));
        }
        String typeField = TYPE_FIELD.get(register + "/" + niveau);
        if (typeField != null) {
            String type = text(body, typeField);
            visit.addProperty("type", type.equals("Autre chirurgie majeure") ? text(body, "a_acte") : type);
        }
        if (Integer.parseInt(text(visit, "niveau")) < niveau + 1) {
            visit.addProperty("niveau", String.valueOf(niveau + 1));
        }
        if (niveau == columns.size() - 1 && !text(visit, "statut").equals("finish")) {
            visit.addProperty("statut", "finish");
            visit.addProperty("date_fin", now);
        }
        JsonObject saved = sections.computeIfAbsent(visitId, id -> new JsonObject());
        answer.addProperty("error", 0);
        answer.addProperty("puce", saved.has(columns.get(niveau)) ? 1 : 0);
        answer.addProperty("id_patient", text(visit, "patient"));
        saved.add(columns.get(niveau), body);
        return answer;
    }

    /** The patient of a first section, from its fields as the app's Send* classes map them. */
    private String savePatient(JsonObject body, String now) {
        JsonObject patient = patient(text(body, "patient_id"));
        if (patient == null) {
            patient = new JsonObject();
            patient.addProperty("id", patients.size() + 1);
            String id = text(body, "patient_id");
            patient.addProperty("matricule", id.equals("*") || id.isEmpty() ? String.format("PS%05d", nextPatient++) : id);
            patient.addProperty("ethnie", "inactive");
            patient.addProperty("date", now);
            patients.add(patient);
        }
        String noms = text(body, "noms").trim();
        String[] parts = noms.split("\\s+", 2);
        String age = body.has("age") ? months(text(body, "age"), "An(s)") : months(text(body, "age_nombre"), text(body, "age_type"));
        patient.addProperty("nom_complet", noms);
        patient.addProperty("nom", parts[0]);
        patient.addProperty("prenoms", parts.length > 1 ? parts[1] : "");
        patient.addProperty("sexe", body.has("sexe") ? text(body, "sexe") : "Feminin");
        patient.addProperty("age", age);
        patient.addProperty("cni", text(body, "cni"));
        patient.addProperty("cmu", text(body, "cmu"));
        patient.addProperty("assurance", body.has("cmu") ? text(body, "cmu") : "inactive");
        patient.addProperty("tel1", text(body, "tel_1"));
        patient.addProperty("tel2", text(body, "tel_2"));
        patient.addProperty("statut_conjugal", first(body, "statut_conjugal", "conjugal"));
        patient.addProperty("res_habituelle", first(body, "res_habituel", "habituel"));
        patient.addProperty("res_actuelle", first(body, "res_actuel", "actuel"));
        patient.addProperty("gestante", body.has("gestante") ? text(body, "gestante") : "inactive");
        for (String key : new String[]{"nationalite", "profession", "scolarisation"}) {
            patient.addProperty(key, text(body, key));
        }
        patient.addProperty("prestataire", text(body, "provider_id"));
        patient.addProperty("etablissement", text(body, "provider_code"));
        patient.addProperty("recent_date", now);
        return text(patient, "matricule");
    }

    /** The age in months, as the app's Validators.get_month_by_age gives it. */
    private static String months(String age, String unit) {
        age = age.trim().replace(",", ".");
        if (age.isEmpty() || unit.isEmpty()) return "";
        if (unit.equals("Mois")) return age;
        try {
            return String.valueOf(Integer.parseInt(age) * 12);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static JsonObject refuse(JsonObject answer, String message) {
        answer.addProperty("error", -1);
        answer.addProperty("message", message);
        return answer;
    }

    private static String first(JsonObject object, String... keys) {
        for (String key : keys) {
            if (object.has(key)) return text(object, key);
        }
        return "";
    }

    private static Map<String, String> names(String... pairs) {
        Map<String, String> names = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) names.put(pairs[i], pairs[i + 1]);
        return names;
    }

    private JsonObject visit(String matricule) {
        for (JsonObject visit : visits) {
            if (text(visit, "matricule").equals(matricule)) return visit;
        }
        return null;
    }

    private JsonObject patient(String matricule) {
        for (JsonObject patient : patients) {
            if (text(patient, "matricule").equals(matricule)) return patient;
        }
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
