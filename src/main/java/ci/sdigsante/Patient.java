/*
 * Shows one patient's record and visit history. On creation it reads the patient as JSON from the
 * patient_detail session key, fills the header labels, then posts the patient's matricule to
 * visit_patient and adds one table row per visit returned. The register screens get their context
 * only through session keys written just before startActivity. The new-visit button sets up a new
 * visit for this patient, while each row's button reopens an existing visit as history. The
 * navigation drawer is prepared through Validators.navbar_treat and opened from the menu icon.
 */
package ci.sdigsante;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class Patient extends AppCompatActivity{

    private Sessions sessions ;

    private ProgressBar progress ;
    private TableLayout table ;
    private RelativeLayout prestation ;

    private NavigationView navigation_view ;

    private DrawerLayout main ;
    private ImageView menu ;
    private Validators show ;
    /**
     * Header labels filled from the patient JSON by show_detail_patient.
     */
    private TextView noms, contact, age, npatient, cni, cmu, gestante, act, hab ;
    /**
     * Matricule of the patient on screen, set once the detail JSON parses. If parsing fails it
     * stays empty, and that empty value is what the new-visit button stores as patient_id.
     */
    private String temp_id = "" ;
    /**
     * Matricule of the logged-in provider. It is read in onCreate after show_detail_patient has
     * attached the button handler, which still sees the loaded value because it reads the field
     * only when tapped.
     */
    private String provider_id = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient);

        sessions = new Sessions(this) ;

        progress = findViewById(R.id.progress) ;

        table = findViewById(R.id.table) ;

        prestation = findViewById(R.id.prestation) ;

        navigation_view = findViewById(R.id.navigation_view) ;

        main = findViewById(R.id.main) ;
        menu = findViewById(R.id.menu) ;

        show = new Validators() ;

        noms = findViewById(R.id.noms) ;
        contact = findViewById(R.id.contact) ;
        age = findViewById(R.id.age) ;
        npatient = findViewById(R.id.npatient) ;
        cni = findViewById(R.id.cni) ;
        cmu = findViewById(R.id.cmu) ;
        act = findViewById(R.id.act) ;
        hab = findViewById(R.id.hab) ;
        gestante = findViewById(R.id.gestante) ;

        show_detail_patient();


        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navbar_init();
            }
        });

        provider_id = sessions.getSessions("matricule") ;

        // navbar init
        Validators.navbar_treat(this, navigation_view, main, "patient");
    }

    private void navbar_init(){
        Validators.navbar_treat(this, navigation_view, main, "patient");
        // The drawer opens from the end edge, which is the right side in left-to-right layouts.
        main.openDrawer(GravityCompat.END);
    }


    private void show_detail_patient (){
        try{
            // The session value must be a JSON object. A missing key or field, or an age that is
            // not numeric, throws before the request is sent; only the generic error toast appears
            // and the table stays empty.
            JsonObject datas = new Gson().fromJson(sessions.getSessions("patient_detail"), JsonObject.class) ;

            noms.setText(datas.get("nom").getAsString() + " " +datas.get("prenoms").getAsString()) ;
            // The second phone number is appended after a dash unless it holds the placeholder
            // inactive. cni, cmu and gestante use the same placeholder and show ND instead.
            String tels = datas.get("tel1").getAsString() ;
            tels += ((!datas.get("tel2").getAsString().equals("inactive"))?" - "+datas.get("tel2").getAsString():"") ;
            contact.setText(tels) ;
            npatient.setText(datas.get("matricule").getAsString()) ;
            cni.setText((!datas.get("cni").getAsString().equals("inactive"))?datas.get("cni").getAsString():"ND");
            cmu.setText((!datas.get("cmu").getAsString().equals("inactive"))?datas.get("cmu").getAsString():"ND");
            gestante.setText((!datas.get("gestante").getAsString().equals("inactive"))?datas.get("gestante").getAsString():"ND");
            // Age arrives in months as a string and is shown in whole years by integer division;
            // for example, 30 months gives 30/12 = 2 ans.
            int age_month = Integer.parseInt(datas.get("age").getAsString()) ;
            int age_value = age_month/12 ;
            age.setText(String.valueOf(age_value) + " ans");
            act.setText(datas.get("res_actuelle").getAsString());
            hab.setText(datas.get("res_habituelle").getAsString());

            // getting the patient id
            this.temp_id = datas.get("matricule").getAsString() ;


            Map<String, Object> map = new HashMap<>() ;
            map.put("id", datas.get("matricule").getAsString()) ;

            // Both callbacks switch to the UI thread with runOnUiThread before touching views, and
            // each hides the progress bar once rows are added or the error toast is shown.
            API.POST2("visit_patient", map, new PostCallback() {
                @Override
                public void onSuccess(String response) {
                    runOnUiThread(()->{
                        show_rows(response);
                        progress.setVisibility(View.GONE);
                    });

                }

                @Override
                public void onError(String error) {
                    runOnUiThread(()->{
                        ToastPerso.show(Patient.this, "Une erreur s'est produite !", Toast.LENGTH_LONG);
                        progress.setVisibility(View.GONE);
                    });
                }
            });
        }

        catch (Exception error){
            ToastPerso.show(Patient.this, "Une erreur s'est produite !", Toast.LENGTH_LONG);
        }

        // The register is read once, when this method runs from onCreate, so the click handler
        // keeps that value for the life of this screen.
        String registre =sessions.getSessions("registre");

        // action on the button to do a new visit
        prestation.setOnClickListener((View view)->{
            sessions.setSessions("provider_id", provider_id);
            sessions.setSessions("provider_id", sessions.getSessions("provider_id"));
            // 0 is the value access_dashboard writes at login, meaning no register has been picked
            // yet. In that case a message is shown and no visit screen opens.
            if (registre.equals("0")){
                ToastPerso.show(Patient.this, "Avant de pouvoir effectuer une visite, vous devez sélectionner un registre et un service appropriés.", Toast.LENGTH_LONG);
            }
            else {
                // These keys tell the visit screen to start a new visit for the patient shown
                // here: type_press is new, visit_id is null and the part is 0.
                sessions.setSessions("user_data", "1") ;
                sessions.setSessions("type_press", "new") ;
                sessions.setSessions("visit_id", "null") ;
                sessions.setSessions("partie_press", "0") ;
                sessions.setSessions("patient_id", temp_id) ;
                sessions.setSessions("detail_visit_patient", "true") ;

                // Any register other than AC, CC or CRO opens the CPN screen.
                if (registre.equals("AC"))
                    startActivity(new Intent(Patient.this, SdigACC.class));
                else if(registre.equals("CC"))
                    startActivity(new Intent(Patient.this, SdigCC.class));
                else if(registre.equals("CRO"))
                    startActivity(new Intent(Patient.this, SdigCRO.class));
                else
                    startActivity(new Intent(Patient.this, SdigCPN.class));
            }
        });
    }

    private void show_rows(String response){
        try{
            // The reply must be a JSON array of visit objects. A field missing from any element
            // throws and stops the loop; rows added before it stay, the rest are dropped, and the
            // exception message is shown.
            JsonArray list = new Gson().fromJson(response, JsonArray.class) ;
            for (int i=0 ; i<list.size(); i++){
                JsonObject my_array = (JsonObject) list.get(i) ;

                // Get date
                String date_heres = my_array.get("date_fin").getAsString()  ;
                String registre = my_array.get("registre").getAsString()  ;
                String service = my_array.get("service").getAsString()  ;
                String periode = my_array.get("v_month").getAsString()  ;
                String serv_type = my_array.get("type").getAsString()  ;
                String statut = my_array.get("statut").getAsString()  ;
                String partie = my_array.get("niveau").getAsString()  ;
                String visit_id = my_array.get("matricule").getAsString()  ;
                String provider_id = my_array.get("prestataire").getAsString()  ;
                String patient_id = my_array.get("patient").getAsString()  ;

                // The provider label is the qualification followed by nom and prenoms, separated
                // by single spaces.
                String nom = my_array.get("nom").getAsString() + " " + my_array.get("prenoms").getAsString();

                String qualification = my_array.get("qualification").getAsString()  ;
                String tels = my_array.get("numero").getAsString()  ;
                String etat = my_array.get("etat").getAsString()  ;

                String provider = qualification + " " +nom ;

                // Each element becomes one row, in the order the server returned them.
                add_line(date_heres, registre, service, serv_type, periode, serv_type, statut, partie, provider_id, patient_id, visit_id, provider, tels, etat);
            }
        }
        catch (Exception e){
            ToastPerso.show(Patient.this, e.getMessage().toString(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds one TableRow of styled TextViews and appends it to the table. The columns are date,
     * register, service, type, etat, provider, phone, status and an action button. patient_part,
     * visit_id, patient_id and provider_id are not displayed; they are written to the session when
     * the action is tapped.
     */
    private void add_line(String date_heure, String registre, String service, String service_type, String age, String tranche_age, String statut, String patient_part, String provider_id, String patient_id, String visit_id, String provider, String tels, String etat){
        TableRow row = new TableRow(this);
        row.setBackground(getApplicationContext().getDrawable(R.drawable.table_bg)); // table background
        row.setPadding(0, 20, 0, 20);

        // Loaded once per row and shared by every cell in it.
        Typeface typeface = ResourcesCompat.getFont(this, R.font.medium);


        // adding date to the row
        TextView date_heures = new TextView(this);
        date_heures.setText(date_heure);
        date_heures.setPadding(20, 20, 20, 20);
        date_heures.setTextColor(getApplicationContext().getColor(R.color.noir)); // Text Color
        date_heures.setTypeface(typeface); //  adding typeface
        date_heures.setTextSize(15); // Text size
        row.addView(date_heures);

        // adding registre to the row
        TextView registres = new TextView (this);
        // Register codes are shown with an SDIG- prefix; for example, CC becomes SDIG-CC.
        registres.setText(("SDIG-")+registre);
        registres.setPadding(20, 20, 20, 20);
        registres.setTextColor(getApplicationContext().getColor(R.color.noir)); // Text Color
        registres.setTypeface(typeface); //  adding typeface
        registres.setTextSize(15); // Text size
        row.addView(registres);

        // adding service to the row
        TextView services = new TextView(this);
        services.setText(service);
        services.setPadding(20, 20, 20, 20);
        services.setTextColor(getApplicationContext().getColor(R.color.noir)); // Text Color
        services.setTypeface(typeface); //  adding typeface
        services.setTextSize(15); // Text size
        row.addView(services);


        // adding type service service to the row
        TextView serv_types = new TextView(this);
        serv_types.setText(service_type);
        serv_types.setPadding(20, 20, 20, 20);
        serv_types.setTextColor(getApplicationContext().getColor(R.color.noir)); // Text Color
        serv_types.setTypeface(typeface); //  adding typeface
        serv_types.setTextSize(15); // Text size
        row.addView(serv_types);

        // adding Etat Geographique to the row
        TextView etats = new TextView(this);
        etats.setText(etat);
        etats.setPadding(20, 20, 20, 20);
        etats.setTextColor(getApplicationContext().getColor(R.color.noir)); // Text Color
        etats.setTypeface(typeface); //  adding typeface
        etats.setTextSize(15); // Text size
        row.addView(etats);

        // adding provider to the row
        TextView providers = new TextView(this);
        providers.setText(provider);
        providers.setPadding(20, 20, 20, 20);
        providers.setTextColor(getApplicationContext().getColor(R.color.noir)); // Text Color
        providers.setTypeface(typeface); //  adding typeface
        providers.setTextSize(15); // Text size
        row.addView(providers);

        // adding phone number to the row
        TextView telss = new TextView(this);
        telss.setText(tels);
        telss.setPadding(20, 20, 20, 20);
        telss.setTextColor(getApplicationContext().getColor(R.color.noir)); // Text Color
        telss.setTypeface(typeface); //  adding typeface
        telss.setTextSize(15); // Text size
        row.addView(telss);

        // adding status to the row
        String statuts = (statut.equals("finish"))?"Terminée":"En cours" ;
        TextView stat = new TextView(this);
        stat.setText(statuts);
        stat.setPadding(20, 20, 20, 20);
        if (statuts.equals("En cours"))
            stat.setTextColor(getApplicationContext().getColor(R.color.noir)); // Text Color
        else
            stat.setTextColor(getApplicationContext().getColor(R.color.vert2)); // Text Color
        stat.setTypeface(typeface); //  adding typeface
        stat.setTextSize(15); // Text size
        row.addView(stat);

        // adding details button
        TextView details = new TextView(this);
        // The action label follows the status, Poursuivre for open visits and Détail for finished
        // ones. Both open the same register screen.
        String text = (statuts.equals("En cours"))?("Poursuivre"):("Détail") ;
        details.setText(text);
        details.setPadding(20, 20, 20, 20);
        details.setTextColor(getApplicationContext().getColor(R.color.noir)); // Text Color
        details.setTypeface(typeface); //  adding typeface
        details.setTextSize(15); // Text size
        details.setBackground(getDrawable(R.drawable.bg_white)); // button background
        row.addView(details);

        // Get intent
        Intent intent = null ;
        // Unlike the new-visit button there is no default here. An unrecognised register leaves
        // intent null, and tapping the action then only writes the session keys.
        if (registre.equals("AC"))
            intent = new Intent(Patient.this, SdigACC.class);
        else if (registre.equals("CC"))
            intent = new Intent(Patient.this, SdigCC.class);
        else if (registre.equals("CRO"))
            intent = new Intent(Patient.this, SdigCRO.class);
        else if (registre.equals("CPN"))
            intent = new Intent(Patient.this, SdigCPN.class);

        // Copied into an effectively final local so that the click lambda can capture it.
        Intent finalIntent = intent;
        details.setOnClickListener((View view)->{
            // These session keys carry the visit's id, the part it reached, the patient and the
            // provider to the register screen. type_press history marks an existing visit rather
            // than a new one.
            sessions.setSessions("partie_press", patient_part);
            sessions.setSessions("visit_id", visit_id);
            sessions.setSessions("patient_id", patient_id);
            sessions.setSessions("provider_id", provider_id);
            sessions.setSessions("type_press", "history") ;
            sessions.setSessions("detail_visit_patient", "true") ;

            if (finalIntent != null) {
                startActivity(finalIntent);
            }
        });

        // Each row is appended after those already in the table.
        table.addView(row);
    }

}
