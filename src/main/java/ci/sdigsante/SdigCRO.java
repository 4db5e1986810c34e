/*
 * Drives the two-part surgical-report (CRO) form for one visit: part one collects the patient's
 * administrative data and part two the operative report. In onCreate it binds the views, builds
 * every spinner, then fills the form from one of three sources: the server's "get_history" reply,
 * the local Group store when that request fails, or a patient summary kept in the session for a
 * new visit. Each part's button validates its fields, POSTs them to "/sdig-cro" and then hands the
 * same map to sync_da, which saves it through SendCRO and updates the progress markers. The
 * activity state shared across these steps is str_temp, which holds spinner labels, plus visit_id
 * and the provider's registre and service. The form becomes read-only when the visit is older than
 * the edit window or the current user may not edit it.
 */
package ci.sdigsante;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ci.sdigsante.api.API;
import ci.sdigsante.api.PostCallback;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.VisitFull;
import ci.sdigsante.libs.CheckCC;
import ci.sdigsante.libs.CheckCRO;
import ci.sdigsante.libs.SendCRO;
import ci.sdigsante.libs.Sessions;
import ci.sdigsante.libs.ToastPerso;
import ci.sdigsante.libs.Validators;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for viewing and editing a single CRO visit. All widget references are fields because the
 * loaders in onCreate, the submit handlers and sync_da each touch the same views after onCreate
 * has returned.
 */
public class SdigCRO extends AppCompatActivity {
    private DrawerLayout main;
    private Sessions sessions;
    private NavigationView navigation_view;
    private Group group;
    private ImageView imageView;
    private RelativeLayout bg_load;
    /**
     * visit_id is resolved once in onCreate and sent with both parts. my_registre and my_service
     * come from the session and go into every request body; my_registre also decides whether the
     * form stays editable.
     */
    private String visit_id=null, my_service=null, my_registre=null;
    private LinearLayout bloc_notice, btn1, btn2, partie2, blocCentreAyantRefere, blocAutreModeDentree, blocAutrePopulations, blocStatutConjugal, blocCMU, blocAChirurgie;
    private ProgressBar progress1, progress2;
    private LinearLayout title1, title2, content1, content2;
    private CardView load1, load2, check1, check2;
    /**
     * Three of these fields (crp_d_dictee, crp_d_operation, crp_d_trans) are cast to EditText in
     * init_compte_rendu_operatoire, so their layout views must really be EditTexts or that cast
     * throws. disableAllEditTexts checks the runtime class, not these declared types.
     */
    private TextView text_notice, crp_etat, crp_d_operation, crp_diagnostic_pre, crp_operation_pro, crp_operation_pra, crp_diagnostic_pos, crp_compte, crp_evaluation, crp_d_dictee, crp_d_trans, crp_anesthesiste, crp_chirurgien, crp_assistant, tranche_dage;
    private EditText da_centre, da_autre_mode, da_noms, da_age_nombre, da_cmu, da_tel_1, da_tel_2, da_profession, da_nationalite, da_cni, da_a_conjugal, da_res_habituel, da_res_actuel, da_autre_population, crp_a_acte;
    private Spinner da_scolarisation, da_population, da_protection, crp_acte, crp_contamination, da_statut_conjugal, da_age_type, da_sexe, da_mode;
    private ScrollView scrollView;
    private SendCRO sendCRO;
    /**
     * Every key is seeded with "" in onCreate, so a submit handler reads an empty string rather
     * than null for any spinner that has not reported a selection; each spinner listener then
     * overwrites its own key with the chosen label.
     */
    private HashMap<String, String> str_temp = new HashMap<>(); // Tableau pour stocker les valeurs de spinners

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdig_cro);
        main = findViewById(R.id.main);
        sessions = new Sessions(this);
        sendCRO = new SendCRO(this);
        navigation_view = findViewById(R.id.navigation_view);
        imageView = findViewById(R.id.menu);
        group = new Group(this);
        bg_load = findViewById(R.id.bg_load);


        // A stored visit_id equal to the literal string "null" means no visit is open yet, so a
        // fresh identifier is taken from Validators.getConsultation instead.
        if (sessions.getSessions("visit_id").equals("null")) {
            visit_id = Validators.getConsultation();
        } else {
            visit_id = sessions.getSessions("visit_id");
        }
        my_registre = sessions.getSessions("registre");
        my_service = sessions.getSessions("service");

        bloc_notice = findViewById(R.id.bloc_notice);
        text_notice = findViewById(R.id.text_notice);

        content1 = findViewById(R.id.content1);
        content2 = findViewById(R.id.content2);
        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        load1 = findViewById(R.id.load1);
        load2 = findViewById(R.id.load2);
        check1 = findViewById(R.id.check1);
        check2 = findViewById(R.id.check2);
        scrollView = findViewById(R.id.scrollView);
        // Only wires the tap-to-collapse behaviour of the two section headers; it does not depend
        // on any of the views bound below.
        init_parties();

        da_mode = findViewById(R.id.inputX0);
        da_centre = findViewById(R.id.inputX1);
        da_autre_mode = findViewById(R.id.inputX2);
        da_noms = findViewById(R.id.inputX3);
        da_sexe = findViewById(R.id.inputX4);
        da_age_nombre = findViewById(R.id.inputX5);
        da_age_type = findViewById(R.id.inputX6);
        tranche_dage = findViewById(R.id.tranche_dage);
        da_nationalite = findViewById(R.id.inputX7);
        da_cni = findViewById(R.id.inputX8);
        da_profession = findViewById(R.id.inputX9);
        da_statut_conjugal = findViewById(R.id.inputX10);
        da_a_conjugal = findViewById(R.id.inputXx00);
        da_res_habituel = findViewById(R.id.inputX11);
        da_res_actuel = findViewById(R.id.inputX12);
        da_tel_1 = findViewById(R.id.inputX13);
        da_tel_2 = findViewById(R.id.inputX14);
        da_scolarisation = findViewById(R.id.inputX15);
        da_population = findViewById(R.id.inputX16);
        da_autre_population = findViewById(R.id.inputX17);
        da_protection = findViewById(R.id.inputX18);
        da_cmu = findViewById(R.id.inputX19);
        blocCentreAyantRefere = findViewById(R.id.blocCentreAyantRefere);
        blocAutreModeDentree = findViewById(R.id.blocAutreModeDentree);
        blocAutrePopulations = findViewById(R.id.blocAutrePopulations);
        blocStatutConjugal = findViewById(R.id.blocStatutConjugal);
        blocCMU = findViewById(R.id.blocCMU);
        btn1 = findViewById(R.id.btn1);
        progress1 = findViewById(R.id.progress1);

        // Clés
        str_temp.put("da_mode", "");
        // Seeding these keys keeps CheckCC from receiving null for a spinner the user never
        // touched.
        str_temp.put("da_sexe", "");
        str_temp.put("da_age", "");
        str_temp.put("da_conjugal", "");
        str_temp.put("da_scolarisation", "");
        str_temp.put("da_population", "");
        str_temp.put("da_cmu", "");
        // init must run before treat and before the loaders below, because the loaders cast and
        // query the adapters that init installs.
        init_donnees_administratives();
        treat_donnees_administratives();

        // Compte rendu opératoire
        btn2 = findViewById(R.id.btn2);
        progress2 = findViewById(R.id.progress2);
        partie2 = findViewById(R.id.partie2);
        crp_acte = findViewById(R.id.inpy0);
        crp_a_acte = findViewById(R.id.inpy1);
        crp_etat = findViewById(R.id.inpx0);
        crp_d_operation = findViewById(R.id.inpx1);
        crp_diagnostic_pre = findViewById(R.id.inpx2);
        crp_operation_pro = findViewById(R.id.inpx3);
        crp_operation_pra = findViewById(R.id.inpx4);
        crp_diagnostic_pos = findViewById(R.id.inpx5);
        crp_contamination = findViewById(R.id.inpx6);
        crp_compte = findViewById(R.id.inpx7);
        crp_evaluation = findViewById(R.id.inpx8);
        crp_d_dictee = findViewById(R.id.inpx9);
        crp_d_trans = findViewById(R.id.inpx10);
        crp_anesthesiste = findViewById(R.id.inpx11);
        crp_chirurgien = findViewById(R.id.inpx12);
        crp_assistant = findViewById(R.id.inpx13);

        // Clés
        str_temp.put("crp_acte", "");
        // Same seeding for the two operative-report spinners read by the part-two submit handler.
        str_temp.put("crp_contamination", "");
        blocAChirurgie = findViewById(R.id.blocAChirurgie);
        // Runs before the history loader, so the default establishment name it may place in
        // crp_etat is overwritten when stored data exists.
        init_compte_rendu_operatoire();
        treat_compte_rendu_operatoire();

        // Données provisoires
        String type_press = sessions.getSessions("type_press");
        String partie_press = sessions.getSessions("partie_press");
        String provider_id = sessions.getSessions("provider_id");
        sessions.getSessions("detail_visit_patient").equals("false");
        // "1" means part one was saved, so its check mark shows and part two is revealed and
        // expanded. "2" means both parts were saved. Any other value keeps the layout's default
        // visibility.
        if (partie_press.equals("1")) {
            check1.setVisibility(View.VISIBLE);
            load1.setVisibility(View.GONE);
            partie2.setVisibility(View.VISIBLE);
            content2.setVisibility(View.VISIBLE);
        }else if (partie_press.equals("2")) {
            check1.setVisibility(View.VISIBLE);
            load1.setVisibility(View.GONE);
            check2.setVisibility(View.VISIBLE);
            load2.setVisibility(View.GONE);
            partie2.setVisibility(View.VISIBLE);
            content2.setVisibility(View.VISIBLE);
        }

        // For an existing visit the request runs on a new thread, and every view change in the
        // callbacks is posted back with runOnUiThread.
        if (type_press.equals("history")){
            Map<String, Object> body = new HashMap<>();
            body.put("visit_id", visit_id);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The body holds only the visit id. The reply carries the end date and the two
                    // parts as nested JSON strings.
                    API.POST("get_history", body, new PostCallback() {
                        @Override
                        public void onSuccess(String response) {
                            runOnUiThread(() -> {
                                try {
                                    Gson gson = new Gson();
                                    JsonObject jsonObject = gson.fromJson(response,JsonObject.class);
                                    // A visit whose end date falls outside the 24-hour edit window
                                    // is shown read-only: both submit buttons are hidden, a notice
                                    // is displayed and every spinner and text field in the drawer
                                    // is disabled.
                                    if (!Validators.in_24h(safeGet(jsonObject, "date_fin"))){
                                        bloc_notice.setVisibility(View.VISIBLE);
                                        btn1.setVisibility(View.GONE);
                                        btn2.setVisibility(View.GONE);
                                        text_notice.setText("Vous pouvez consulter cette visite, mais vous ne pouvez pas la modifier, car le délai de modification, inférieur à 24 heures, a été dépassé.");
                                        disableAllSpinners(main);
                                        disableAllEditTexts(main);
                                    }
                                    // "da_cro" holds a JSON document encoded as a string, so it is
                                    // parsed a second time. If it or any spinner key below is
                                    // missing, get returns null and the NullPointerException skips
                                    // the rest of this block into the catch, which leaves the
                                    // loader visible.
                                    JsonObject dataObject = gson.fromJson(jsonObject.get("da_cro").getAsString(), JsonObject.class);
                                    ArrayAdapter adapter000 = (ArrayAdapter) da_mode.getAdapter();
                                    // Spinners are matched by exact label text. For example "Autre
                                    // mode d'entrée" gives position 3, while an unknown label
                                    // gives -1 and leaves the spinner on its current item.
                                    int position000 = adapter000.getPosition(dataObject.get("mode_d_entree").getAsString());
                                    if (position000 >= 0) {
                                        da_mode.setSelection(position000);
                                    }
                                    ArrayAdapter adapter00 = (ArrayAdapter) da_sexe.getAdapter();
                                    int position00 = adapter00.getPosition(dataObject.get("sexe").getAsString());
                                    if (position00 >= 0) {
                                        da_sexe.setSelection(position00);
                                    }
                                    ArrayAdapter adapter12 = (ArrayAdapter) da_age_type.getAdapter();
                                    int position12 = adapter12.getPosition(dataObject.get("age_type").getAsString());
                                    if (position12 >= 0) {
                                        da_age_type.setSelection(position12);
                                    }
                                    ArrayAdapter adapter13 = (ArrayAdapter) da_statut_conjugal.getAdapter();
                                    int position13 = adapter13.getPosition(dataObject.get("statut_conjugal").getAsString());
                                    if (position13 >= 0) {
                                        da_statut_conjugal.setSelection(position13);
                                    }
                                    ArrayAdapter adapter14 = (ArrayAdapter) da_scolarisation.getAdapter();
                                    int position14 = adapter14.getPosition(dataObject.get("en_cours_de_scolarisation").getAsString());
                                    if (position14 >= 0) {
                                        da_scolarisation.setSelection(position14);
                                    }
                                    ArrayAdapter adapter15 = (ArrayAdapter) da_population.getAdapter();
                                    int position15 = adapter15.getPosition(dataObject.get("population_hauts_risque").getAsString());
                                    if (position15 >= 0) {
                                        da_population.setSelection(position15);
                                    }
                                    ArrayAdapter adapter16 = (ArrayAdapter) da_protection.getAdapter();
                                    int position16 = adapter16.getPosition(dataObject.get("protection_sociale").getAsString());
                                    if (position16 >= 0) {
                                        da_protection.setSelection(position16);
                                    }

                                    // Text fields go through safeGet, so a missing key or an
                                    // "inactive" value clears the field instead of throwing.
                                    da_noms.setText(safeGet(dataObject, "noms_et_prenoms"));
                                    da_centre.setText(safeGet(dataObject, "centre_ayant_refere"));
                                    da_autre_mode.setText(safeGet(dataObject, "autre_mode_dentree"));
                                    da_age_nombre.setText(safeGet(dataObject, "age_nombre"));
                                    da_nationalite.setText(safeGet(dataObject, "nationalite"));
                                    da_cni.setText(safeGet(dataObject, "cni"));
                                    da_profession.setText(safeGet(dataObject, "profession"));
                                    da_a_conjugal.setText(safeGet(dataObject, "autre_statut_conjugal"));
                                    da_res_habituel.setText(safeGet(dataObject, "residence_habituelle"));
                                    da_res_actuel.setText(safeGet(dataObject, "residence_actuelle"));
                                    da_tel_1.setText(safeGet(dataObject, "numero_de_telephone_1"));
                                    da_tel_2.setText(safeGet(dataObject, "numero_de_telephone_2"));
                                    da_autre_population.setText(safeGet(dataObject, "autre_population_hauts_risque"));
                                    da_cmu.setText(safeGet(dataObject, "numero_cmu"));


                                    // Part two is filled only when "datas" passes
                                    // Validators.isJsonObjectString. Otherwise those fields keep
                                    // their defaults and the form still becomes visible.
                                    if (Validators.isJsonObjectString(jsonObject,"datas")) {
                                        JsonObject dataObject2 = gson.fromJson(jsonObject.get("datas").getAsString(), JsonObject.class);
                                        ArrayAdapter adapter22 = (ArrayAdapter) crp_acte.getAdapter();
                                        int position22 = adapter22.getPosition(dataObject2.get("acte_chirurgie_majeure").getAsString());
                                        if (position22 >= 0) {
                                            crp_acte.setSelection(position22);
                                        }
                                        // The server's keys for part two differ from the short
                                        // keys the submit handler sends, so this loader and the
                                        // local fallback below use separate key sets.
                                        crp_a_acte.setText(safeGet(dataObject2, "aautre_acte_chirurgie_majeure"));
                                        crp_etat.setText(safeGet(dataObject2, "nom_etablissement"));
                                        crp_d_operation.setText(safeGet(dataObject2, "date_operation"));
                                        crp_diagnostic_pre.setText(safeGet(dataObject2, "diagnostic_preoperatoire"));
                                        crp_operation_pro.setText(safeGet(dataObject2, "operation_projetee"));
                                        crp_operation_pra.setText(safeGet(dataObject2, "operation_pratiquee"));
                                        crp_diagnostic_pos.setText(safeGet(dataObject2, "diagnostic_postoperatoire"));
                                        ArrayAdapter adapter24 = (ArrayAdapter) crp_contamination.getAdapter();
                                        int position24 = adapter24.getPosition(dataObject2.get("classe_contamination").getAsString());
                                        if (position24 >= 0) {
                                            crp_contamination.setSelection(position24);
                                        }
                                        crp_compte.setText(safeGet(dataObject2, "compte_rendu"));
                                        crp_evaluation.setText(safeGet(dataObject2, "evaluation_pertes_sanguines"));
                                        crp_d_dictee.setText(safeGet(dataObject2, "date_dictee"));
                                        crp_d_trans.setText(safeGet(dataObject2, "date_transcription"));
                                        crp_anesthesiste.setText(safeGet(dataObject2, "anesthesistes"));
                                        crp_chirurgien.setText(safeGet(dataObject2, "chirurgien"));
                                        crp_assistant.setText(safeGet(dataObject2, "assistants"));
                                    }
                                    // The loader is swapped for the form only when the whole fill
                                    // succeeded. After an exception only the error toast appears.
                                    bg_load.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);
                                }catch (Exception e){
                                    ToastPerso.show(SdigCRO.this, "Une erreur s'est produite lors de l'affichage des données", 1);
                                }
                            });
                        }
                        @Override
                        public void onError(String error) {
                            // When the server call fails, the visit is read from the local Group
                            // store using the visit_id kept in the session.
                            group.get_visit(sessions.getSessions("visit_id"), new Group.Callback<VisitFull>() {
                                @Override
                                public void onResult(VisitFull result) {
                                    runOnUiThread(() -> {
                                        // A missing local record shows a toast, but the form is
                                        // still revealed further down.
                                        if (result == null) {
                                            ToastPerso.show(SdigCRO.this, "null", 0);
                                        }else{
                                            try{
                                                String registreTraited = result.registre;
                                                // Only records saved under the "CRO" registre are
                                                // filled. A visit from another registre leaves the
                                                // form empty.
                                                if (registreTraited.equals("CRO")) {
                                                    Gson gson = new Gson();
                                                    // Locally stored data uses the same short keys that
                                                    // the submit handlers put in the body ("mode",
                                                    // "sexe", "noms"…), not the long keys of the server
                                                    // reply.
                                                    JsonObject jsonObject = gson.fromJson(result.da_cro, JsonObject.class);
                                                    // Same 24-hour lock as the server path, here based
                                                    // on the locally stored end date.
                                                    if (!Validators.in_24h(result.date_fin)){
                                                        bloc_notice.setVisibility(View.VISIBLE);
                                                        btn1.setVisibility(View.GONE);
                                                        btn2.setVisibility(View.GONE);
                                                        text_notice.setText("Vous pouvez consulter cette visite, mais vous ne pouvez pas la modifier, car le délai de modification, inférieur à 24 heures, a été dépassé.");
                                                        disableAllSpinners(main);
                                                        disableAllEditTexts(main);
                                                    }
                                                    ArrayAdapter adapter0 = (ArrayAdapter) da_mode.getAdapter();
                                                    int position0 = adapter0.getPosition(jsonObject.get("mode").getAsString());
                                                    if (position0 >= 0) {
                                                        da_mode.setSelection(position0);
                                                    }
                                                    ArrayAdapter adapter1 = (ArrayAdapter) da_sexe.getAdapter();
                                                    int position1 = adapter1.getPosition(jsonObject.get("sexe").getAsString());
                                                    if (position1 >= 0) {
                                                        da_sexe.setSelection(position1);
                                                    }
                                                    ArrayAdapter adapter2 = (ArrayAdapter) da_age_type.getAdapter();
                                                    int position2 = adapter2.getPosition(jsonObject.get("age_type").getAsString());
                                                    if (position2 >= 0) {
                                                        da_age_type.setSelection(position2);
                                                    }
                                                    ArrayAdapter adapter3 = (ArrayAdapter) da_statut_conjugal.getAdapter();
                                                    int position3 = adapter3.getPosition(jsonObject.get("statut_conjugal").getAsString());
                                                    if (position3 >= 0) {
                                                        da_statut_conjugal.setSelection(position3);
                                                    }
                                                    ArrayAdapter adapter4 = (ArrayAdapter) da_scolarisation.getAdapter();
                                                    int position4 = adapter4.getPosition(jsonObject.get("scolarisation").getAsString());
                                                    if (position4 >= 0) {
                                                        da_scolarisation.setSelection(position4);
                                                    }
                                                    ArrayAdapter adapter5 = (ArrayAdapter) da_population.getAdapter();
                                                    int position5 = adapter5.getPosition(jsonObject.get("population").getAsString());
                                                    if (position5 >= 0) {
                                                        da_population.setSelection(position5);
                                                    }
                                                    ArrayAdapter adapter6 = (ArrayAdapter) da_protection.getAdapter();
                                                    int position6 = adapter6.getPosition(jsonObject.get("protection").getAsString());
                                                    if (position6 >= 0) {
                                                        da_protection.setSelection(position6);
                                                    }


                                                    da_noms.setText(safeGet(jsonObject, "noms"));
                                                    da_centre.setText(safeGet(jsonObject, "centre"));
                                                    da_autre_mode.setText(safeGet(jsonObject, "autre_mode"));
                                                    da_age_nombre.setText(safeGet(jsonObject, "age_nombre"));
                                                    da_nationalite.setText(safeGet(jsonObject, "nationalite"));
                                                    da_cni.setText(safeGet(jsonObject, "cni"));
                                                    da_profession.setText(safeGet(jsonObject, "profession"));
                                                    da_a_conjugal.setText(safeGet(jsonObject, "a_conjugal"));
                                                    da_res_habituel.setText(safeGet(jsonObject, "res_habituel"));
                                                    da_res_actuel.setText(safeGet(jsonObject, "res_actuel"));
                                                    da_tel_1.setText(safeGet(jsonObject, "tel_1"));
                                                    da_tel_2.setText(safeGet(jsonObject, "tel_2"));
                                                    da_autre_population.setText(safeGet(jsonObject, "autre_population"));
                                                    da_cmu.setText(safeGet(jsonObject, "cmu"));


                                                    // "inactive" in datas means part two was never
                                                    // stored for this visit, so the operative-report
                                                    // fields stay as they are.
                                                    if (!result.datas.equals("inactive")) {
                                                        JsonObject jsonObject2 = gson.fromJson(result.datas, JsonObject.class);
                                                        ArrayAdapter adapter8 = (ArrayAdapter) crp_acte.getAdapter();
                                                        int position8 = adapter8.getPosition(jsonObject2.get("acte").getAsString());
                                                        if (position8 >= 0) {
                                                            crp_acte.setSelection(position8);
                                                        }
                                                        crp_a_acte.setText(safeGet(jsonObject2, "a_acte"));
                                                        crp_etat.setText(safeGet(jsonObject2, "etat"));
                                                        crp_d_operation.setText(safeGet(jsonObject2, "d_operation"));
                                                        crp_diagnostic_pre.setText(safeGet(jsonObject2, "diagnostic_pre"));
                                                        crp_operation_pro.setText(safeGet(jsonObject2, "operation_pro"));
                                                        crp_operation_pra.setText(safeGet(jsonObject2, "operation_pra"));
                                                        crp_diagnostic_pos.setText(safeGet(jsonObject2, "diagnostic_pos"));
                                                        ArrayAdapter adapter9 = (ArrayAdapter) crp_contamination.getAdapter();
                                                        int position9 = adapter9.getPosition(jsonObject2.get("contamination").getAsString());
                                                        if (position9 >= 0) {
                                                            crp_contamination.setSelection(position9);
                                                        }
                                                        crp_compte.setText(safeGet(jsonObject2, "compte"));
                                                        crp_evaluation.setText(safeGet(jsonObject2, "evaluation"));
                                                        crp_d_dictee.setText(safeGet(jsonObject2, "d_dictee"));
                                                        crp_d_trans.setText(safeGet(jsonObject2, "d_trans"));
                                                        crp_anesthesiste.setText(safeGet(jsonObject2, "anesthesiste"));
                                                        crp_chirurgien.setText(safeGet(jsonObject2, "chirurgien"));
                                                        crp_assistant.setText(safeGet(jsonObject2, "assistant"));
                                                    }
                                                }
                                            } catch (Exception e) {
                                                ToastPerso.show(SdigCRO.this, "Une erreur s'est produite lors de l'affichage des données", 1);
                                            }
                                        }
                                        // The form shows even when no CRO visit could be read.
                                        bg_load.setVisibility(View.GONE);
                                        scrollView.setVisibility(View.VISIBLE);
                                    });
                                }
                            }, e -> ToastPerso.show(SdigCRO.this,"error", 0));
                        }
                    });
                }
            }).start();
        } else{
            // For a new visit, fields are pre-filled from the patient summary in the session, but
            // only when user_data is "1" and that summary exists.
            if (("1".equals(sessions.getSessions("user_data"))) && sessions.hasKey("patient_detail")){
                try{
                    Gson gson = new Gson();
                    String patient_detail = sessions.getSessions("patient_detail");
                    JsonObject jsonObject = gson.fromJson(patient_detail, JsonObject.class);

                    da_noms.setText(jsonObject.get("nom_complet").getAsString());
                    // "inactive" in the summary marks an unknown value and is written as an empty
                    // field.
                    da_nationalite.setText(!jsonObject.get("nationalite").getAsString().equals("inactive") ? jsonObject.get("nationalite").getAsString() : "");
                    da_cni.setText(!jsonObject.get("cni").getAsString().equals("inactive") ? jsonObject.get("cni").getAsString() : "");
                    da_profession.setText(!jsonObject.get("profession").getAsString().equals("inactive") ? jsonObject.get("profession").getAsString() : "");
                    da_tel_1.setText(jsonObject.get("tel1").getAsString());
                    da_res_actuel.setText(jsonObject.get("res_actuelle").getAsString());
                    da_res_habituel.setText(jsonObject.get("res_habituelle").getAsString());


                    // The cmu value is first tried as a protection-type label. If no label
                    // matches, the spinner keeps its selection, but the value is still copied into
                    // the CMU number field.
                    if (!jsonObject.get("cmu").getAsString().toString().equals("inactive")) {
                        ArrayAdapter adapter = (ArrayAdapter) da_protection.getAdapter();
                        int position = adapter.getPosition(jsonObject.get("cmu").getAsString());
                        if (position >= 0) {
                            da_protection.setSelection(position);
                        }
                        da_cmu.setText(jsonObject.get("cmu").getAsString());
                    }
                    if (!jsonObject.get("statut_conjugal").getAsString().toString().equals("inactive")) {
                        ArrayAdapter adapter_statut = (ArrayAdapter) da_statut_conjugal.getAdapter();
                        int position_statut = adapter_statut.getPosition(jsonObject.get("statut_conjugal").getAsString());
                        if (position_statut >= 0) {
                            da_statut_conjugal.setSelection(position_statut);
                        }
                    }
                    ArrayAdapter adapter_sexe = (ArrayAdapter) da_sexe.getAdapter();
                    int position_sexe = adapter_sexe.getPosition(jsonObject.get("sexe").getAsString());
                    if (position_sexe >= 0) {
                        da_sexe.setSelection(position_sexe);
                    }

                    if (!jsonObject.get("tel2").getAsString().toString().equals("inactive")) {
                        da_tel_2.setText(jsonObject.get("tel2").getAsString());
                    }
                    // The stored age is treated as a count of months. Under 12 it is shown as-is
                    // with "Mois" (index 1); otherwise it is divided by 12 with truncation and
                    // shown with "An(s)" (index 0). For example 7 gives 7 Mois and 30 gives 2
                    // An(s).
                    int age0 = jsonObject.get("age").getAsInt();
                    if(age0 < 12) {
                        da_age_nombre.setText(String.valueOf(age0));
                        da_age_type.setSelection(1);
                    }else {
                        int age = age0 / 12;
                        da_age_nombre.setText(String.valueOf(age));
                        da_age_type.setSelection(0);
                    }
                }catch (Exception e){
                    // Any missing key or bad type in the summary stops the pre-fill at that point
                    // and is only logged. The form is still shown below.
                    Log.e("errrr", "Une erreur est survenue lors du traitement JSON :", e);
                }
            }
            // For a new visit the form appears immediately, whether or not the pre-fill worked.
            bg_load.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }





        // Gestion menu
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navbar_init();
            }
        });

        // Editing is allowed only when the current registre is "CRO" and the visit's provider_id
        // matches the logged-in matricule. Otherwise the buttons are hidden and every input is
        // disabled, whichever loader ran.
        if (!my_registre.equals("CRO") || !provider_id.equals(sessions.getSessions("matricule"))) {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            disableAllSpinners(main);
            disableAllEditTexts(main);
            bloc_notice.setVisibility(View.VISIBLE);
            // The authorship message takes priority. For example a CRO user opening another
            // provider's visit sees the "not the author" notice, while the visit's author working
            // under another registre sees the registre notice.
            if (!provider_id.equals(sessions.getSessions("matricule"))){
                text_notice.setText("En tant que prestataire n'ayant pas enregistré cette visite, vous avez la possibilité de la visualiser, mais vous ne pouvez pas la modifier, car vous n'êtes pas l'auteur de la consultation.");
            }else {
                text_notice.setText("Vous pouvez visualiser cette visite, mais vous ne pouvez pas la modifier car votre registre actuel ne le permet pas. Pour effectuer une modification, sélectionnez d'abord le registre et service approprié.");
            }
        }

        // Sets up the drawer's menu handling once at startup. navbar_init repeats this before each
        // opening.
        Validators.navbar_treat(this, navigation_view, main, "sdig_cro");
    }

    /**
     * Builds the administrative-data spinners and their listeners. Each adapter subclass forces
     * black item text in both the closed view and the drop-down. Each listener records the chosen
     * label in str_temp and shows or hides the extra field that label calls for.
     */
    private void init_donnees_administratives(){
        // Both callbacks call age_apply, so it runs twice per edit. This is harmless because it
        // recomputes entirely from the current text and unit.
        da_age_nombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                age_apply();
            }
            @Override
            public void afterTextChanged(Editable s) {
                age_apply();
            }
        });

        //Par quel mode la patiente est elle arrivée ?
        String[] liste_da_mode = {"Venue de lui-même", "Référé(e) d'un centre de santé", "Référé par un tradi-praticien", "Autre mode d'entrée"};
        // The anonymous subclass only recolours the TextView built by the default layout.
        // Positions and labels are those of the array above.
        ArrayAdapter<String> adapter_da_mode = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, liste_da_mode) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
        };
        adapter_da_mode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        da_mode.setAdapter(adapter_da_mode);
        da_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = parent.getItemAtPosition(position).toString();
                // "Autre mode d'entrée" reveals the free-text mode field and "Référé(e) d'un
                // centre de santé" reveals the referring-centre field. Every other mode hides
                // both.
                if (selection.equals("Autre mode d'entrée")) {
                    blocAutreModeDentree.setVisibility(View.VISIBLE);
                    blocCentreAyantRefere.setVisibility(View.GONE);
                } else if (selection.equals("Référé(e) d'un centre de santé")) {
                    blocAutreModeDentree.setVisibility(View.GONE);
                    blocCentreAyantRefere.setVisibility(View.VISIBLE);
                }else {
                    blocAutreModeDentree.setVisibility(View.GONE);
                    blocCentreAyantRefere.setVisibility(View.GONE);
                }
                // Mettre à jour tableau
                str_temp.put("da_mode", selection);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //Sexe de la patiente
        String[] liste_da_sexe = {"Feminin", "Masculin"};
        ArrayAdapter<String> adapter_da_sexe = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, liste_da_sexe) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
        };
        adapter_da_sexe.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        da_sexe.setAdapter(adapter_da_sexe);
        da_sexe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = parent.getItemAtPosition(position).toString();
                if (selection.equals("Feminin")){
                }else if (selection.equals("Masculin")) {
                }
                // Mettre à jour tableau
                str_temp.put("da_sexe", selection);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Type d'age de la patiente
        String[] liste_da_age_type = {"An(s)", "Mois"};
        ArrayAdapter<String> adapter_da_age_type = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, liste_da_age_type) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
        };
        adapter_da_age_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        da_age_type.setAdapter(adapter_da_age_type);
        // Changing the unit (years or months) changes how the same number is read, so the age band
        // is recomputed at once.
        da_age_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = parent.getItemAtPosition(position).toString();
                // Mettre à jour tableau
                str_temp.put("da_age", selection);
                age_apply();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Statut conjugal
        String[] liste_statut_conjugal = {"Celibataire", "Marié(e)", "Divorcé(e)", "Veuf/Veuve", "Concubinage", "Séparé(e)", "Autre", "NA"};
        ArrayAdapter<String> adapter_statut_conjugal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, liste_statut_conjugal) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
        };
        adapter_statut_conjugal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        da_statut_conjugal.setAdapter(adapter_statut_conjugal);
        da_statut_conjugal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = parent.getItemAtPosition(position).toString();
                // The free-text marital status field appears only for "Autre".
                if(selection.equals("Autre")){
                    blocStatutConjugal.setVisibility(View.VISIBLE);
                }else {
                    blocStatutConjugal.setVisibility(View.GONE);
                }
                // Mettre à jour tableau
                str_temp.put("da_conjugal", selection);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Populations
        String[] liste_population = {"Population générale", "TS", "UD", "HSH", "PC", "Autres populations à haut risque"};
        ArrayAdapter<String> adapter_population = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, liste_population) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
        };
        adapter_population.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        da_population.setAdapter(adapter_population);
        da_population.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = parent.getItemAtPosition(position).toString();
                // The free-text population field appears only for the last option, "Autres
                // populations à haut risque".
                if(selection.equals("Autres populations à haut risque")){
                    blocAutrePopulations.setVisibility(View.VISIBLE);
                }else {
                    blocAutrePopulations.setVisibility(View.GONE);
                }
                // Mettre à jour tableau
                str_temp.put("da_population", selection);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Scolarisation
        String[] liste_da_scolarisation = {"NA", "Non", "Oui"};
        ArrayAdapter<String> adapter_da_scolarisation = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, liste_da_scolarisation) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
        };
        adapter_da_scolarisation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        da_scolarisation.setAdapter(adapter_da_scolarisation);
        da_scolarisation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // No dependent field here; only the label is stored.
                String selection = parent.getItemAtPosition(position).toString();
                // Mettre à jour tableau
                str_temp.put("da_scolarisation", selection);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Protection
        String[] liste_da_protection = {"Non assuré", "CMU", "Assurance privée(AP)", "CMU + AP", "Indigent"};
        ArrayAdapter<String> adapter_da_protection = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, liste_da_protection) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
        };
        adapter_da_protection.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        da_protection.setAdapter(adapter_da_protection);
        da_protection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = parent.getItemAtPosition(position).toString();
                // The CMU number field is needed for both "CMU" and "CMU + AP". The key "da_cmu"
                // stores this protection label, while the number itself is read from the da_cmu
                // EditText at submit time.
                if (selection.equals("CMU") || selection.equals("CMU + AP")){
                    blocCMU.setVisibility(View.VISIBLE);
                }else {
                    blocCMU.setVisibility(View.GONE);
                }
                // Mettre à jour tableau
                str_temp.put("da_cmu", selection);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
    /**
     * Wires the part-one button: gather values, validate with CheckCC, POST to the server, then
     * store locally through sync_da.
     */
    private void treat_donnees_administratives() {
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress1 means a submission is in flight, so further taps are ignored
                // until sync_da or the rejection branch hides it again.
                if (progress1.getVisibility() == View.GONE) {
                    // Spinner values come from str_temp, not from the Spinner widgets; text fields
                    // are read directly.
                    String da_mode_t = str_temp.get("da_mode");
                    String da_centre_t = da_centre.getText().toString();
                    String da_autre_mode_t = da_autre_mode.getText().toString();
                    String da_noms_t = da_noms.getText().toString();
                    String da_sexe_t = str_temp.get("da_sexe");
                    String da_age_nombre_t = da_age_nombre.getText().toString();
                    String da_age_type_t = str_temp.get("da_age");
                    String da_nationalite_t = da_nationalite.getText().toString();
                    String da_cni_t = da_cni.getText().toString();
                    String da_profession_t = da_profession.getText().toString();
                    String da_statut_conjugal_t = str_temp.get("da_conjugal");
                    String da_a_conjugal_t = da_a_conjugal.getText().toString();
                    String da_res_habituel_t = da_res_habituel.getText().toString();
                    String da_res_actuel_t = da_res_actuel.getText().toString();
                    String da_tel_1_t = da_tel_1.getText().toString();
                    String da_tel_2_t = da_tel_2.getText().toString();
                    String da_scolarisation_t = str_temp.get("da_scolarisation");
                    String da_population_t = str_temp.get("da_population");
                    String da_autre_population_t = da_autre_population.getText().toString();
                    String da_cmu_t = str_temp.get("da_cmu");
                    String da_cmu_1_t = da_cmu.getText().toString();

                    // CheckCC returns "OK" or a message that is shown as a toast. Nationality, CNI
                    // and profession are not passed to it but are still sent in the body.
                    String check = CheckCC.check_donnees_administratives(da_mode_t, da_centre_t, da_autre_mode_t, da_noms_t, da_sexe_t, da_age_nombre_t, da_age_type_t, da_statut_conjugal_t, da_a_conjugal_t,da_res_habituel_t,da_res_actuel_t,da_tel_1_t, da_tel_2_t, da_scolarisation_t, da_population_t, da_autre_population_t, da_cmu_t, da_cmu_1_t);
                    if (!check.equals("OK")) {
                        ToastPerso.show(getApplicationContext(), check, 1);
                    }else {
                        // These keys are the ones the local fallback loader reads back, so
                        // renaming one here breaks the reload of locally stored visits.
                        Map<String, Object> body = new HashMap<>();
                        body.put("mode", da_mode_t);
                        body.put("centre", da_centre_t);
                        body.put("autre_mode", da_autre_mode_t);
                        body.put("noms", da_noms_t);
                        body.put("sexe", da_sexe_t);
                        body.put("age_nombre", da_age_nombre_t);
                        body.put("age_type", da_age_type_t);
                        body.put("nationalite", da_nationalite_t);
                        body.put("nationalite", da_nationalite_t);
                        body.put("cni", da_cni_t);
                        body.put("profession", da_profession_t);
                        body.put("statut_conjugal", da_statut_conjugal_t);
                        body.put("a_conjugal", da_a_conjugal_t);
                        body.put("res_habituel", da_res_habituel_t);
                        body.put("res_actuel", da_res_actuel_t);
                        body.put("tel_1", da_tel_1_t);
                        body.put("tel_2", da_tel_2_t);
                        body.put("scolarisation", da_scolarisation_t);
                        body.put("population", da_population_t);
                        body.put("autre_population", da_autre_population_t);
                        body.put("protection", da_cmu_t);
                        body.put("cmu", da_cmu_1_t);
                        // niveau 0 marks this body as part one. The part-two handler sends 1 to
                        // the same endpoint.
                        body.put("niveau", 0);
                        body.put("visit_id", visit_id);
                        body.put("patient_id", sessions.getSessions("patient_id"));
                        body.put("provider_id", sessions.getSessions("matricule"));
                        body.put("provider_code", sessions.getSessions("code"));
                        body.put("provider_registre", my_registre);
                        body.put("provider_service", my_service);
                        progress1.setVisibility(View.VISIBLE);
                        // The callback receives the same body map that is later given to SendCRO,
                        // so changes made to it in onSuccess carry into the local save.
                        API.POST("/sdig-cro", body, new PostCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    String error = "errorDV";
                                    int puce = 2;
                                    Gson gson = new Gson();
                                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                                    // error 0 is success, with puce and the server's patient id.
                                    // error -1 is an explicit rejection: its message is shown and
                                    // nothing is stored. Any other value, an unparsable reply or a
                                    // network error all fall through to a local save with puce 2.
                                    int isSucces = jsonObject.get("error").getAsInt();
                                    if (isSucces == 0){
                                        puce = jsonObject.get("puce").getAsInt();
                                        String id_patient = jsonObject.get("id_patient").getAsString();
                                        // The server's patient id replaces the session one in both
                                        // the body and the session, so the local save and the
                                        // later part-two request use it.
                                        body.put("patient_id", id_patient);
                                        sessions.setSessions("patient_id", id_patient);
                                    }else if (isSucces == -1) {
                                        progress1.setVisibility(View.GONE);
                                        error = jsonObject.get("message").getAsString();
                                        ToastPerso.show(SdigCRO.this, error, 1);
                                        return;
                                    }
                                    // puce picks the success toast: 0 for a new record, 1 for a
                                    // modification, anything else as the server sent it.
                                    sync_da(body, 0, puce);
                                } catch (Exception e) {
                                    sync_da(body, 0, 2);
                                }
                            }
                            @Override
                            public void onError(String error) {
                                sync_da(body, 0, 2);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Attaches date pickers to the three date fields, builds the two operative-report spinners,
     * and pre-fills the establishment name.
     */
    private void init_compte_rendu_operatoire(){
        // Validators.show_date takes EditText, so these TextView fields are cast. That cast is why
        // the layout must use EditTexts for them.
        Validators.show_date((EditText)crp_d_dictee, this);
        Validators.show_date((EditText)crp_d_operation, this);
        Validators.show_date((EditText)crp_d_trans, this);

        // The first entry is a placeholder, so the stored label is "----" until a real procedure
        // is chosen; CheckCRO receives it as-is.
        String[] liste_crp_acte = {"----", "Appendicite", "Chirurgie traumatologique", "Grossesse extra utérine", "Hernie", "Hydrocèle", "Laparotomies", "Occlusion", "Péritonite", "Autre chirurgie majeure"};
        ArrayAdapter<String> adapter_crp_acte = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, liste_crp_acte) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
        };
        adapter_crp_acte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        crp_acte.setAdapter(adapter_crp_acte);
        crp_acte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = parent.getItemAtPosition(position).toString();
                // The free-text procedure field appears only for "Autre chirurgie majeure".
                if(selection.equals("Autre chirurgie majeure")){
                    blocAChirurgie.setVisibility(View.VISIBLE);
                }else {
                    blocAChirurgie.setVisibility(View.GONE);
                }
                // Mettre à jour tableau
                str_temp.put("crp_acte", selection);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        String[] liste_crp_contamination = {"Propre", "Propre contaminé", "Contaminé", "Infecté"};
        ArrayAdapter<String> adapter_crp_contamination = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, liste_crp_contamination) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(getApplication().getColor(R.color.noir));
                return view;
            }
        };
        adapter_crp_contamination.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        crp_contamination.setAdapter(adapter_crp_contamination);
        crp_contamination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = parent.getItemAtPosition(position).toString();
                // Mettre à jour tableau
                str_temp.put("crp_contamination", selection);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // The establishment field is empty only on first build, so the session's establishment
        // name becomes the default. Later loaders may still overwrite it.
        if (crp_etat.getText().toString().equals("")) {
            crp_etat.setText(sessions.getSessions("pro_etat"));
        }
    }
    /**
     * Wires the part-two button. It follows the same flow as part one but uses CheckCRO, progress2
     * and niveau 1, and it shares the same server-reply handling and local-save fallback.
     */
    private void treat_compte_rendu_operatoire() {
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible progress2 spinner blocks repeat submissions while one is pending.
                if (progress2.getVisibility() == View.GONE) {
                    String crp_acte_t = str_temp.get("crp_acte");
                    String crp_a_acte_t = crp_a_acte.getText().toString();
                    String crp_etat_t = crp_etat.getText().toString();
                    String crp_d_operation_t = crp_d_operation.getText().toString();
                    String crp_diagnostic_pre_t = crp_diagnostic_pre.getText().toString();
                    String crp_operation_pro_t = crp_operation_pro.getText().toString();
                    String crp_operation_pra_t = crp_operation_pra.getText().toString();
                    String crp_diagnostic_pos_t = crp_diagnostic_pos.getText().toString();
                    String crp_contamination_t = str_temp.get("crp_contamination");
                    String crp_compte_t = crp_compte.getText().toString();
                    String crp_evaluation_t = crp_evaluation.getText().toString();
                    String crp_d_dictee_t = crp_d_dictee.getText().toString();
                    String crp_d_trans_t = crp_d_trans.getText().toString();
                    String crp_anesthesiste_t = crp_anesthesiste.getText().toString();
                    String crp_chirurgien_t = crp_chirurgien.getText().toString();
                    String crp_assistant_t = crp_assistant.getText().toString();

                    String check = CheckCRO.checkCompteRenduOperatoire(crp_acte_t, crp_a_acte_t, crp_etat_t, crp_d_operation_t, crp_diagnostic_pre_t, crp_operation_pro_t, crp_operation_pra_t, crp_diagnostic_pos_t, crp_contamination_t, crp_compte_t, crp_evaluation_t, crp_d_dictee_t, crp_d_trans_t, crp_anesthesiste_t, crp_chirurgien_t, crp_assistant_t);
                    if (!check.equals("OK")) {
                        ToastPerso.show(getApplicationContext(), check, 1);
                    } else {
                        Map<String, Object> body = new HashMap<>();
                        body.put("acte", crp_acte_t);
                        body.put("a_acte", crp_a_acte_t);
                        body.put("etat", crp_etat_t);
                        body.put("d_operation", crp_d_operation_t);
                        body.put("diagnostic_pre", crp_diagnostic_pre_t);
                        body.put("operation_pro", crp_operation_pro_t);
                        body.put("operation_pra", crp_operation_pra_t);
                        body.put("diagnostic_pos", crp_diagnostic_pos_t);
                        body.put("contamination", crp_contamination_t);
                        body.put("compte", crp_compte_t);
                        body.put("evaluation", crp_evaluation_t);
                        body.put("d_dictee", crp_d_dictee_t);
                        body.put("d_trans", crp_d_trans_t);
                        body.put("anesthesiste", crp_anesthesiste_t);
                        body.put("chirurgien", crp_chirurgien_t);
                        body.put("assistant", crp_assistant_t);
                        body.put("niveau", 1);
                        body.put("visit_id", visit_id);
                        // Read from the session at tap time, so it is the server id stored by a
                        // successful part-one submission if one happened earlier.
                        body.put("patient_id", sessions.getSessions("patient_id"));
                        body.put("provider_id", sessions.getSessions("matricule"));
                        body.put("provider_code", sessions.getSessions("code"));
                        body.put("provider_registre", my_registre);
                        body.put("provider_service", my_service);
                        progress2.setVisibility(View.VISIBLE);
                        API.POST("/sdig-cro", body, new PostCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    String error = "errorDV";
                                    int puce = 2;
                                    Gson gson = new Gson();
                                    JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                                    int isSucces = jsonObject.get("error").getAsInt();
                                    if (isSucces == 0){
                                        puce = jsonObject.get("puce").getAsInt();
                                        String id_patient = jsonObject.get("id_patient").getAsString();
                                        body.put("patient_id", id_patient);
                                        sessions.setSessions("patient_id", id_patient);
                                    }else if (isSucces == -1) {
                                        progress2.setVisibility(View.GONE);
                                        error = jsonObject.get("message").getAsString();
                                        ToastPerso.show(SdigCRO.this, error, 1);
                                        return;
                                    }
                                    // choix 1 sends the map to the operative-report store and
                                    // updates the part-two markers.
                                    sync_da(body, 1, puce);
                                } catch (Exception e) {
                                    sync_da(body, 1, 2);
                                }
                            }
                            @Override
                            public void onError(String error) {
                                sync_da(body, 1, 2);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Converts the typed number and the unit label from str_temp into a month count through
     * Validators, then shows the resulting age-band text. Before the unit spinner reports, the
     * unit is "" as seeded in onCreate.
     */
    private void age_apply(){
        String nombre_age = da_age_nombre.getText().toString();
        String type_age = str_temp.get("da_age");
        String age_in_month = Validators.get_month_by_age(nombre_age, type_age);
        String message = Validators.tranche_age(age_in_month);
        tranche_dage.setText(message);
    }
    /**
     * Each section title toggles its content between VISIBLE and GONE. sync_da and onCreate also
     * force content2 to VISIBLE directly.
     */
    private void init_parties(){
        title1.setOnClickListener(view -> {
            if(content1.getVisibility() == View.VISIBLE){
                content1.setVisibility(View.GONE);
            }else {
                content1.setVisibility(View.VISIBLE);
            }
        });
        title2.setOnClickListener(view -> {
            if(content2.getVisibility() == View.VISIBLE){
                content2.setVisibility(View.GONE);
            }else {
                content2.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Rebuilds the navigation menu on every tap, then opens the drawer from the END edge.
     */
    private void navbar_init(){
        Validators.navbar_treat(this, navigation_view, main, "sdig_cro");
        main.openDrawer(GravityCompat.END);
    }
    /**
     * Returns "" for a missing key or for "inactive" in any letter case, and otherwise the element
     * as a string. For example {"cni":"INACTIVE"} gives "" and {"cni":"123"} gives "123".
     */
    private String safeGet(JsonObject json, String key) {
        if (json.has(key)) {
            String value = json.get(key).getAsString();
            if (value.equalsIgnoreCase("inactive")) {
                return "";
            }
            return value;
        }
        return "";
    }
    /**
     * Depth-first walk of the whole view tree. Each EditText found loses both focusability and
     * enabled state, so it can neither be typed into nor focused; other children are searched only
     * if they are ViewGroups.
     */
    private void disableAllEditTexts(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setFocusable(false);
                ((EditText) child).setEnabled(false);
            } else if (child instanceof ViewGroup) {
                disableAllEditTexts((ViewGroup) child);
            }
        }
    }
    /**
     * Same traversal as disableAllEditTexts but for Spinners. Both methods are called together
     * because each handles only its own widget type.
     */
    private void disableAllSpinners(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof Spinner) {
                ((Spinner) vg.getChildAt(i)).setEnabled(false);
                ((Spinner) vg.getChildAt(i)).setFocusable(false);
            } else if (child instanceof ViewGroup) {
                disableAllSpinners((ViewGroup) child);
            }
        }
    }
    /**
     * Stores a submitted part through SendCRO: choix 0 for part one, 1 for part two, and any other
     * value does nothing. puce is passed to the success toast. A failed store only clears the
     * progress bar and shows a generic error.
     */
    private void sync_da(Map<String, Object> mapBd, int choix, int puce) {
        if (choix == 0) {
            sendCRO.send_donnees_administratives(mapBd, new Runnable() {
                @Override
                public void run() {
                    // Part one is now marked done: its loader becomes a check mark, and part two
                    // is revealed and expanded so the user can continue.
                    load1.setVisibility(View.GONE);
                    check1.setVisibility(View.VISIBLE);
                    progress1.setVisibility(View.GONE);
                    partie2.setVisibility(View.VISIBLE);
                    content2.setVisibility(View.VISIBLE);
                    init_toast_by_puce(puce);
                    // Passes the current session patient id, which may have just been replaced by
                    // the server's. The last argument is false here and true after part two.
                    Validators.show_box(SdigCRO.this,sessions.getSessions("patient_id"), false);

                    // Posted so the scroll runs after the layout pass that makes part two visible;
                    // requesting focus earlier could scroll to a view not yet laid out.
                    scrollView.post(() -> {
                        scrollView.requestChildFocus(title2, title2);
                    });
                }
            }, e -> {
                progress1.setVisibility(View.GONE);
                ToastPerso.show(SdigCRO.this, "Une erreur s'est produite !", 1);
            });
        } else if (choix == 1) {
            sendCRO.send_compte_rendu_operatoire(mapBd, new Runnable() {
                @Override
                public void run() {
                    // Part two is marked done. Part one's markers are left as they are.
                    load2.setVisibility(View.GONE);
                    check2.setVisibility(View.VISIBLE);
                    progress2.setVisibility(View.GONE);
                    init_toast_by_puce(puce);
                    Validators.show_box(SdigCRO.this,sessions.getSessions("patient_id"), true);
                    scrollView.post(() -> scrollView.requestChildFocus(title2, title2));
                }
            }, e -> {
                progress2.setVisibility(View.GONE);
                ToastPerso.show(SdigCRO.this, "Une erreur s'est produite !", 1);
            });
        }
    }
    /**
     * 0 confirms a new record and 1 a modification. 2 is the generic message used whenever the
     * server gave no usable status. Any other value shows no toast.
     */
    private void init_toast_by_puce(int puces) {
        if (puces == 0) {
            ToastPerso.show(SdigCRO.this, "Les informations ont été enregistrées avec succès.", 0);
        } else if (puces == 1) {
            ToastPerso.show(SdigCRO.this, "Les modifications ont été apportées avec succès !", 0);
        } else if (puces == 2) {
            ToastPerso.show(SdigCRO.this, "Enregistrement effectué avec succès !", 0);
        }
    }
}
