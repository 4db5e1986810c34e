/*
 * Drives a multi-section Android form whose sections are saved one at a time. Subclasses call the
 * onCreate overload with their layout and navbar name, and it builds one field map per section,
 * runs declare_fields, marks the sections already saved, and then either reloads a stored visit or
 * prefills patient data. On save, values are read from the views through value(), passed to
 * check(), merged with session data into a POST body, and then handed to the subclass's send for
 * the local save. str_temp and blocks together decide which conditional blocks are visible
 * whenever a spinner's choice changes.
 */
package ci.sdigsante;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ci.sdigsante.api.API;
import ci.sdigsante.api.PostCallback;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.libs.Sessions;
import ci.sdigsante.libs.Synchro;
import ci.sdigsante.libs.ToastPerso;
import ci.sdigsante.libs.Validators;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The frame that SdigACC, SdigCC and SdigCPN share, as SdigCRO does it: sections saved one after
 * the other (Check, then POST to the register's endpoint, then the local save through Send*), a saved
 * visit reopened in history mode, and the read-only rules. Each screen declares its fields, its
 * checks and its local saves.
 */
public abstract class SdigForm extends AppCompatActivity {

    protected Sessions sessions;
    protected Group group;
    /**
     * Set once in onCreate from the session; visit_id goes into every section's POST body and is
     * the key for the history lookup.
     */
    protected String visit_id, my_registre, my_service;
    private DrawerLayout main;
    private NavigationView navigation_view;
    private RelativeLayout bg_load;
    private ScrollView scrollView;
    private LinearLayout bloc_notice;
    private TextView text_notice;

    /** The latest label chosen in each spinner, by field name. */
    protected final HashMap<String, String> str_temp = new HashMap<>();
    /** Each section's fields: the name the form posts, then its view. */
    private final List<Map<String, Integer>> fields = new ArrayList<>();
    /** The blocks that each spinner's choice shows: the block, then the labels that show it. */
    private final Map<String, List<Object[]>> blocks = new HashMap<>();

    /**
     * These are parallel tables indexed by section rank, so entry i of each array belongs to
     * section i; sections() can therefore hold at most ten names before the lookups run past the
     * arrays.
     */
    private static final int[] TITLES = {R.id.title1, R.id.title2, R.id.title3, R.id.title4, R.id.title5, R.id.title6, R.id.title7, R.id.title8, R.id.title9, R.id.title10};
    private static final int[] CONTENTS = {R.id.content1, R.id.content2, R.id.content3, R.id.content4, R.id.content5, R.id.content6, R.id.content7, R.id.content8, R.id.content9, R.id.content10};
    private static final int[] PARTIES = {R.id.partie1, R.id.partie2, R.id.partie3, R.id.partie4, R.id.partie5, R.id.partie6, R.id.partie7, R.id.partie8, R.id.partie9, R.id.partie10};
    private static final int[] LOADS = {R.id.load1, R.id.load2, R.id.load3, R.id.load4, R.id.load5, R.id.load6, R.id.load7, R.id.load8, R.id.load9, R.id.load10};
    private static final int[] CHECKS = {R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5, R.id.check6, R.id.check7, R.id.check8, R.id.check9, R.id.check10};
    private static final int[] BTNS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10};
    private static final int[] PROGRESSES = {R.id.progress1, R.id.progress2, R.id.progress3, R.id.progress4, R.id.progress5, R.id.progress6, R.id.progress7, R.id.progress8, R.id.progress9, R.id.progress10};

    /** "AC", "CC" or "CPN". */
    protected abstract String registre();

    /** The server's endpoint, such as "/sdig-cc". */
    protected abstract String endpoint();

    /** Each section's name in get_history and in the local database. */
    protected abstract String[] sections();

    /** Declares each section's fields with edit, spinner and showWhen. */
    protected abstract void declare_fields();

    /** The register's Check method for the section (0 for the first): "OK" or the message to show. */
    protected abstract String check(int section, Map<String, String> values);

    /** The register's Send* method for the section. */
    protected abstract void send(int section, Map<String, Object> body, Runnable onSuccess, Consumer<Throwable> onError);

    /**
     * This is not an override, so subclasses must call it from their own onCreate. The layout must
     * be set and the field maps created before declare_fields runs, because edit, spinner and
     * showWhen look up views and write into fields.get(section).
     */
    protected void onCreate(Bundle savedInstanceState, int layout, String navbar) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        sessions = new Sessions(this);
        group = new Group(this);
        main = findViewById(R.id.main);
        navigation_view = findViewById(R.id.navigation_view);
        bg_load = findViewById(R.id.bg_load);
        scrollView = findViewById(R.id.scrollView);
        bloc_notice = findViewById(R.id.bloc_notice);
        text_notice = findViewById(R.id.text_notice);

        // The session stores the text "null" when no visit is selected: a new consultation id is used.
        visit_id = sessions.getSessions("visit_id").equals("null") ? Validators.getConsultation() : sessions.getSessions("visit_id");
        my_registre = sessions.getSessions("registre");
        my_service = sessions.getSessions("service");

        for (int i = 0; i < sections().length; i++) {
            fields.add(new LinkedHashMap<>());
            // A final copy of the loop index that the click lambdas can capture.
            int section = i;
            // Tapping a section's title toggles its content between shown and hidden.
            findViewById(TITLES[i]).setOnClickListener(v -> {
                View content = findViewById(CONTENTS[section]);
                content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            });
            findViewById(BTNS[i]).setOnClickListener(v -> save(section));
        }
        // Runs after every section map exists, so a declaration may target any section rank below
        // sections().length.
        declare_fields();

        // partie_press is how many sections are already saved: they are marked, and the next opens.
        int saved = 0;
        // A missing or non-numeric value leaves saved at 0. A large value is capped, so "12" with
        // three sections marks three. A negative value marks none.
        try {
            saved = Math.min(Integer.parseInt(sessions.getSessions("partie_press")), sections().length);
        } catch (NumberFormatException ignored) {
        }
        for (int i = 0; i < saved; i++) {
            mark_saved(i);
        }

        // In history mode, fill or the offline error path is what reveals the form. Otherwise it
        // is shown at once, after the optional prefill.
        if (sessions.getSessions("type_press").equals("history")) {
            load_history();
        } else {
            if ("1".equals(sessions.getSessions("user_data")) && sessions.hasKey("patient_detail")) {
                prefill(new Gson().fromJson(sessions.getSessions("patient_detail"), JsonObject.class));
            }
            show_form();
        }

        findViewById(R.id.menu).setOnClickListener(v -> {
            Validators.navbar_treat(this, navigation_view, main, navbar);
            main.openDrawer(GravityCompat.END);
        });

        // Only the author, in the visit's register, may change it.
        String provider_id = sessions.getSessions("provider_id");
        // The form becomes read-only when the user's register differs from the screen's, or when
        // the user is not the visit's provider. notice_visite receives 1 when only the register
        // differs and 0 when the provider differs.
        if (!my_registre.equals(registre()) || !provider_id.equals(sessions.getSessions("matricule"))) {
            read_only(Validators.notice_visite(provider_id.equals(sessions.getSessions("matricule")) ? 1 : 0));
        }
        Validators.navbar_treat(this, navigation_view, main, navbar);
    }

    /**
     * Adding the same key again in the same section replaces its view id. LinkedHashMap keeps
     * declaration order, which is the order check() receives the values in.
     */
    protected void edit(int section, String key, int id) {
        fields.get(section).put(key, id);
    }

    /** Text fields, each name with the view of the same rank. */
    protected void edits(int section, String[] keys, int[] ids) {
        for (int i = 0; i < keys.length; i++) {
            edit(section, keys[i], ids[i]);
        }
    }

    /** Runs the change after each edit of the text field (for the fields a Validators helper computes). */
    protected void watch(int id, Runnable change) {
        ((TextView) findViewById(id)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                change.run();
            }
        });
    }

    /** The administrative section that CC and CPN share with SdigCRO; the modes of entry differ. */
    protected void administrative(String referred, String... modes) {
        // Every field here goes into section 0. The referred label is the mode choice that reveals
        // the referring-centre block.
        spinner(0, "mode", R.id.inputX0, modes);
        edits(0, new String[]{"centre", "autre_mode", "noms", "age_nombre", "nationalite", "cni", "profession", "a_conjugal", "res_habituel", "res_actuel", "tel_1", "tel_2", "autre_population", "cmu"},
                new int[]{R.id.inputX1, R.id.inputX2, R.id.inputX3, R.id.inputX5, R.id.inputX7, R.id.inputX8, R.id.inputX9, R.id.inputXx00, R.id.inputX11, R.id.inputX12, R.id.inputX13, R.id.inputX14, R.id.inputX17, R.id.inputX19});
        spinner(0, "sexe", R.id.inputX4, "Feminin", "Masculin");
        spinner(0, "age_type", R.id.inputX6, "An(s)", "Mois");
        spinner(0, "statut_conjugal", R.id.inputX10, "Celibataire", "Marié(e)", "Divorcé(e)", "Veuf/Veuve", "Concubinage", "Séparé(e)", "Autre", "NA");
        spinner(0, "scolarisation", R.id.inputX15, "NA", "Non", "Oui");
        spinner(0, "population", R.id.inputX16, "Population générale", "TS", "UD", "HSH", "PC", "Autres populations à haut risque");
        spinner(0, "protection", R.id.inputX18, "Non assuré", "CMU", "Assurance privée(AP)", "CMU + AP", "Indigent");
        showWhen("mode", R.id.blocCentreAyantRefere, referred);
        showWhen("mode", R.id.blocAutreModeDentree, "Autre mode d'entrée");
        showWhen("statut_conjugal", R.id.blocStatutConjugal, "Autre");
        showWhen("population", R.id.blocAutrePopulations, "Autres populations à haut risque");
        showWhen("protection", R.id.blocCMU, "CMU", "CMU + AP");
    }

    protected void date(int section, String key, int id) {
        edit(section, key, id);
        Validators.show_date(findViewById(id), this);
    }

    protected void date_time(int section, String key, int id) {
        edit(section, key, id);
        Validators.show_date_time(findViewById(id), this);
    }

    /** A spinner that offers exactly these labels; its choice is kept in str_temp. */
    protected void spinner(int section, String key, int id, String... labels) {
        // str_temp is seeded with the first label, so value() returns it even before any selection
        // callback fires.
        fields.get(section).put(key, id);
        str_temp.put(key, labels[0]);
        Spinner spinner = findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_temp.put(key, labels[position]);
                on_choice(key);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** The block shows only while the spinner's choice is one of these labels. */
    protected void showWhen(String key, int bloc, String... labels) {
        // Each rule is stored as {block id, allowed labels}, and on_choice runs at once so the
        // block starts in the right state. The spinner must be declared first, because an
        // immutable List.of cannot be asked whether it contains a null choice.
        blocks.computeIfAbsent(key, k -> new ArrayList<>()).add(new Object[]{bloc, List.of(labels)});
        on_choice(key);
    }

    /** Called when a spinner's choice changes; screens add their computed fields here. */
    protected void on_choice(String key) {
        // Keys with no rules get an empty list. An override that skips super leaves the blocks of
        // that key unchanged.
        for (Object[] rule : blocks.getOrDefault(key, List.of())) {
            findViewById((Integer) rule[0]).setVisibility(((List<?>) rule[1]).contains(str_temp.get(key)) ? View.VISIBLE : View.GONE);
        }
    }

    /** The field's value: the spinner's choice or the text typed. */
    protected String value(String key) {
        // Returns the value from the first section that declares the key. A spinner yields its
        // str_temp label rather than a lookup on the view, and an undeclared key yields "".
        for (Map<String, Integer> section : fields) {
            Integer id = section.get(key);
            if (id != null) {
                View view = findViewById(id);
                return view instanceof Spinner ? str_temp.get(key) : ((TextView) view).getText().toString();
            }
        }
        return "";
    }

    /** Sets a field from a saved value: the spinner's label, or the text. */
    protected void set(String key, String value) {
        // Unlike value(), this writes to every section that declares the key. A null value is
        // skipped.
        for (Map<String, Integer> section : fields) {
            Integer id = section.get(key);
            if (id == null || value == null) continue;
            View view = findViewById(id);
            if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                @SuppressWarnings("unchecked")
                int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(value);
                // A label that is not in the adapter (position -1) is ignored, so the spinner
                // keeps its current choice.
                if (position >= 0) {
                    spinner.setSelection(position);
                    str_temp.put(key, value);
                    on_choice(key);
                }
            } else {
                ((TextView) view).setText(value.equalsIgnoreCase("inactive") ? "" : value);
            }
        }
    }

    /**
     * A visible progress bar means this section's save is still running, so repeated taps are
     * ignored until save_locally or the -1 error path hides it again.
     */
    private void save(int section) {
        ProgressBar progress = findViewById(PROGRESSES[section]);
        if (progress.getVisibility() != View.GONE) return;
        Map<String, String> values = new LinkedHashMap<>();
        for (String key : fields.get(section).keySet()) {
            values.put(key, value(key));
        }
        // A failed check shows its message, and nothing is posted or saved.
        String check = check(section, values);
        if (!check.equals("OK")) {
            ToastPerso.show(getApplicationContext(), check, 1);
            return;
        }
        // The body copies the checked values and then adds context. niveau is the section rank,
        // for example 0 for the first section.
        Map<String, Object> body = new HashMap<>(values);
        body.put("niveau", section);
        body.put("visit_id", visit_id);
        body.put("patient_id", sessions.getSessions("patient_id"));
        body.put("provider_id", sessions.getSessions("matricule"));
        body.put("provider_code", sessions.getSessions("code"));
        body.put("provider_registre", my_registre);
        body.put("provider_service", my_service);
        progress.setVisibility(View.VISIBLE);
        API.POST(endpoint(), body, new PostCallback() {
            @Override
            public void onSuccess(String response) {
                // puce defaults to 2. On error 0 the server's puce and patient id are used, and
                // the id is stored in the session so that later sections post it. On error -1 the
                // save stops with the server's message. Any other code, or a response that fails
                // to parse, still saves locally with puce 2.
                int puce = 2;
                try {
                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                    int error = jsonObject.get("error").getAsInt();
                    if (error == 0) {
                        puce = jsonObject.get("puce").getAsInt();
                        String id_patient = jsonObject.get("id_patient").getAsString();
                        body.put("patient_id", id_patient);
                        sessions.setSessions("patient_id", id_patient);
                    } else if (error == -1) {
                        progress.setVisibility(View.GONE);
                        ToastPerso.show(SdigForm.this, jsonObject.get("message").getAsString(), 1);
                        return;
                    }
                } catch (Exception ignored) {
                }
                save_locally(section, body, puce);
            }

            @Override
            public void onError(String error) {
                // When the server is unreachable, the section is still saved locally with puce 2.
                save_locally(section, body, 2);
            }
        });
    }

    /**
     * puce only selects the confirmation message: 0 means a new record, 1 means a modification,
     * and anything else gives the generic text.
     */
    private void save_locally(int section, Map<String, Object> body, int puce) {
        ProgressBar progress = findViewById(PROGRESSES[section]);
        send(section, body, () -> {
            progress.setVisibility(View.GONE);
            mark_saved(section);
            if (puce == 0) {
                ToastPerso.show(this, "Les informations ont été enregistrées avec succès.", 0);
            } else if (puce == 1) {
                ToastPerso.show(this, "Les modifications ont été apportées avec succès !", 0);
            } else {
                ToastPerso.show(this, "Enregistrement effectué avec succès !", 0);
            }
            // After the last section, show_box receives true and the scroll stays on that
            // section's own title. Otherwise it moves to the next title, so section 1 of 3 scrolls
            // to TITLES[2]. The post waits until mark_saved's newly shown views are laid out.
            boolean last = section == sections().length - 1;
            Validators.show_box(this, sessions.getSessions("patient_id"), last);
            View next = findViewById(TITLES[last ? section : section + 1]);
            scrollView.post(() -> scrollView.requestChildFocus(next, next));
        }, e -> {
            progress.setVisibility(View.GONE);
            ToastPerso.show(this, "Une erreur s'est produite !", 1);
        });
    }

    /** The section is marked done and the next one opens. */
    private void mark_saved(int section) {
        // For the last section there is no following part to open.
        findViewById(LOADS[section]).setVisibility(View.GONE);
        findViewById(CHECKS[section]).setVisibility(View.VISIBLE);
        if (section + 1 < sections().length) {
            findViewById(PARTIES[section + 1]).setVisibility(View.VISIBLE);
            findViewById(CONTENTS[section + 1]).setVisibility(View.VISIBLE);
        }
    }

    /** A saved visit: from the server, or from the local database when it can't be reached. */
    private void load_history() {
        // Asks the server for the visit. Each section name is read as a JSON string, and an absent
        // section becomes null, so the list keeps the order of sections().
        Map<String, Object> body = new HashMap<>();
        body.put("visit_id", visit_id);
        API.POST("get_history", body, new PostCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                    List<String> saved = new ArrayList<>();
                    for (String name : sections()) {
                        saved.add(Validators.isJsonObjectString(jsonObject, name) ? jsonObject.get(name).getAsString() : null);
                    }
                    fill(jsonObject.get("date_fin").getAsString(), saved);
                } catch (Exception e) {
                    // A parse failure only shows the message; fill, and therefore show_form, is
                    // not reached.
                    ToastPerso.show(SdigForm.this, "Une erreur s'est produite lors de l'affichage des données", 1);
                }
            }

            @Override
            public void onError(String error) {
                // This is the offline fallback. A missing local visit, or one from another
                // register, is reported and the empty form is shown. Sections that are null or
                // "inactive" are skipped by fill.
                group.get_visit(visit_id, result -> {
                    if (result == null || !registre().equals(result.registre)) {
                        ToastPerso.show(SdigForm.this, "Une erreur s'est produite lors de l'affichage des données", 1);
                        show_form();
                        return;
                    }
                    List<String> saved = new ArrayList<>();
                    for (String section : Synchro.sections(result)) {
                        saved.add(section == null || section.equals("inactive") ? null : section);
                    }
                    fill(result.date_fin, saved);
                }, e -> ToastPerso.show(SdigForm.this, "Une erreur s'est produite lors de l'affichage des données", 1));
            }
        });
    }

    /**
     * The 24-hour check runs before values are set, so an expired visit is locked and still shown
     * filled.
     */
    private void fill(String date_fin, List<String> saved) {
        if (!Validators.in_24h(date_fin)) {
            read_only("Vous pouvez consulter cette visite, mais vous ne pouvez pas la modifier, car le délai de modification, inférieur à 24 heures, a été dépassé.");
        }
        for (String section : saved) {
            if (section == null) continue;
            JsonObject data = new Gson().fromJson(section, JsonObject.class);
            // Only primitive members are applied, and keys that no field declares are ignored by
            // set(). When several sections share a key, the later section's value is the one left.
            for (String key : data.keySet()) {
                if (data.get(key).isJsonPrimitive()) set(key, data.get(key).getAsString());
            }
        }
        show_form();
    }

    /** user_data "1": the first section starts from the chosen patient's record. */
    private void prefill(JsonObject patient) {
        // Each pair is {form key, patient record key}. Some record keys feed two form keys, so
        // screens that use either field name get prefilled.
        String[][] names = {{"noms", "nom_complet"}, {"nationalite", "nationalite"}, {"cni", "cni"}, {"profession", "profession"},
                {"tel_1", "tel1"}, {"tel_2", "tel2"}, {"res_actuel", "res_actuelle"}, {"res_habituel", "res_habituelle"},
                {"actuel", "res_actuelle"}, {"habituel", "res_habituelle"}, {"statut_conjugal", "statut_conjugal"},
                {"conjugal", "statut_conjugal"}, {"sexe", "sexe"}, {"cmu", "cmu"}, {"gestante", "gestante"}};
        for (String[] name : names) {
            if (patient.has(name[1])) set(name[0], patient.get(name[1]).getAsString());
        }
        try {
            // Age is read as months. For example, 30 gives age "2", age_nombre "2" and "An(s)",
            // while 8 gives age "0", age_nombre "8" and "Mois". A missing or non-numeric age skips
            // all three.
            int months = patient.get("age").getAsInt();
            set("age", String.valueOf(months / 12));
            set("age_nombre", String.valueOf(months < 12 ? months : months / 12));
            set("age_type", months < 12 ? "Mois" : "An(s)");
        } catch (Exception ignored) {
        }
    }

    private void show_form() {
        // Swaps the loading backdrop for the form.
        bg_load.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    private void read_only(String notice) {
        // A layout may lack some of the ten buttons, hence the null check.
        for (int btn : BTNS) {
            View view = findViewById(btn);
            if (view != null) view.setVisibility(View.GONE);
        }
        disable(main);
        bloc_notice.setVisibility(View.VISIBLE);
        text_notice.setText(notice);
    }

    /**
     * Walks the whole view tree under the drawer. The Spinner test must come before the ViewGroup
     * test, because a Spinner is itself a ViewGroup and would otherwise be recursed into instead
     * of disabled.
     */
    private void disable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText || child instanceof Spinner) {
                child.setFocusable(false);
                child.setEnabled(false);
            } else if (child instanceof ViewGroup) {
                disable((ViewGroup) child);
            }
        }
    }
}
