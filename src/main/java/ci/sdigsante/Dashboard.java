/*
 * Home screen for a logged-in provider. It fills header labels from the stored session, then
 * chooses between a prompt to pick a register and service and a summary of the current choice. It
 * shows finished and unfinished visit counts for today and for the last seven days, taken from a
 * cached "stats" JSON or counted from the visit list returned by Group.vists. show_services builds
 * a full-screen dialog. In it the user picks a register (AC, CC, CPN or CRO), then one service,
 * and can then search for a patient or open the form for a new patient. Session keys such as
 * "service_type", "registre" and "service" carry state between the dialog, this activity and the
 * activities it starts.
 */
package ci.sdigsante;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ci.sdigsante.api.API;
import ci.sdigsante.api.PostCallback;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.Visits;
import ci.sdigsante.libs.Sessions;
import ci.sdigsante.libs.ToastPerso;
import ci.sdigsante.libs.Validators;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class Dashboard extends AppCompatActivity {

    /**
     * bloc_box1 holds the prompt shown when nothing is chosen yet, and bloc_box2 holds the summary
     * of the current register and service; the code always makes one of the two visible and hides
     * the other.
     */
    private LinearLayout bloc_box1, bloc_box2;
    private NavigationView navigation_view;
    private DrawerLayout main;
    private RelativeLayout effectue_prestation, choose_options;
    private Sessions sessions;
    private Group group;
    private TextView region, etat, distrct, code, my_service, welcome, text_select_services;
    /**
     * Counter labels for the dashboard statistics: finished and unfinished visits for today, and
     * the same for the seven-day window.
     */
    private TextView today_ok, today_not, seven_ok, seven_not;

    /**
     * Sets up views and click handlers, picks which block to show and loads the statistics; the
     * navigation drawer is prepared at the end through Validators.navbar_treat.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Starts SyncService as a foreground service each time the activity is created.
        Intent intent = new Intent(this, SyncService.class);
        startForegroundService(intent);

        // navbar
        navigation_view = findViewById(R.id.navigation_view);

        // initiation
        sessions = new Sessions(this);
        group = new Group(this);
        region = findViewById(R.id.region_sanitaire);
        distrct = findViewById(R.id.district_sanitaire);
        etat = findViewById(R.id.etat_sanitaire);
        code = findViewById(R.id.code_sanitaire);

        // init tab
        try {
            // Header labels come straight from session keys; any exception while reading them is
            // shown as a toast, and the rest of onCreate still runs.
            etat.setText(sessions.getSessions("pro_etat"));
            region.setText(sessions.getSessions("pro_region"));
            distrct.setText(sessions.getSessions("pro_district"));
            code.setText(sessions.getSessions("code"));
        }catch (Exception e){
            ToastPerso.show(getApplicationContext(), e.getMessage(), 1);
        }

        today_ok = findViewById(R.id.today);
        today_not = findViewById(R.id.today_not);
        seven_ok = findViewById(R.id.seven_ok);
        seven_not = findViewById(R.id.seven_not);

        bloc_box1 = findViewById(R.id.bloc1);
        bloc_box2 = findViewById(R.id.bloc2);
        choose_options = findViewById(R.id.choose_options);

        effectue_prestation = findViewById(R.id.effectue_prestation);
        my_service = findViewById(R.id.my_service);

        ImageView menu = findViewById(R.id.menu);
        main = findViewById(R.id.main);
        welcome = findViewById(R.id.welcome);
        text_select_services = findViewById(R.id.text_select_services);

        String registre = sessions.getSessions("registre");
        String service = sessions.getSessions("service");

        // A value of "0" for both "service" and "registre" means no register or service has been
        // chosen yet, so only the prompt block is shown.
        if(service.equals("0") && registre.equals("0")){
            // Box 1
            bloc_box1.setVisibility(View.VISIBLE);
            bloc_box2.setVisibility(View.GONE);
        }else{

            // The register shown to the user is whatever Validators.get_current_service returns
            // for the stored code, and the service is shown as stored.
            String registre_current_value = Validators.get_current_service(registre);
            String my_text = "Votre registre actuelle est " + registre_current_value + " et le service sélectionné est " + service + " Effectuez une prestation en cliquant sur le bouton Effectuer une prestation ou cliquez sur Sélectionner un service pour changer de service.";
            SpannableString spannableString = new SpannableString(my_text);
            // ForegroundColorSpan = Pour modifier la couleur du texte

            int start1 = my_text.indexOf(registre_current_value);
            // indexOf gives the first match, so only the first occurrence of the register text in
            // the sentence is coloured blue; a result of -1 (not found) skips the span.
            if (start1 >= 0) {
                int end1 = start1 + registre_current_value.length();
                spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The service name is coloured red in the same way, at its first occurrence in the
            // sentence, which may fall inside the register text or the fixed wording if the name
            // appears there first.
            int start2 = my_text.indexOf(service);
            if (start2 >= 0) {
                int end2 = start2 + service.length();
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Set the SpannableString to the TextView
            my_service.setText(spannableString);

            // Box 2
            bloc_box2.setVisibility(View.VISIBLE);
            bloc_box1.setVisibility(View.GONE);
        }

        // event
        text_select_services.setOnClickListener(v -> {
            // "service_type" tells show_services which step to open: "0" starts at register
            // selection, "1" jumps straight to the patient search block.
            sessions.setSessions("service_type", "0");
            show_services();
        });
        effectue_prestation.setOnClickListener(v -> {
            sessions.setSessions("service_type", "1");
            show_services();
        });

        // Resets the flag so that forms opened later from this screen start with no visit detail.
        sessions.setSessions("detail_visit_patient", "false");

        // user name
        String user_value = sessions.getSessions("nom") + " " + sessions.getSessions("prenoms");

        // Greeting built from qualification, last name and first names, in that order.
        welcome.setText(sessions.getSessions("qualification") + " " + user_value + "✋");

        choose_options.setOnClickListener(v -> {
            sessions.setSessions("service_type", "0");
            show_services();
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navbar_init();
            }
        });

        // An absent or empty cached "stats" value means the counters must be computed from the
        // visit list for this matricule.
        if(sessions.getSessions("stats") == null || sessions.getSessions("stats").equals("")) {
            // Group.vists delivers its result through a callback, so the counting runs inside
            // runOnUiThread before the labels are touched.
            group.vists(sessions.getSessions("matricule"), new Group.Callback<List<Visits>>() {
                @Override
                public void onResult(List<Visits> visits) {
                    runOnUiThread(() -> {

                        // date_fin must match this exact pattern, for example "2020-01-31
                        // 14:05:00"; values that fail to parse are skipped rather than counted.
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                        LocalDate today = LocalDate.now();
                        // The seven-day window runs from six days ago through today inclusive,
                        // which is seven calendar days; a visit ending seven days ago is outside
                        // it.
                        LocalDate sixDaysAgo = today.minusDays(6);

                        int todayOk = 0, todayNot = 0;
                        int sevenDaysOk = 0, sevenDaysNot = 0;

                        for (Visits visit : visits) {
                            // Visits without an end date or a status cannot be placed in a day or
                            // a bucket, so they are ignored.
                            if (visit.date_fin == null || visit.statut == null) continue;

                            LocalDate visitDate;
                            try {
                                LocalDateTime dateTime = LocalDateTime.parse(visit.date_fin, formatter);
                                visitDate = dateTime.toLocalDate();
                            } catch (DateTimeParseException e) {
                                continue;
                            }

                            boolean isToday = visitDate.isEqual(today);
                            // A visit dated today satisfies both tests, so it is added to the
                            // today counters and to the seven-day counters; visits dated in the
                            // future are excluded by the isAfter check.
                            boolean isLast7Days = !visitDate.isBefore(sixDaysAgo) && !visitDate.isAfter(today);

                            // Only a status equal to "finish", ignoring case, counts as done; any
                            // other non-null status counts as not done.
                            if (isToday) {
                                if (visit.statut.equalsIgnoreCase("finish")) {
                                    todayOk++;
                                } else {
                                    todayNot++;
                                }
                            }

                            if (isLast7Days) {
                                if (visit.statut.equalsIgnoreCase("finish")) {
                                    sevenDaysOk++;
                                } else {
                                    sevenDaysNot++;
                                }
                            }
                        }

                        // The four counters start at zero, so an empty visit list shows 0
                        // everywhere.
                        today_ok.setText(String.valueOf(todayOk));
                        today_not.setText(String.valueOf(todayNot));
                        seven_ok.setText(String.valueOf(sevenDaysOk));
                        seven_not.setText(String.valueOf(sevenDaysNot));
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // When loading the visits fails, every counter shows "-" instead of a number.
                    today_ok.setText("-"); today_not.setText("-");
                    seven_ok.setText("-"); seven_not.setText("-");
                }
            });
        }else{

            try {

                // convert stats
                Gson gson = new Gson();
                // The cached stats are a JSON object that must hold finish_1, finish_7, load_1 and
                // load_7; the _1 values fill the today labels and the _7 values fill the seven-day
                // labels.
                JsonObject jsonObject = gson.fromJson(sessions.getSessions("stats"), JsonObject.class);

                // A missing key makes get return null and the getAsString call throw, which, like
                // malformed JSON, lands in the catch below.
                String finish_1 = jsonObject.get("finish_1").getAsString();
                String finish_7 = jsonObject.get("finish_7").getAsString();

                String load_1 = jsonObject.get("load_1").getAsString();
                String load_7 = jsonObject.get("load_7").getAsString();

                today_ok.setText(finish_1);
                today_not.setText(load_1);
                seven_ok.setText(finish_7);
                seven_not.setText(load_7);

            }catch (Exception e){
                // Fallback when the cached stats cannot be read: the counters are recomputed from
                // the visit list with the same rules as above.
                group.vists(sessions.getSessions("matricule"), new Group.Callback<List<Visits>>() {
                    @Override
                    public void onResult(List<Visits> visits) {
                        runOnUiThread(() -> {

                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                            LocalDate today = LocalDate.now();
                            LocalDate sixDaysAgo = today.minusDays(6);

                            int todayOk = 0, todayNot = 0;
                            int sevenDaysOk = 0, sevenDaysNot = 0;

                            for (Visits visit : visits) {
                                if (visit.date_fin == null || visit.statut == null) continue;

                                LocalDate visitDate;
                                try {
                                    LocalDateTime dateTime = LocalDateTime.parse(visit.date_fin, formatter);
                                    visitDate = dateTime.toLocalDate();
                                } catch (DateTimeParseException e) {
                                    continue;
                                }

                                boolean isToday = visitDate.isEqual(today);
                                boolean isLast7Days = !visitDate.isBefore(sixDaysAgo) && !visitDate.isAfter(today);

                                if (isToday) {
                                    if (visit.statut.equalsIgnoreCase("finish")) {
                                        todayOk++;
                                    } else {
                                        todayNot++;
                                    }
                                }

                                if (isLast7Days) {
                                    if (visit.statut.equalsIgnoreCase("finish")) {
                                        sevenDaysOk++;
                                    } else {
                                        sevenDaysNot++;
                                    }
                                }
                            }

                            today_ok.setText(String.valueOf(todayOk));
                            today_not.setText(String.valueOf(todayNot));
                            seven_ok.setText(String.valueOf(sevenDaysOk));
                            seven_not.setText(String.valueOf(sevenDaysNot));
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        today_ok.setText("-"); today_not.setText("-");
                        seven_ok.setText("-"); seven_not.setText("-");
                    }
                });
            }
        }

        // init navbar
        Validators.navbar_treat(Dashboard.this, navigation_view, main, "dashboard");
    }

    /**
     * Re-runs the drawer setup each time the menu icon is tapped, then opens the drawer on the end
     * side of the layout.
     */
    private void navbar_init(){

        Validators.navbar_treat(Dashboard.this, navigation_view, main, "dashboard");

        // Ouvrir le navbar
        main.openDrawer(GravityCompat.END);
    }

    /**
     * Inflates a new dialog on each call and wires all of its controls. Block bloc1 picks a
     * register, bloc2 picks a service, and bloc3 searches for a patient; btn1, btn2 and back move
     * between these blocks.
     */
    private void show_services(){

        //Ouvrir la vue
        LayoutInflater inflater = LayoutInflater.from(this);
        // The dialog view is inflated with no parent; its size is set after the dialog is created.
        View dialogView = inflater.inflate(R.layout.services_list, null);

        RelativeLayout box1, box2, box3, box4;
        RelativeLayout enregistrer_new_patient;
        EditText identifiant = dialogView.findViewById(R.id.identifiant);
        TextView resultSearch = dialogView.findViewById(R.id.resultSearch);
        TextView go_search = dialogView.findViewById(R.id.go_search);
        ProgressBar progress2 = dialogView.findViewById(R.id.progress2);

        box1 = dialogView.findViewById(R.id.box1);
        box2 = dialogView.findViewById(R.id.box2);
        box3 = dialogView.findViewById(R.id.box3);
        box4 = dialogView.findViewById(R.id.box4);

        enregistrer_new_patient = dialogView.findViewById(R.id.enregistrer_new_patient);

        // event
        RelativeLayout btnemprunt = dialogView.findViewById(R.id.btnsearchpatient);
        btnemprunt.setOnClickListener((View -> {

            // The progress bar doubles as an in-flight marker: while it is visible, further taps
            // on the search button are ignored, so only one request runs at a time.
            if(progress2.getVisibility() == View.GONE) {
                if (identifiant.getText().toString().isEmpty()) {
                    ToastPerso.show(getApplicationContext(), "Veuillez remplir le champs de recherche avant de rechercher", 1);
                    return;
                }

                progress2.setVisibility(View.VISIBLE);

                Map<String, Object> postData = new HashMap<>();
                postData.put("item_search", identifiant.getText().toString());

                // The search identifier is sent as "item_search", and the response is expected to
                // be JSON with an integer "count".
                API.POST("/search/" + 2, postData, new PostCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // convert response
                            Gson gson1 = new Gson();
                            JsonObject jsonObject = gson1.fromJson(response, JsonObject.class);
                            // A missing or non-numeric "count" throws here, which shows a generic
                            // error toast and hides the progress bar.
                            int count = jsonObject.get("count").getAsInt();

                            // The button that opens the full result list is only offered when at
                            // least one match exists.
                            if(count == 0){
                                go_search.setVisibility(View.GONE);
                            }else {
                                go_search.setVisibility(View.VISIBLE);
                            }

                            // Chooses plural wording above one result, so 0 and 1 both use the
                            // singular form, for example "0 résultat trouvé".
                            if(count > 1){
                                resultSearch.setText(String.valueOf(count) + " résultats trouvés");
                            }else{
                                resultSearch.setText(String.valueOf(count) + " résultat trouvé");
                            }

                            resultSearch.setVisibility(View.VISIBLE);

                            progress2.setVisibility(View.GONE);

                        }catch (Exception e){
                            ToastPerso.show(getApplicationContext(), "Une erreur s'est produite", 1);
                            progress2.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Handle errors
                        ToastPerso.show(getApplicationContext(),"Une erreur s'est produite, veuillez verifier votre connexion internet et réessayer", 1);
                        progress2.setVisibility(View.GONE);
                    }
                });
            }

        }));

        RelativeLayout empruntdigital = dialogView.findViewById(R.id.btnempruntdigital);
        empruntdigital.setOnClickListener((View -> {

            ToastPerso.show(getApplicationContext(), "Fonctionnalité en cours de développement", 1);

        }));

        // Opens the Search activity with whatever is currently typed in the identifier field,
        // passed as the "identifiant" extra.
        go_search.setOnClickListener(View -> {

            Intent intent = new Intent(Dashboard.this, Search.class);
            intent.putExtra("identifiant", identifiant.getText().toString());
            startActivity(intent);

        });

        // Dialog init
        TextView title = dialogView.findViewById(R.id.title);
        ImageView back = dialogView.findViewById(R.id.go_left);
        TextView choose = dialogView.findViewById(R.id.choose);
        TextView choose_long = dialogView.findViewById(R.id.choose_long);

        // servcie list code
        List<RelativeLayout> boxes = Arrays.asList(box1, box2, box3, box4);
        // Holds the register code chosen in this dialog; the empty string means nothing has been
        // picked. An AtomicReference is used because the click lambdas can only capture
        // effectively final variables.
        final AtomicReference<String> selected_registre = new AtomicReference<>("");

        int count = 0;
        for (RelativeLayout box : boxes) {
            // index is copied per iteration so that each lambda keeps its own box position; the
            // order in boxes (box1 to box4) decides the mapping to AC, CC, CPN and CRO.
            int index = count;
            box.setOnClickListener(view -> {
                // Réinitialiser toutes les cases
                for (RelativeLayout b : boxes) {
                    resetBoxStyle(b);
                }
                // Changer le style de la case sélectionnée
                selectBoxStyle(box);

                // Every box is first restyled as unselected, so only one box looks selected at a
                // time; the chosen code is also echoed in the header labels.
                if(index == 0) {
                    selected_registre.set("AC");
                    choose.setText("SDIG AC");
                    choose_long.setText("Accouchement");
                }else if(index == 1) {
                    selected_registre.set("CC");
                    choose.setText("SDIG CC");
                    choose_long.setText("Consulation Curative");
                }else if(index == 2) {
                    selected_registre.set("CPN");
                    choose.setText("SDIG CPN");
                    choose_long.setText("Consultation Pre-Natale");
                }else if(index == 3) {
                    selected_registre.set("CRO");
                    choose.setText("SDIG CRO");
                    choose_long.setText("Compte Rendu Opératoire");
                }
            });
            count++;
        }

        // services
        LinearLayout bloc1 = dialogView.findViewById(R.id.bloc1);
        LinearLayout bloc2 = dialogView.findViewById(R.id.bloc2);

        LinearLayout bloc3 = dialogView.findViewById(R.id.bloc3);
        LinearLayout blocService = dialogView.findViewById(R.id.blocService);
        TextView btn1= dialogView.findViewById(R.id.btn1);
        TextView btn2 = dialogView.findViewById(R.id.btn2);

        // For any "service_type" other than "0", the dialog opens directly on the patient search
        // block.
        if(!sessions.getSessions("service_type").equals("0")){
            // Div init
            bloc1.setVisibility(View.GONE);
            bloc2.setVisibility(View.GONE);

            bloc3.setVisibility(View.VISIBLE);

            title.setText("Recherchez un patient");
        }

        EditText search_service = dialogView.findViewById(R.id.search_service);

        ImageView backRef = back;
        btn1.setOnClickListener(v -> {
            // AtomicReference.toString returns the string of the held value, so this tests whether
            // a register has been picked; without one the user cannot move on to the service list.
            if(String.valueOf(selected_registre).equals("")){
                ToastPerso.show(getApplicationContext(), "Veuillez choisir un service avant de continuer !",1);
            }else{
                title.setText("Sélectionner un service");
                bloc1.setVisibility(View.GONE);
                bloc2.setVisibility(View.VISIBLE);
                backRef.setVisibility(View.VISIBLE);
            }
        });
        // Going back returns to register selection but keeps the register already picked.
        back.setOnClickListener(v -> {
            // Div init
            bloc1.setVisibility(View.VISIBLE);
            bloc2.setVisibility(View.GONE);
            backRef.setVisibility(View.GONE);
        });

        // One-element arrays act as mutable holders that the checkbox lambdas can update: the
        // checkbox that is currently checked and the matching service name.
        final CheckBox[] selectedCheckBox = {null};
        final String[] service_selected = {""};

        try {

            // convert services
            Gson gson1 = new Gson();
            // The service list comes from the stored user record found by "identifiant_provider",
            // whose "services" entry is a JSON array of objects, each with a "service" string.
            String matricule = sessions.getSessions("identifiant_provider");
            Map<String, String> user_info = sessions.getUserByMatricule(matricule);
            // Clears any existing rows so the list holds only the services parsed below.
            blocService.removeAllViews();

            // A missing "services" entry or malformed JSON throws and is reported with a toast;
            // rows added before a failure stay in the list.
            JsonArray jsonArray = gson1.fromJson(user_info.get("services").toString(), JsonArray.class);
            for(JsonElement data: jsonArray)
            {
                // item
                JsonObject jsonObjectData = data.getAsJsonObject();
                // Each row is built in code, with the TextView added first and the CheckBox
                // second; the search filter below relies on that order when it reads child 0 as
                // the label.
                String my_service = jsonObjectData.get("service").getAsString();

                RelativeLayout relativeLayout = new RelativeLayout(this);
                int height_tosave = (int) getResources().getDimension(R.dimen.dp_48);
                relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height_tosave));

                TextView textView = new TextView(this);
                textView.setText(my_service);
                textView.setTextSize(17);
                textView.setTextColor(getColor(R.color.noir));
                textView.setTypeface(ResourcesCompat.getFont(this, R.font.medium));
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                textView.setLayoutParams(textLayoutParams);

                CheckBox checkBox = new CheckBox(this);
                RelativeLayout.LayoutParams checkBoxLayoutParams  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                checkBoxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                checkBoxLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                checkBox.setLayoutParams(checkBoxLayoutParams);
                // Keeps at most one box checked by unchecking the previous one when another is
                // ticked; unticking the current box clears the selection back to the empty string.
                checkBox.setOnClickListener(view -> {
                    if (checkBox.isChecked()) {
                        if (selectedCheckBox[0] != null && selectedCheckBox[0] != checkBox) {
                            selectedCheckBox[0].setChecked(false);
                        }
                        selectedCheckBox[0] = checkBox;
                        service_selected[0] = my_service;

                    } else {
                        selectedCheckBox[0] = null;
                        service_selected[0] = "";
                    }
                });

                relativeLayout.addView(textView);
                relativeLayout.addView(checkBox);

                blocService.addView(relativeLayout);
            }

        }catch (Exception e){
            e.printStackTrace();
            ToastPerso.show(getApplicationContext(), "Erreur de chargement des services", 1);
        }

        final String[] finalService_selected = service_selected;

        AtomicReference<String> finalSelected_registre = selected_registre;
        btn2.setOnClickListener(v -> {
            if(finalService_selected[0].isEmpty()){
                ToastPerso.show(getApplicationContext(), "Veuillez sélectionner en service en cochant une case", 1);
            }else{
                // save change
                ToastPerso.show(getApplicationContext(),"Registre et service selectionnés avec succès !",0);
                // Saving stores the register code, the service name and the current date in the
                // session, then moves the dialog on to patient search and shows the summary block
                // on the dashboard.
                sessions.setSessions("registre", finalSelected_registre.toString());
                sessions.setSessions("service",  finalService_selected[0]);
                sessions.setSessions("date", Validators.get_date());
                bloc_box1.setVisibility(View.GONE);
                bloc_box2.setVisibility(View.VISIBLE);

                title.setText("Recherchez un patient");
                backRef.setVisibility(View.GONE);
                bloc2.setVisibility(View.GONE);
                bloc3.setVisibility(View.VISIBLE);
            }
        });

        // new patient
        enregistrer_new_patient.setOnClickListener(v -> {

            // Opening a form from here clears the visit-detail flag first.
            sessions.setSessions("detail_visit_patient", "false");

            // Each register code maps to one form activity; any other stored value leaves intent
            // null, which shows an error toast and starts nothing.
            Intent intent = null;
            if (sessions.getSessions("registre").equals("AC")) {
                intent = new Intent(this, SdigACC.class);
            } else if (sessions.getSessions("registre").equals("CC")) {
                intent = new Intent(this, SdigCC.class);
            } else if (sessions.getSessions("registre").equals("CPN")) {
                intent = new Intent(this, SdigCPN.class);
            } else if (sessions.getSessions("registre").equals("CRO")) {
                intent = new Intent(this, SdigCRO.class);
            }

            if(intent == null){
                ToastPerso.show(getApplicationContext(), "Une erreur s'est produite", 1);
                return;
            }

            startActivity(intent);

        });

        // search scripts
        search_service.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // lower it
                String search_value = charSequence.toString().toLowerCase();

                // Enlever les accents
                search_value = Normalizer.normalize(search_value, Normalizer.Form.NFD);
                // Both sides are lowercased and their accents removed by NFD decomposition and
                // stripping of combining marks, so typing "pedi" matches "Pédiatrie".
                search_value = search_value.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.ROOT);

                // boucle sur la liste
                for (int j = 0; j < blocService.getChildCount(); j++) {
                    // Rows are cast back to RelativeLayout with their label at index 0, which
                    // matches how they are built in the loop above.
                    RelativeLayout child = (RelativeLayout) blocService.getChildAt(j);

                    // text view
                    TextView childChild = (TextView) child.getChildAt(0);
                    String data_value = childChild.getText().toString().toLowerCase();

                    data_value = Normalizer.normalize(data_value, Normalizer.Form.NFD);
                    data_value = data_value.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.ROOT);
                    // An empty query shows every row; otherwise a row stays visible only if its
                    // normalized label contains the normalized query.
                    if(!data_value.contains(search_value) && !search_value.equals("")){
                        // hidden
                        child.setVisibility(View.GONE);
                    }else{
                        // unhidden
                        child.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}

        });

        // close dialog
        ImageView back_pres = dialogView.findViewById(R.id.close_services);

        // create
        AlertDialog.Builder dialog_patient = new AlertDialog.Builder(Dashboard.this, R.style.FullScreenDialog);
        dialog_patient.setView(dialogView);
        AlertDialog ABdialog = dialog_patient.create();
        // The layout is forced to full width and height so that, with the FullScreenDialog style,
        // the dialog covers the screen.
        ABdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ABdialog.show();
        // The status bar colour is set after show(), once the dialog window exists.
        ABdialog.getWindow().setStatusBarColor(Color.WHITE);

        // New-patient flow: picks the form for the stored register as above, then seeds the
        // session for a fresh entry before starting it.
        enregistrer_new_patient.setOnClickListener(v -> {
            Intent intent = null;
            if (sessions.getSessions("registre").equals("AC")) {
                intent = new Intent(this, SdigACC.class);
            } else if (sessions.getSessions("registre").equals("CC")) {
                intent = new Intent(this, SdigCC.class);
            } else if (sessions.getSessions("registre").equals("CPN")) {
                intent = new Intent(this, SdigCPN.class);
            } else if (sessions.getSessions("registre").equals("CRO")) {
                intent = new Intent(this, SdigCRO.class);
            }

            if(intent == null){
                ToastPerso.show(getApplicationContext(), "Une erreur s'est produite", 1);
                return;
            }

            // These keys mark the next form as a new record: type "new", part "0", patient "*", no
            // visit, and the logged-in matricule as provider.
            sessions.setSessions("user_data", "0");
            sessions.setSessions("type_press", "new");
            sessions.setSessions("partie_press", "0");
            sessions.setSessions("patient_id", "*");
            sessions.setSessions("visit_id", "null");
            sessions.setSessions("provider_id", sessions.getSessions("matricule"));

            startActivity(intent);
            // The dialog is dismissed only after the form activity has been started, and only when
            // a form was found.
            ABdialog.dismiss();

        });

        // The close icon dismisses the dialog without saving; a register or service picked but not
        // confirmed with btn2 is lost.
        back_pres.setOnClickListener(v -> {
            ABdialog.dismiss();
        });
    }

    /**
     * Restores a register box to its unselected look. Direct TextView children get black text on
     * the plain card background, and within a LinearLayout child the first text is black and the
     * rest grey.
     */
    private void resetBoxStyle(RelativeLayout box) {
        box.setBackground(getApplicationContext().getDrawable(R.drawable.card_circle_2));

        // Changer la couleur du texte et le style pour les vues TextView et LinearLayout
        for (int i = 0; i < box.getChildCount(); i++) {
            View child = box.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(getApplicationContext().getColor(R.color.noir));
                child.setBackground(getApplicationContext().getDrawable(R.drawable.card_circle_2));
            } else if (child instanceof LinearLayout) {
                // Every child of a nested LinearLayout is cast to TextView, so those layouts must
                // contain only text views.
                for (int j = 0; j < ((LinearLayout) child).getChildCount(); j++){
                    TextView text = (TextView) ((LinearLayout) child).getChildAt(j);
                    if(j == 0)
                        text.setTextColor(getApplicationContext().getColor(R.color.noir));
                    else
                        text.setTextColor(getApplicationContext().getColor(R.color.gris));
                }
            }
        }
    }

    /**
     * Gives a register box its selected look: blue background, white text everywhere, and a blue
     * round background behind direct TextView children.
     */
    private void selectBoxStyle(RelativeLayout box) {
        box.setBackground(getApplicationContext().getDrawable(R.drawable.btn_blue_bg));

        // Changer la couleur du texte en blanc
        for (int i = 0; i < box.getChildCount(); i++) {
            View child = box.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(getApplicationContext().getColor(R.color.white));
                child.setBackground(getApplicationContext().getDrawable(R.drawable.card_circle_blue));
            } else if (child instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) child).getChildCount(); j++){
                    TextView text = (TextView) ((LinearLayout) child).getChildAt(j);
                    text.setTextColor(getApplicationContext().getColor(R.color.white));
                }
            }
        }
    }
}
