/*
 * Splash screen that resets per-day session state, waits three seconds, then routes the user. A
 * provider not marked connected goes to Login; otherwise the saved matricule and password are
 * posted to the "login" endpoint. Error code 0 stores the stats and the provider's details, then
 * opens Dashboard. Code -1, any other code, or an unreadable reply overwrites the stored user with
 * fixed filler strings, clears the session and opens Login. A failed request still opens
 * Dashboard.
 */
package ci.sdigsante;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import ci.sdigsante.api.API;
import ci.sdigsante.api.PostCallback;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.me.Providers;
import ci.sdigsante.libs.Sessions;
import ci.sdigsante.libs.Validators;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class Loading extends AppCompatActivity {

    private Group group;
    private Sessions sessions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        group = new Group(this);
        sessions = new Sessions(Loading.this);
        // Startup flags: user_data is set to "0", and stats is emptied until a successful login
        // refills it. detail_visit_patient is reset to false; History's action cells set it to
        // true.
        sessions.setSessions("user_data", "0");

        // Read before the reset below; they are compared only in the branch where both keys exist.
        String regist = sessions.getSessions("registre");
        String service = sessions.getSessions("service");
        sessions.setSessions("stats", "");
        sessions.setSessions("detail_visit_patient", "false");

        // Reset the selected service and register when missing or when the saved day has changed
        if (!sessions.hasKey("service") || !sessions.hasKey("registre")) {
            // First run or missing selection: everything goes to "0", and today's date is saved as
            // the reference day.
            sessions.setSessions("service_type", "0");
            sessions.setSessions("service", "0");
            sessions.setSessions("registre", "0");
            sessions.setSessions("date", Validators.get_date());
        } else if (sessions.hasKey("date") && !(sessions.getSessions("date").equals(Validators.get_date()))) {
            // On a new day, the selection is reset only when both register and service were
            // chosen. For example, registre "CPN" with service "3" saved on an earlier day both
            // become "0", but registre "0" with service "3" is kept.
            if (!regist.equals("0") && !service.equals("0")) {
                sessions.setSessions("service_type", "0");
                sessions.setSessions("service", "0");
                sessions.setSessions("registre", "0");
            }
        }

        // Posted on the main looper with a 3000 ms delay, so routing happens three seconds after
        // creation.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                // A missing flag or any value other than "true" counts as logged out.
                if (!sessions.hasKey("provider_is_connected") || !sessions.getSessions("provider_is_connected").equals("true")) {
                    startActivity(new Intent(Loading.this, Login.class));
                    finish();
                } else {
                    String password = sessions.getSessions("password");
                    String identifiant = sessions.getSessions("matricule");

                    Map<String, Object> map = new HashMap<>();
                    map.put("identifiant", identifiant);
                    map.put("password", password);

                    // The saved matricule is sent as identifiant along with the saved password, so
                    // the credentials are checked again on every launch that reaches this branch.
                    API.POST("login", map, new PostCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JsonObject data = new Gson().fromJson(result, JsonObject.class);

                                // The error field is required; a reply without it, or one that is
                                // not a JSON object, throws and ends in the catch below.
                                int error = data.get("error").getAsInt();

                                if (error == 0) {
                                    JsonObject liste = data.getAsJsonObject("list");
                                    Providers user = new Providers();
                                    user.matricule = liste.get("matricule").getAsString();
                                    user.nom = liste.get("nom").getAsString();
                                    user.prenoms = liste.get("prenoms").getAsString();
                                    user.qualification = liste.get("qualification").getAsString();

                                    user.identifiant = identifiant;
                                    user.mot_de_passe = password;

                                    JsonObject stats = data.getAsJsonObject("stats");

                                    // The stats object is stored as its JSON text, replacing the
                                    // empty value set at startup.
                                    sessions.setSessions("stats", stats.toString());

                                    user.code = liste.get("code").getAsString();

                                    JsonArray Jservices = data.getAsJsonArray("services");
                                    user.services = Jservices.toString();


                                    user.statut = "actif";

                                    // The stored user record gets its values as separate
                                    // arguments. The identifier, district, region and state come
                                    // from the session, the rest from the reply, and the services
                                    // array is passed as JSON text.
                                    sessions.addOrUpdateUserConnect(sessions.getSessions("identifiant_provider"), user.matricule, user.code,
                                            user.nom, user.prenoms, user.qualification, user.mot_de_passe, sessions.getSessions("pro_district"), sessions.getSessions("pro_region"), sessions.getSessions("pro_etat"), data.getAsJsonArray("services").toString());

                                    startActivity(new Intent(Loading.this, Dashboard.class));
                                    finish();
                                } else if (error == -1) {
                                    // For -1 the session is cleared before the filler values are
                                    // written; in the other failure branches this order is
                                    // reversed.
                                    sessions.clearSessions();
                                    sessions.addOrUpdateUserConnect(identifiant, "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940",
                                            "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "sdlkdskldsklqslksd");
                                    startActivity(new Intent(Loading.this, Login.class));
                                    finish();
                                } else {
                                    sessions.addOrUpdateUserConnect(identifiant, "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940",
                                            "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "dslksdkldskl");

                                    sessions.clearSessions();
                                    startActivity(new Intent(Loading.this, Login.class));
                                    finish();
                                }

                            } catch (Exception e) {
                                // A reply that cannot be parsed or lacks a required field is
                                // handled like a rejected login.
                                sessions.addOrUpdateUserConnect(identifiant, "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940",
                                        "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "&&&&&&&&&&&130940", "dklsdklsdkl");

                                sessions.clearSessions();
                                startActivity(new Intent(Loading.this, Login.class));
                                finish();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // A network failure skips verification and opens Dashboard with the
                            // existing session.
                            startActivity(new Intent(Loading.this, Dashboard.class));
                            finish();
                        }
                    });
                }
            }
        }, 3000);
    }
}
