/*
 * Shows a provider's visit history as a table with a live text filter. onCreate posts the
 * provider's stored matricule to the "history" endpoint on a background thread. A successful reply
 * is parsed as JSON rows, and a failed request falls back to visits read from the local Group
 * store. Both paths build each row through set_style_element, which appends the row to the table
 * and a matching search string to liste, so table child i+1 and liste entry i describe the same
 * visit. Tapping a row's action cell saves that visit in the session and opens the form for its
 * register.
 */
package ci.sdigsante;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ci.sdigsante.api.API;
import ci.sdigsante.api.PostCallback;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.VisitFull;
import ci.sdigsante.libs.Sessions;
import ci.sdigsante.libs.ToastPerso;
import ci.sdigsante.libs.Validators;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class History extends AppCompatActivity {
    /**
     * One search string per data row, in the order rows are added; filter_all_items relies on this
     * order to map entry i to table child i+1.
     */
    private List<String> liste = new ArrayList<>();
    private EditText keywords, debut, fin;
    private Spinner statut_viste;
    private Group group;
    private DrawerLayout main;
    private ImageView menu;
    private NavigationView navigation_view;
    private TextView temp;
    private Typeface typeface;
    private Sessions sessions;
    private TableLayout table;
    /**
     * Request body for the history call; it holds only matricule_provider, filled in before the
     * thread starts.
     */
    private Map<String, Object> body;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        keywords = findViewById(R.id.keywords);
        debut = findViewById(R.id.debut);
        fin = findViewById(R.id.fin);
        statut_viste = findViewById(R.id.statut_visite);

        group = new Group(this);

        main = findViewById(R.id.main);
        menu = findViewById(R.id.menu);
        navigation_view = findViewById(R.id.navigation_view);

        // The back gesture goes through Validators.goOnBack with Dashboard as the target instead
        // of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Validators.goOnBack(History.this, Dashboard.class);
            }
        });

        sessions = new Sessions(this);
        table = findViewById(R.id.table);
        progress = findViewById(R.id.progress);
        temp = findViewById(R.id.temp);
        typeface = ResourcesCompat.getFont(this, R.font.medium);
        body = new HashMap<>();
        body.put("matricule_provider", sessions.getSessions("matricule").toString());

        // The network call runs off the main thread, and each callback returns to it with
        // runOnUiThread because it touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                API.POST2("history", body, new PostCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Any reply body is handed to show_rows, even one that is not a JSON
                        // array; show_rows_http then catches the parse failure, and only the
                        // spinner is hidden.
                        runOnUiThread(() -> {
                            show_rows(response, true);
                            progress.setVisibility(View.GONE);
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // Offline fallback: read the visits stored locally
                        runOnUiThread(() -> {
                            group.get_visits(sessions.getSessions("matricule"), new Group.Callback<List<VisitFull>>() {
                                @Override
                                public void onResult(List<VisitFull> result) {
                                    // Local records carry no phone value, so the fifth column
                                    // (oth) stays empty, and the patient value comes from
                                    // p_matricule. As in the HTTP path, type fills the type text
                                    // column while statut is the status code.
                                    for (VisitFull r : result) {
                                        String dat_crea = r.date_fin;
                                        String regist = r.registre;
                                        String srvice = r.service;
                                        String age = r.v_month;
                                        String satut = r.type;
                                        String type = r.statut;
                                        String matr = r.v_matricule;
                                        String noms = r.nom + " " + r.prenoms;
                                        // The age band is computed from the raw v_month and the
                                        // register, as in the online path.
                                        String service_type = Validators.trancheAge(r.v_month, regist);
                                        String next = r.niveau;
                                        String prestataire = r.prestataire;
                                        String oth = "";

                                        History.this.set_style_element(dat_crea, regist, srvice, oth, service_type, satut, type, matr, next, prestataire, r.p_matricule, noms);
                                        progress.setVisibility(View.GONE);
                                    }
                                    // An empty local list shows a toast and hides the spinner; a
                                    // non-empty one already hid it inside the loop.
                                    if (result.size() == 0) {
                                        ToastPerso.show(History.this, "Aucune prestation enregistrée en mode offline.", 1);
                                        progress.setVisibility(View.GONE);
                                    }
                                }

                            }, error1 -> progress.setVisibility(View.GONE));
                        });
                    }
                });
            }
        }).start();

        // Filter listeners are attached at once, before any rows exist; a filter only affects rows
        // added so far.
        init_filter_search();
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navbar_init();
            }
        });
        // The drawer menu is set up once here and again by navbar_init each time the menu icon
        // opens the drawer from the end edge.
        Validators.navbar_treat(this, navigation_view, main, "history");
    }

    private void navbar_init() {
        Validators.navbar_treat(this, navigation_view, main, "history");
        main.openDrawer(GravityCompat.END);
    }

    private void init_filter_search() {
        // Both date fields get their date picking behaviour from Validators.show_date.
        Validators.show_date(debut, this);
        Validators.show_date(fin, this);
        keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The filter runs on every keystroke: an empty field restores every row, and any
                // other text hides rows whose search string lacks it.
                String txt = charSequence.toString();
                if (txt.equals("")) {
                    show_all_items();
                } else {
                    filter_all_items(txt);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // The status choices are a blank entry plus the same two labels that appear in each row's
        // search string.
        String[] statuts_listss = {"---", "En cours", "Terminée"};
        ArrayAdapter<String> statuts_lists = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, statuts_listss);
        statuts_lists.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statut_viste.setAdapter(statuts_lists);

        statut_viste.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void show_all_items() {
        // Starts at 1 because child 0 of the table is the header row.
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow t = (TableRow) table.getChildAt(i);
            t.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches the trimmed, lowercased query as a substring of each row's lowercased, trimmed
     * search string. For example, the query " CPN " becomes "cpn" and keeps only rows whose string
     * contains "cpn", such as rows of the CPN register.
     */
    private void filter_all_items(String txt) {
        for (int i = 0; i < liste.size(); i++) {
            String c = liste.get(i).toLowerCase(Locale.ROOT).trim();
            // Row 0 of the table is the header
            TableRow t = (TableRow) table.getChildAt(i + 1);

            if (c.contains(txt.trim().toLowerCase(Locale.ROOT))) {
                t.setVisibility(View.VISIBLE);
            } else {
                t.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one table row of nine cells: date, name, register, service, other, age band (passed
     * as age), type text, status, then an action cell. The raw status code goes in as type and is
     * turned into a label by set_text_element. The method also records the search string and hides
     * the spinner, so the spinner disappears once the first row is drawn.
     */
    private void set_style_element(String dat_crea, String regist, String srvice, String oth, String age, String satut, String type, String matr, String next, String prestataire, String visit_id, String noms) {
        TableRow tableRow = new TableRow(this);
        tableRow.setBackground(getApplicationContext().getDrawable(R.drawable.table_bg));
        tableRow.setPadding(0, 20, 0, 20);
        String date = dat_crea;
        set_text_element(date, tableRow, regist, matr, false, false, "", prestataire, visit_id, noms);
        set_text_element(noms, tableRow, regist, matr, false, false, "", prestataire, visit_id, noms);
        set_text_element(regist, tableRow, regist, matr, false, false, "", prestataire, visit_id, noms);
        set_text_element(srvice, tableRow, regist, matr, false, false, "", prestataire, visit_id, noms);
        set_text_element(oth, tableRow, regist, matr, false, false, "", prestataire, visit_id, noms);
        set_text_element(age, tableRow, regist, matr, false, false, "", prestataire, visit_id, noms);
        set_text_element(satut, tableRow, regist, matr, false, false, "", prestataire, visit_id, noms);
        set_text_element(type, tableRow, regist, matr, false, true, "", prestataire, visit_id, noms);

        // Only the status "finish" gets a Détail button; "load" and any other value get
        // Poursuivre.
        if (type.equals("finish")) {
            set_text_element("Détail", tableRow, regist, matr, true, false, next, prestataire, visit_id, noms);
        } else {
            set_text_element("Poursuivre", tableRow, regist, matr, true, false, next, prestataire, visit_id, noms);
        }

        // The search string carries the status label rather than the raw code. Typing "en cours"
        // therefore matches visits with status "load", and "terminée" matches every other status,
        // the same split used by the status cell.
        String ty = (type.equals("load")) ? "En cours" : "Terminée";

        table.addView(tableRow);
        liste.add(dat_crea + " " + regist + " " + srvice + " " + oth + " " + age + " " + ty + " " + satut + " " + visit_id + " " + noms);

        progress.setVisibility(View.GONE);
    }

    /**
     * Creates one TextView cell and adds it to tableRow. With btn set, it becomes a clickable
     * action cell. Otherwise, type makes it a coloured status label, and a plain cell shows text
     * unchanged. The register, matr, next, prestataire and visit_id arguments are used only by the
     * action cell.
     */
    private void set_text_element(String text, TableRow tableRow, String regsitre, String matr, boolean btn, boolean type, String next, String prestataire, String visit_id, String noms) {
        TextView textView = new TextView(this);
        if (btn) {
            textView.setText(text);
            textView.setPadding(16, 16, 16, 16);
            textView.setTextColor(getColor(R.color.noir));
            textView.setTypeface(typeface);
            textView.setTextSize(15);
            textView.setBackground(getDrawable(R.drawable.bg_white));
            textView.setOnClickListener(view -> {
                Intent intent;

                // The click stores the visit context in the session before navigating: next as
                // partie_press, matr under visit_id, the visit_id argument under patient_id, the
                // provider, and flags marking a detail view opened from history.
                sessions.setSessions("partie_press", next);
                sessions.setSessions("visit_id", matr);
                sessions.setSessions("patient_id", visit_id);
                sessions.setSessions("provider_id", prestataire);
                sessions.setSessions("type_press", "history");
                sessions.setSessions("detail_visit_patient", "true");

                // The register code picks the form screen; any code other than CC, AC, CPN or CRO
                // leaves intent null, so the tap only updates the session.
                if (regsitre.equals("CC")) {
                    intent = new Intent(this, SdigCC.class);
                } else if (regsitre.equals("AC")) {
                    intent = new Intent(this, SdigACC.class);
                } else if (regsitre.equals("CPN")) {
                    intent = new Intent(this, SdigCPN.class);
                } else if (regsitre.equals("CRO")) {
                    intent = new Intent(this, SdigCRO.class);
                } else {
                    intent = null;
                }
                if (intent != null) startActivity(intent);
            });
        } else {
            if (type) {
                // A status of "load" shows En cours in grey, and any other value shows Terminée in
                // green, matching the label placed in the search string.
                if (text.equals("load")) {
                    textView.setText("En cours");
                    textView.setTextColor(getApplication().getColor(R.color.gris2));
                } else {
                    textView.setText("Terminée");
                    textView.setTextColor(getApplication().getColor(R.color.vert2));
                }
            } else {
                textView.setTextColor(getApplication().getColor(R.color.noir));
                textView.setPadding(10, 10, 10, 10);
                textView.setText(text);
            }
            textView.setTextSize(15);
            textView.setTypeface(typeface);
        }
        tableRow.addView(textView);
    }

    private void show_rows(String response, boolean type) {

        // Only type true is handled, and with false nothing is drawn; the success callback in
        // onCreate always passes true.
        if (type) show_rows_http(response);
    }

    private void show_rows_http(String response) {
        try {
            // Parsing JSON pour récupérer les données
            JsonArray data = new Gson().fromJson(response, JsonArray.class);

            // Each element is cast to JsonObject. A non-object element or a missing required field
            // throws, and the catch ends the loop, so rows added before it stay in the table.
            for (int i = 0; i < data.size(); i++) {
                JsonObject r = (JsonObject) data.get(i);

                // Récupération des données
                String dat_crea = r.get("date_fin").getAsString();
                String regist = r.get("registre").getAsString();
                String srvice = r.get("service").getAsString();

                // Vérification pour "tel1" et "v_month"
                JsonElement telElement = r.get("tel1");
                // Only tel1 and v_month may be absent or JSON null, and they then become empty
                // strings. For any other field, r.get returns null when the field is missing, so
                // getAsString throws.
                String oth = telElement != null && !telElement.isJsonNull() ? telElement.getAsString() : "";

                JsonElement v_monthElement = r.get("v_month");
                String age = v_monthElement != null && !v_monthElement.isJsonNull() ? v_monthElement.getAsString() : "";

                // The age band uses the defaulted value, so a missing v_month passes an empty
                // string to trancheAge.
                String service_type = Validators.trancheAge(age, regist);
                // The "type" field fills the type text column, while "statut" is the status code
                // that decides the label, the colour and the button text.
                String satut = r.get("type").getAsString();
                String type = r.get("statut").getAsString();
                String next = r.get("niveau").getAsString();
                String matr = r.get("v_matricule").getAsString();
                String prestataire = r.get("prestataire").getAsString();
                String visit_id = r.get("patient").getAsString();
                String noms = r.get("nom_complet").getAsString();

                // Appel de la méthode pour afficher les informations
                History.this.set_style_element(dat_crea, regist, srvice, oth, service_type, satut, type, matr, next, prestataire, visit_id, noms);
            }

        } catch (Exception erreur) {
            // On any failure the raw response is logged as an error; the spinner is left for
            // onSuccess to hide after show_rows returns.
            Log.e("gnakabi", response);
        }
    }


}
