/*
 * Searches patients through the server's /search/2 endpoint and renders each hit as a tappable
 * text row. onCreate wires the views, and when the screen is launched with an "identifiant" extra
 * it fills the box and searches immediately. search() posts the text and, on success, rebuilds the
 * result list through add_line. Tapping a row stores that patient's JSON in the session and opens
 * Patient.
 */
package ci.sdigsante;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ci.sdigsante.api.API;
import ci.sdigsante.api.PostCallback;
import ci.sdigsante.libs.Sessions;
import ci.sdigsante.libs.ToastPerso;
import ci.sdigsante.libs.Validators;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Patient search: lists the patients whose number, phone, CMU, CNI or name holds the text; a row
 * stores that patient as "patient_detail" and opens Patient.
 */
public class Search extends AppCompatActivity {

    private Sessions sessions;
    private EditText identifiant;
    private ProgressBar progress;
    private TextView resultSearch;
    private LinearLayout table;
    private NavigationView navigation_view;
    private DrawerLayout main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        sessions = new Sessions(this);
        identifiant = findViewById(R.id.identifiant);
        progress = findViewById(R.id.progress);
        resultSearch = findViewById(R.id.resultSearch);
        table = findViewById(R.id.table);
        navigation_view = findViewById(R.id.navigation_view);
        main = findViewById(R.id.main);

        findViewById(R.id.menu).setOnClickListener(v -> {
            Validators.navbar_treat(this, navigation_view, main, "search");
            main.openDrawer(GravityCompat.END);
        });
        findViewById(R.id.btn_search).setOnClickListener(v -> search());

        // The extra may be null. TextView shows null as empty text, and a search starts only for
        // non-empty text.
        String text = getIntent().getStringExtra("identifiant");
        identifiant.setText(text);
        if (text != null && !text.isEmpty()) search();

        Validators.navbar_treat(this, navigation_view, main, "search");
    }

    private void search() {
        // A visible progress bar means a request is still running, so repeated taps are ignored.
        if (progress.getVisibility() == View.VISIBLE) return;
        if (identifiant.getText().toString().isEmpty()) {
            ToastPerso.show(getApplicationContext(), "Veuillez remplir le champs de recherche avant de rechercher", 1);
            return;
        }
        progress.setVisibility(View.VISIBLE);

        Map<String, Object> postData = new HashMap<>();
        postData.put("item_search", identifiant.getText().toString());

        // The path becomes "/search/2".
        API.POST("/search/" + 2, postData, new PostCallback() {
            @Override
            public void onSuccess(String response) {
                progress.setVisibility(View.GONE);
                try {
                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                    int count = jsonObject.get("count").getAsInt();
                    // 0 or 1 gives the singular text, for example "1 résultat trouvé", and 3 gives
                    // "3 résultats trouvés".
                    resultSearch.setText(count + (count > 1 ? " résultats trouvés" : " résultat trouvé"));
                    // Old rows are removed only after count has parsed. A failure partway through
                    // the list leaves the rows added so far alongside the error toast.
                    table.removeAllViews();
                    for (JsonElement element : jsonObject.getAsJsonArray("list")) {
                        add_line(element.getAsJsonObject());
                    }
                } catch (Exception e) {
                    ToastPerso.show(getApplicationContext(), "Une erreur s'est produite", 1);
                }
            }

            @Override
            public void onError(String error) {
                progress.setVisibility(View.GONE);
                ToastPerso.show(getApplicationContext(), "Une erreur s'est produite, veuillez verifier votre connexion internet et réessayer", 1);
            }
        });
    }

    private void add_line(JsonObject patient) {
        TextView row = new TextView(this);
        // Age is in months, and an all-digit value is shown in whole years, so "30" shows "2 ans".
        // Any other form of age is left out of the row.
        String age = patient.get("age").getAsString();
        row.setText(patient.get("nom_complet").getAsString() + "\n" + patient.get("matricule").getAsString()
                + " • " + patient.get("tel1").getAsString()
                + (age.matches("\\d+") ? " • " + Integer.parseInt(age) / 12 + " ans" : ""));
        // Padding and margin are in pixels, and the text size is in sp.
        row.setPadding(20, 20, 20, 20);
        row.setTextSize(15);
        row.setTextColor(getColor(R.color.noir));
        row.setTypeface(ResourcesCompat.getFont(this, R.font.medium));
        row.setBackground(getDrawable(R.drawable.table_bg));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 8;
        row.setLayoutParams(params);
        row.setOnClickListener(v -> {
            // This is the session key that SdigForm's prefill reads when user_data is "1".
            sessions.setSessions("patient_detail", patient.toString());
            startActivity(new Intent(this, Patient.class));
        });
        table.addView(row);
    }
}
