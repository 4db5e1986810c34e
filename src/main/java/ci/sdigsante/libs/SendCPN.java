/*
 * Stores a CPN consultation in three stages in the local database. The first stage writes
 * administrative data, creating the patient when needed, then inserts the visit and the
 * RegistreCPN row. The two later stages each write one section as JSON into the same row, keyed by
 * visit_id. The visit's niveau goes 1, 2, 3, and the third stage marks it finished. Success and
 * error callbacks are always posted to the Android main looper. The later stages queue their work
 * on one background thread per instance, while the first stage starts its inserts from the calling
 * thread.
 */
package ci.sdigsante.libs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ci.sdigsante.bdd.AppDatabase;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.VisitDao;
import ci.sdigsante.bdd.Visits;
import ci.sdigsante.bdd.VisitsDao;
import ci.sdigsante.bdd.cpn.RegistreCPN;
import ci.sdigsante.bdd.patients.Patients;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class SendCPN {

    private Sessions sessions;
    private Context context;
    private VisitDao visitDao;
    private AppDatabase db;
    private VisitsDao visitsDao;
    private Group group;

    /**
     * Single worker thread shared by the two later stages, so their visit updates and insert
     * starts run one at a time in call order.
     */
    private ExecutorService executor;
    public SendCPN(Context context){
        this.context = context;
        this.group = new Group(this.context);
        this.db = AppDatabase.getDatabase(context);
        this.visitDao = this.db.VisitDao();
        this.visitsDao = this.db.VisitsDao();
        this.executor = Executors.newSingleThreadExecutor();
        this.sessions = new Sessions(this.context);
    }

    /**
     * Same first stage as in SendCC, except that gestante comes from the map and the registry row
     * has only the da, acp and ect sections. Every key read must be present and non-null, or
     * toString throws NullPointerException before any insert.
     */
    public void send_donnees_administratives (Map<String, Object> data, Runnable onSuccess, java.util.function.Consumer<Throwable> onError){

        //"Visits"

        Visits visite_obj = new Visits();
        visite_obj.matricule = data.get("visit_id").toString();
        visite_obj.registre = data.get("provider_registre").toString();
        visite_obj.service = data.get("provider_service").toString();
        visite_obj.type = "inactive";  // Type de visites
        visite_obj.niveau = "1";
        visite_obj.statut = "load";
        visite_obj.patient = data.get("patient_id").toString();
        visite_obj.prestataire = data.get("provider_id").toString();
        visite_obj.etablissement = data.get("provider_code").toString();
        visite_obj.date_debut = Validators.get_date_time_en();
        visite_obj.date_fin = Validators.get_date_time_en();
        visite_obj.date_x = Validators.get_date_en();
        visite_obj.v_month = Validators.get_month_by_age(data.get("age_nombre").toString(), data.get("age_type").toString());


        Map<String, String> noms_prenoms_patient = Validators.decouper_nom_prenoms(data.get("noms").toString());
        String age_patient_month = Validators.get_month_by_age(data.get("age_nombre").toString(),data.get("age_type").toString());
        Patients patient_obj = new Patients();
        patient_obj.matricule = data.get("patient_id").toString();
        patient_obj.nom = noms_prenoms_patient.get("nom");
        patient_obj.prenoms = noms_prenoms_patient.get("prenoms");
        patient_obj.nom_complet = data.get("noms").toString();
        patient_obj.sexe = data.get("sexe").toString();
        patient_obj.nationalite = data.get("nationalite").toString();
        patient_obj.age = age_patient_month;
        patient_obj.cni = data.get("cni").toString();
        patient_obj.cmu = data.get("cmu").toString();
        patient_obj.tel1 = data.get("tel_1").toString();
        patient_obj.tel2 = data.get("tel_2").toString();
        patient_obj.profession = data.get("profession").toString();
        patient_obj.statut_conjugal = data.get("statut_conjugal").toString();
        patient_obj.res_habituelle = data.get("res_habituel").toString();
        patient_obj.res_actuelle = data.get("res_actuel").toString();
        // Taken from the form rather than fixed to inactive, so the map must carry gestante.
        patient_obj.gestante = data.get("gestante").toString();
        patient_obj.assurance = data.get("cmu").toString();
        patient_obj.recent_date = Validators.get_date_time_en();
        patient_obj.ethnie = "inactive";
        patient_obj.scolarisation = data.get("scolarisation").toString();
        patient_obj.prestataire = data.get("provider_id").toString();
        patient_obj.etablissement = data.get("provider_code").toString();
        patient_obj.date = Validators.get_date_time_en();

        //"RegistreCPN"

        RegistreCPN registreCPN_obj = new RegistreCPN();
        // Serialised before the "*" check; the new-patient branch serialises again after rewriting
        // patient_id.
        String formatJSON = new Gson().toJson(data);
        registreCPN_obj.matricule = data.get("visit_id").toString();
        registreCPN_obj.da = formatJSON;
        registreCPN_obj.acp = "inactive";
        registreCPN_obj.ect = "inactive";
        registreCPN_obj.date = Validators.get_date_time_en();
        String patient_id = data.get("patient_id").toString();

        // A patient_id of "*" means a new patient: a matricule is generated and shared by the
        // patient, the visit, the map and the da JSON, and the patient is inserted first.
        if(patient_id.equals("*")){
            String matricule_patient = Validators.get_matricule_patient();
            patient_obj.matricule = matricule_patient;
            visite_obj.patient = matricule_patient;
            // Mutates the caller's map, so after the call it holds the generated id instead of
            // "*".
            data.put("patient_id",matricule_patient);
            registreCPN_obj.da = new Gson().toJson(data);
            this.sessions.setSessions("patient_id",matricule_patient);

            // Chained through success callbacks: visit only after the patient succeeds, registry
            // row only after the visit, and any failure stops the later steps.
            this.group.insert_patient(patient_obj, new Runnable() {
                @Override
                public void run() {
                    group.insert_visits(visite_obj, new Runnable() {
                        @Override
                        public void run() {
                            group.insert_da_cpn(registreCPN_obj, new Runnable() {
                                @Override
                                public void run() {
                                    if(onSuccess != null){
                                        new Handler(Looper.getMainLooper()).post(onSuccess);
                                    }
                                }
                            },  new java.util.function.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    if (onError != null) {
                                        // This path forwards the original Throwable. The other
                                        // error paths wrap its text, or a fixed message, in a new
                                        // Exception.
                                        new Handler(Looper.getMainLooper()).post(() -> onError.accept(throwable));
                                    }
                                }
                            });
                        }
                    }, new java.util.function.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (onError != null) {
                                String x = "zz =>" + throwable.toString();
                                Throwable myException = new Exception(x);
                                new Handler(Looper.getMainLooper()).post(() -> onError.accept(myException));
                            }
                        }
                    });
                }
            }, new java.util.function.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (onError != null) {
                        String x = "1 =>"+ throwable.toString();
                        Throwable myException = new Exception(x);
                        new Handler(Looper.getMainLooper()).post(() -> onError.accept(myException));
                    }
                }
            });

        }else{
            // patient_obj.matricule still holds the map's patient_id here, so the session gets the
            // existing patient's id; no patient row is inserted.
            this.sessions.setSessions("patient_id",patient_obj.matricule);
            this.group.insert_visits(visite_obj, new Runnable() {
                @Override
                public void run() {
                    group.insert_da_cpn(registreCPN_obj, new Runnable() {
                        @Override
                        public void run() {
                            if(onSuccess != null){
                                new Handler(Looper.getMainLooper()).post(onSuccess);
                            }
                        }
                    }, new java.util.function.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (onError != null) {
                                String x = "q => " + throwable.toString();
                                Throwable myException = new Exception(x);
                                new Handler(Looper.getMainLooper()).post(() -> onError.accept(myException));
                            }
                        }
                    });
                }
            }, new java.util.function.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (onError != null) {
                        Throwable myException = new Exception("x");
                        new Handler(Looper.getMainLooper()).post(() -> onError.accept(myException));
                    }
                }
            });
        }
    }

    /**
     * Records the antecedents and vital signs stage in acp. The visit type comes from t_visite,
     * read on the calling thread before the task is queued, so a missing key throws outside the
     * try block.
     */
    public void send_antecedents_constantes_physiques (Map<String, Object> data, Runnable onSuccess, java.util.function.Consumer<Throwable> onError){
        RegistreCPN registreCPN_obj = new RegistreCPN();
        String formatJSON = new Gson().toJson(data);
        registreCPN_obj.matricule = data.get("visit_id").toString();
        registreCPN_obj.da = "inactive";
        registreCPN_obj.acp = formatJSON;
        registreCPN_obj.ect = "inactive";
        registreCPN_obj.date = Validators.get_date_time_en();
        String type_visite = data.get("t_visite").toString();
        executor.execute(() ->{
        try{
            //il faut proceder a la mise a jour de la visit
        List<Visits> less_visites = this.visitsDao.visits();
        for(Visits visite_x : less_visites){
            if (registreCPN_obj.matricule.equals(visite_x.matricule)){
                // Only a visit at niveau 1 advances to 2, and its end time is refreshed at the
                // same moment; at any other level both are left as they are.
                if(visite_x.niveau.equals("1")){
                    visite_x.date_fin = Validators.get_date_time_en();
                    visite_x.niveau = "2";
                }

                // A finished visit gets a modification timestamp, which marks an edit made after
                // completion.
                if(visite_x.statut.equals("finish")){visite_x.modification = Validators.get_date_time_en();}
                // Set on every submission, whatever the level.
                visite_x.type = type_visite;
                this.visitsDao.update(visite_x);
                break;
            }
        }
        // Started after the visit update on the worker thread; its outcome reaches the caller only
        // through the callbacks posted to the main looper.
        this.group.insert_acp_cpn(registreCPN_obj, new Runnable() {
            @Override
            public void run() {
                if(onSuccess != null){
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            }
        }, (Consumer<Throwable>) erreur ->{
            if(onError != null){
                new Handler(Looper.getMainLooper()).post(() -> onError.accept(erreur));
            }
                });}
        catch(Throwable e){
                if(onError!=null){
                  new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }});

    }

    /**
     * Records the examination and care plan stage in ect. A visit at niveau 2 is closed here:
     * statut finish, end time now, niveau 3.
     */
    public void send_examen_conduite (Map<String, Object> data, Runnable onSuccess, java.util.function.Consumer<Throwable> onError){
        RegistreCPN registreCPN_obj = new RegistreCPN();
        String formatJSON = new Gson().toJson(data);
        registreCPN_obj.matricule = data.get("visit_id").toString();
        registreCPN_obj.da = "inactive";
        registreCPN_obj.acp = "inactive";
        registreCPN_obj.ect = formatJSON;
        registreCPN_obj.date = Validators.get_date_time_en();

        executor.execute(() -> {
        try{
            //il faut proceder a la mise a jour de la visit
            List<Visits> less_visites = this.visitsDao.visits();
            for(Visits visite_x : less_visites){
                if (registreCPN_obj.matricule.equals(visite_x.matricule)){

                    // Checked before the closing branch sets statut, so the first close records no
                    // modification time and only a later edit of a finished visit does. A visit
                    // still at niveau 1 is saved without other changes.
                    if(visite_x.statut.equals("finish")){visite_x.modification = Validators.get_date_time_en();}
                    if(visite_x.niveau.equals("2")){
                        visite_x.statut = "finish";
                        visite_x.date_fin = Validators.get_date_time_en();
                        visite_x.niveau = "3";
                    }
                    this.visitsDao.update(visite_x);
                    break;
                }
            }
        // Started even when no visit matched visit_id, so the section is stored regardless.
        this.group.insert_ect_cpn(registreCPN_obj, new Runnable() {
            @Override
            public void run() {
                if(onSuccess != null){
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            }
        }, (Consumer<Throwable>) erreur ->{
            if(onError != null){
                new Handler(Looper.getMainLooper()).post(() -> onError.accept(erreur));
            }
        });}
        catch(Throwable e){
            if(onError!=null){
                new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
            }
        }});
    }

}
