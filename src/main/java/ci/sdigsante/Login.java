/*
 * Signs a health provider in. The connect button checks the identifier and password, posts them to
 * /login and, on a reply with error 0, builds a Providers record, stores it through Group and then
 * opens the dashboard. A reply with error -1 shows the server's message. Any other error code, an
 * unparseable reply or a network failure falls back to off_login, which checks the credentials
 * against accounts saved in Sessions. Both paths reach access_dashboard on success; it writes the
 * profile into session keys, saves the account for later offline logins and replaces this screen
 * with Dashboard. The progress bar doubles as a busy flag, so taps are ignored while a request is
 * pending.
 */
package ci.sdigsante;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ci.sdigsante.api.API;
import ci.sdigsante.api.PostCallback;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.me.Providers;
import ci.sdigsante.libs.Sessions;
import ci.sdigsante.libs.ToastPerso;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class Login extends AppCompatActivity{

    /**
     * Read on each tap of the connect button; identifiant is trimmed, the password is taken
     * exactly as typed, so spaces in it count as characters.
     */
    private EditText identifiant ;
    private EditText password ;
    private RelativeLayout connexion ;
    private ProgressBar progress ;
    /**
     * The two eye icons are never shown together: eye is visible while the password is masked and
     * eye2 while it is readable, and each click handler swaps them.
     */
    private ImageView eye ;
    private ImageView eye2 ;
    /**
     * Created in onCreate after the views are bound. group stores the Providers record after an
     * online login; sessions holds the key-value session data and is also asked to check and save
     * accounts for offline use.
     */
    private Group group ;
    private Sessions sessions ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        this.identifiant = findViewById(R.id.identifiant);
        this.password = findViewById(R.id.password);
        this.connexion = findViewById(R.id.connexion);
        this.progress = findViewById(R.id.progress);
        this.eye = findViewById(R.id.eye);
        this.eye2= findViewById(R.id.eye2);

        // Associated events to show and hide the password
        this.eye.setOnClickListener((View view)->{
            // Only acts when the field is in masked text mode, the type that eye2's handler sets
            // back. The comparison is on the whole input type value, so a field carrying any other
            // flag would not match and the click would do nothing.
            if (this.password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                this.password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Changing the input type resets the cursor, so it is put back after the last
                // character.
                this.password.setSelection(this.password.getText().length());
                this.eye2.setVisibility(View.VISIBLE);
                this.eye.setVisibility(View.GONE);
            }
        });

        this.eye2.setOnClickListener((View view)->{
            // Mirror of the handler above: it only reverts a field that is currently in
            // visible-password mode, then restores masking and swaps the icons back.
            if (this.password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                this.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.password.setSelection(this.password.getText().length());
                this.eye2.setVisibility(View.GONE);
                this.eye.setVisibility(View.VISIBLE);
            }
        });

        this.group = new Group(this);
        this.sessions = new Sessions(this);

        this.connexion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visible progress bar means a request is already in flight. It is hidden again
                // on the refusal and failed offline paths; on success the activity finishes
                // instead.
                if (progress.getVisibility() == View.GONE) { // Conditions of connection
                    String id = identifiant.getText().toString().trim() ;
                    String psw = password.getText().toString() ;

                    // The checks run in this order so that a form with both fields empty gets one
                    // combined message rather than only the identifier message.
                    if (id.isEmpty() && psw.isEmpty()){
                        ToastPerso.show(Login.this, "Veuillez remplir tous les champs !", Toast.LENGTH_LONG);
                        return;
                    }
                    if (id.isEmpty()){
                        ToastPerso.show(Login.this, "Veuillez entrer votre identifiant de connexion !", Toast.LENGTH_LONG);
                        return;
                    }
                    if (psw.isEmpty()){
                        ToastPerso.show(Login.this, "Veuillez entrer votre mot de passe !", Toast.LENGTH_LONG);
                        return;
                    }

                    if (psw.length()<1){
                        ToastPerso.show(Login.this, "Veuillez entrer un mot de passe correct !", Toast.LENGTH_LONG);
                        return;
                    }

                    // Shown before the request starts, so further taps are blocked by the
                    // visibility check above.
                    progress.setVisibility(View.VISIBLE) ; // showing the progress bar

                    // Executing the login script
                    Map<String,Object> map = new HashMap<>() ;
                    // Credentials are posted under the keys identifiant and password.
                    map.put("identifiant", id) ;
                    map.put("password", psw) ;

                    API.POST("/login", map, new PostCallback(){

                        @Override
                        public void onSuccess(String response) {
                            try{
                                // The reply must be a JSON object whose integer error field picks
                                // the outcome: 0 is success, -1 is a refusal with a message, and
                                // anything else is treated like a failed request. Bad JSON or any
                                // missing field throws and lands in the catch below, which also
                                // tries the offline login.
                                JsonObject datas = new Gson().fromJson(response, JsonObject.class) ;
                                int error = datas.get("error").getAsInt() ;
                                if (error == 0){
                                    JsonObject content = datas.getAsJsonObject("list") ;
                                    Providers provider = new Providers() ;
                                    // Profile fields come from the nested list object, while
                                    // stats, services, etat, dist and reg are read from the top
                                    // level of the reply.
                                    provider.matricule = content.get("matricule").getAsString() ;
                                    provider.nom = content.get("nom").getAsString() ;
                                    provider.prenoms = content.get("prenoms").getAsString() ;
                                    provider.qualification = content.get("qualification").getAsString() ;
                                    provider.identifiant = id ;
                                    // The credentials stored with the profile are the typed ones,
                                    // not values from the reply.
                                    provider.mot_de_passe = psw ;
                                    // The stats object is saved as its raw JSON text.
                                    sessions.setSessions("stats", datas.getAsJsonObject("stats").toString()) ;

                                    provider.code = content.get("code").getAsString() ;
                                    provider.services = datas.getAsJsonArray("services").toString() ;
                                    // A successful online login always marks the provider as
                                    // actif.
                                    provider.statut = "actif" ;
                                    provider.etat = datas.get("etat").getAsString() ;
                                    provider.district = datas.get("dist").getAsString() ;
                                    provider.region = datas.get("reg").getAsString() ;

                                    // var declaration
                                    String matricule = provider.matricule ;
                                    String nom = provider.nom ;
                                    String prenoms = provider.prenoms ;
                                    String qualification = provider.qualification ;
                                    String code = provider.code ;
                                    String mot_de_passe = provider.mot_de_passe ;
                                    String district = provider.district ;
                                    String region = provider.region ;
                                    String etat = provider.etat ;

                                    sessions.setSessions("pro_district", district) ;
                                    sessions.setSessions("pro_region", region) ;
                                    sessions.setSessions("pro_etat", etat) ;


                                    // The dashboard opens whether the insert succeeds or fails.
                                    // Both the completion callback and the error Consumer call
                                    // access_dashboard with the same values, so a local storage
                                    // failure does not block a login that the server accepted.
                                    group.insert_provider(provider,
                                            ()-> access_dashboard(id, matricule, code, nom, prenoms, qualification, mot_de_passe, district, region, etat, datas.getAsJsonArray("services").toString()),
                                            new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {
                                                    access_dashboard(id, matricule, code, nom, prenoms, qualification, mot_de_passe, district, region, etat, datas.getAsJsonArray("services").toString());
                                                }
                                            });
                                }
                                else if (error == -1){
                                    // Error -1 is a refusal from the server. Its message is shown
                                    // as sent, and the offline fallback is not tried.
                                    progress.setVisibility(View.GONE) ;
                                    String message = datas.get("message").getAsString() ;
                                    ToastPerso.show(Login.this, message, Toast.LENGTH_LONG); // Showing response
                                }
                                else {
                                    // Any other error code is handled the same way as an
                                    // unreachable server.
                                    off_login(id, psw) ;
                                }

                            }catch (Exception r){
                                off_login(id, psw) ;
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // Network or request failures fall back to the locally saved accounts,
                            // so a provider who has logged in online before can still sign in
                            // without a connection.
                            off_login(id, psw) ;
                        }
                    });


                }
            }
        });


    }

    /**
     * Offline login. If Sessions confirms that the id and password match a saved account, the
     * stored profile returned by getUserByMatricule(id) opens the dashboard. Otherwise the busy
     * state is cleared and a generic wrong-credentials message is shown.
     */
    private void off_login(String id, String psw){
        if (sessions.checkUser(id, psw)){
            Map<String, String> map = sessions.getUserByMatricule(id) ;
            access_dashboard(id, map.get("matricule"), map.get("code"),map.get("nom"),map.get("prenoms"),map.get("qualification"),psw, map.get("district"), map.get("region"), map.get("etat"), map.get("services")) ;
            sessions.setSessions("pro_district", map.get("district")) ;
            sessions.setSessions("pro_region", map.get("region")) ;
            sessions.setSessions("pro_etat", map.get("etat")) ;
        }
        else {
            progress.setVisibility(View.GONE) ;
            ToastPerso.show(Login.this, "Identifiant ou mot de passe incorrect", Toast.LENGTH_LONG); // Showing response
        }
    }

    /**
     * Shared success path for online and offline logins. It overwrites the session keys with the
     * provider's profile and sets provider_is_connected to true. It resets service and registre to
     * 0, which Patient treats as no register chosen yet, then saves or updates the account for
     * offline use.
     */
    private void access_dashboard(String id, String matricule, String code, String nom, String prenoms, String qualification, String psw, String district, String regions, String etat, String services){
        sessions.setSessions("matricule", matricule);
        sessions.setSessions("password", psw);
        sessions.setSessions("identifiant_provider", id) ;


        // Sessions to create
        sessions.setSessions("code", code) ;
        sessions.setSessions("nom", nom) ;
        sessions.setSessions("prenoms", prenoms) ;
        sessions.setSessions("qualification", qualification) ;

        sessions.setSessions("provider_is_connected", "true") ; // provider is online
        sessions.setSessions("service", "0") ;
        sessions.setSessions("registre", "0") ;

        sessions.setSessions("pro_district", district) ;
        sessions.setSessions("pro_region", regions) ;
        sessions.setSessions("pro_etat", etat) ;


        // A false result means the account was not saved locally. The login still goes ahead; only
        // the toast differs.
        if (sessions.addOrUpdateUserConnect(id, matricule, code, nom, prenoms, qualification, psw, district, regions, etat, services))
            ToastPerso.show(Login.this, "Connexion Effectuée avec succès !", Toast.LENGTH_SHORT);
        else
            ToastPerso.show(Login.this, "Connexion effectuée, sans enregistrement local de vos données !", Toast.LENGTH_SHORT);

        // finish removes the login screen, so Back from the dashboard does not return to it.
        startActivity(new Intent(Login.this, Dashboard.class));
        finish() ;
    }
}
