/*
 * Stores the stages of a CC consultation in the local database. One method writes the
 * administrative data and creates the visit, and four others each write one later section of the
 * same visit's RegistreCC row as JSON, keyed by the map's visit_id. Every method takes a Map of
 * form values, a success Runnable and an error Consumer, and posts both callbacks to the Android
 * main looper so UI code can run in them. The visit's niveau climbs from 1 to 5 as sections
 * arrive, each step only from the level before it, and the last stage marks the visit finished.
 * The later stages run their database work on one background thread per instance, so calls made
 * through one SendCC run in submission order.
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
import ci.sdigsante.bdd.cc.RegistreCC;
import ci.sdigsante.bdd.cc.RegistreCCDao;
import ci.sdigsante.bdd.patients.Patients;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Each instance builds its own Group, Sessions, DAOs and worker thread. Reuse one instance across
 * the stages of a visit; two instances have separate threads, so their calls are not ordered
 * against each other.
 */
public class SendCC {

    /**
     * Receives the patient_id of the visit being recorded, written during the administrative
     * stage.
     */
    private Sessions sessions;
    private Context context;
    private VisitDao visitDao;
    private AppDatabase db;
    private VisitsDao visitsDao;
    private Group group;
    private RegistreCCDao registreCCDao;
    /**
     * Single worker thread: the four later-stage methods queue onto it, so their visit lookups and
     * updates run one at a time, in call order.
     */
    private ExecutorService executor;
    /**
     * Opens the database through AppDatabase.getDatabase and takes the DAOs and the Group from it;
     * each call creates a new worker thread.
     */
    public SendCC(Context context){
        this.context = context;
        this.group = new Group(this.context);
        this.db = AppDatabase.getDatabase(context);
        this.visitDao = this.db.VisitDao();
        this.registreCCDao = this.db.RegistreCCDao();
        this.visitsDao = this.db.VisitsDao();
        this.executor = Executors.newSingleThreadExecutor();
        this.sessions = new Sessions(this.context);
    }

    /**
     * Records the first stage. It builds a Visits row at niveau 1 with statut load, a Patients
     * row, and a RegistreCC row whose da holds the whole map as JSON while the other sections stay
     * inactive. Every key read below must be present and non-null, or toString throws
     * NullPointerException on the calling thread before anything is written. Nothing here goes
     * through the executor; the Group inserts start from the calling thread.
     */
    public void send_donnees_administratives (Map<String, Object> data, Runnable onSuccess, java.util.function.Consumer<Throwable> onError){

        //"Visits"

        Visits visite_obj = new Visits();
        // visit_id keys the visit, this registry row and the lookup done by every later stage.
        visite_obj.matricule = data.get("visit_id").toString();
        visite_obj.registre = data.get("provider_registre").toString();
        visite_obj.service = data.get("provider_service").toString();
        // Placeholder until the antecedents stage sets the real visit type.
        visite_obj.type = "inactive";
        visite_obj.niveau = "1";
        visite_obj.statut = "load";
        visite_obj.patient = data.get("patient_id").toString();
        visite_obj.prestataire = data.get("provider_id").toString();
        visite_obj.etablissement = data.get("provider_code").toString();
        // Start and end are both set to now; send_conduite_tenir later overwrites date_fin when it
        // closes the visit.
        visite_obj.date_debut = Validators.get_date_time_en();
        visite_obj.date_fin = Validators.get_date_time_en();
        visite_obj.date_x = Validators.get_date_en();
        // Computed from the same two keys as the patient's age below.
        visite_obj.v_month = Validators.get_month_by_age(data.get("age_nombre").toString(), data.get("age_type").toString());


        // Splits the full name into the nom and prenoms entries read below.
        Map<String, String> noms_prenoms_patient = Validators.decouper_nom_prenoms(data.get("noms").toString());
        String age_patient_month = Validators.get_month_by_age(data.get("age_nombre").toString(), data.get("age_type").toString());
        Patients patient_obj = new Patients();
        // Provisional: replaced by a generated matricule when patient_id is "*".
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
        patient_obj.gestante = "inactive";
        patient_obj.assurance = data.get("cmu").toString();
        patient_obj.recent_date = Validators.get_date_time_en();
        patient_obj.ethnie = "inactive";
        patient_obj.scolarisation = data.get("scolarisation").toString();
        patient_obj.prestataire = data.get("provider_id").toString();
        patient_obj.etablissement = data.get("provider_code").toString();
        patient_obj.date = Validators.get_date_time_en();

        //"RegistreCC"

        RegistreCC registreCC_obj = new RegistreCC();
        // Serialised before the "*" check; that branch serialises again after rewriting
        // patient_id, so the stored JSON carries the generated id.
        String formatJSON = new Gson().toJson(data);
        registreCC_obj.matricule = data.get("visit_id").toString();
        registreCC_obj.da = formatJSON;
        // The later sections start as inactive; each later stage builds its own RegistreCC that
        // carries only its section.
        registreCC_obj.aai = "inactive";
        registreCC_obj.eccp = "inactive";
        registreCC_obj.ec = "inactive";
        registreCC_obj.crp = "inactive";
        registreCC_obj.ctt = "inactive";
        registreCC_obj.date = Validators.get_date_time_en();
        String patient_id = data.get("patient_id").toString();

        // A patient_id of "*" means a new patient. A matricule is generated and put into the
        // patient, the visit and the caller's own map, which is mutated, and the patient is
        // inserted before the visit. Example: data with patient_id "*" ends with patient_id set to
        // the get_matricule_patient value, in the map and in the JSON stored in da.
        if(patient_id.equals("*")){
            String matricule_patient = Validators.get_matricule_patient();
            patient_obj.matricule = matricule_patient;
            visite_obj.patient = matricule_patient;
            data.put("patient_id",matricule_patient);
            registreCC_obj.da = new Gson().toJson(data);
            // Stored in the session before the inserts start, so it is set even if an insert later
            // fails.
            this.sessions.setSessions("patient_id",matricule_patient);
            // Inserts are chained through success callbacks: the visit is inserted only after the
            // patient succeeds, and the registry row only after the visit, so a failure at any
            // step stops the later ones.
            this.group.insert_patient(patient_obj, new Runnable() {
                @Override
                public void run() {
                    group.insert_visits(visite_obj, new Runnable() {
                        @Override
                        public void run() {
                            group.insert_da_cc(registreCC_obj, new Runnable() {
                                @Override
                                public void run() {
                                    if(onSuccess != null){
                                        // Posted to the main looper so the caller's callback runs
                                        // on the UI thread, whatever thread Group calls back on.
                                        new Handler(Looper.getMainLooper()).post(onSuccess);
                                    }
                                }
                            }, new java.util.function.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // Each failure here reports a new Exception with a short fixed
                                    // message instead of the Throwable received, also posted to
                                    // the main thread.
                                    if (onError != null) {
                                        Throwable myException = new Exception("kk");
                                        new Handler(Looper.getMainLooper()).post(() -> onError.accept(myException));
                                    }
                                }
                            });
                        }
                    }, new java.util.function.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (onError != null) {
                                Throwable myException = new Exception("2");
                                new Handler(Looper.getMainLooper()).post(() -> onError.accept(myException));
                            }
                        }
                    });
                }
            }, new java.util.function.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (onError != null) {
                        Throwable myException = new Exception("1");
                        new Handler(Looper.getMainLooper()).post(() -> onError.accept(myException));
                    }
                }
            });
        }else{
            // Existing patient: no patient row is written, only the visit and then the registry
            // row.
            this.sessions.setSessions("patient_id",data.get("patient_id").toString());
            this.group.insert_visits(visite_obj, new Runnable() {
                @Override
                public void run() {
                    group.insert_da_cc(registreCC_obj, new Runnable() {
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
                                Throwable myException = new Exception("q");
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
     * Records the antecedents stage. The map goes as JSON into aai, and the matching visit gets
     * type_visite as its type and moves from niveau 1 to 2. visit_id and type_visite are read on
     * the calling thread, so a missing key throws there, outside the try block.
     */
    public void send_antecedents_informations (Map<String, Object> data, Runnable onSuccess, java.util.function.Consumer<Throwable> onError){
        String new_type_visits = data.get("type_visite").toString();
        RegistreCC registreCC_obj = new RegistreCC();
        String formatJSON = new Gson().toJson(data);
        registreCC_obj.matricule = data.get("visit_id").toString();
        registreCC_obj.aai = formatJSON;
        registreCC_obj.eccp = "inactive";
        registreCC_obj.ec = "inactive";
        registreCC_obj.crp = "inactive";
        registreCC_obj.ctt = "inactive";
        registreCC_obj.date = Validators.get_date_time_en();

        // Runs on the instance's worker thread. Any Throwable from the lookup, the update or
        // starting the insert is posted to onError on the main thread.
        executor.execute(() -> {
            try{
            //il faut proceder a la mise a jour de la visit
            List<Visits> less_visites = this.visitsDao.visits();
            for(Visits visite_x : less_visites){
                if (registreCC_obj.matricule.equals(visite_x.matricule)){
                    // The type is overwritten on every submission, even when niveau is already
                    // past 1.
                    visite_x.type = new_type_visits;
                    // Only a visit at niveau 1 advances, so resubmitting this section never moves
                    // niveau backwards; a visit at 3 stays at 3.
                    if(visite_x.niveau.equals("1")){visite_x.niveau = "2";}
                    // A visit already finished gets a modification timestamp, which marks an edit
                    // made after completion.
                    if(visite_x.statut.equals("finish")){visite_x.modification = Validators.get_date_time_en();}
                    this.visitsDao.update(visite_x);
                    // Stops at the first match, so at most one visit is updated per call.
                    break;
                }
            }


            // Runs after the visit update on the same thread, so the visit already reflects this
            // stage when the section insert starts.
            this.group.insert_aai_cc(registreCC_obj, new Runnable() {
                @Override
                public void run() {
                    if(onSuccess != null){
                        new Handler(Looper.getMainLooper()).post(onSuccess);
                    }
                }
            }, (Consumer<Throwable>) erreur -> {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(erreur));
                }
            });}
            catch(Throwable e){
                if(onError !=null){
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Records the clinical examination and vital signs stage in eccp. It uses the same lookup,
     * guard and modification rules as send_antecedents_informations but leaves the visit type
     * unchanged.
     */
    public void send_examen_clinique_constantes_physiques (Map<String, Object> data, Runnable onSuccess, java.util.function.Consumer<Throwable> onError){
        RegistreCC registreCC_obj = new RegistreCC();
        String formatJSON = new Gson().toJson(data);
        registreCC_obj.matricule = data.get("visit_id").toString();
        registreCC_obj.aai = "inactive";
        registreCC_obj.eccp = formatJSON;
        registreCC_obj.ec = "inactive";
        registreCC_obj.crp = "inactive";
        registreCC_obj.ctt = "inactive";
        registreCC_obj.date = Validators.get_date_time_en();
        executor.execute(() ->{
        try{
        //il faut proceder a la mise a jour de la visit
        List<Visits> less_visites = this.visitsDao.visits();
        for(Visits visite_x : less_visites){
            if (registreCC_obj.matricule.equals(visite_x.matricule)){
                // Example: niveau 2 becomes 3; a visit at 1, with antecedents not yet saved, or at
                // 4 is left as is.
                if(visite_x.niveau.equals("2")){visite_x.niveau = "3";}
                if(visite_x.statut.equals("finish")){visite_x.modification = Validators.get_date_time_en();}
                this.visitsDao.update(visite_x);
                break;
            }
        }
        this.group.insert_eccp_cc(registreCC_obj, new Runnable() {
            @Override
            public void run() {
                if(onSuccess != null){
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            }
        }, (Consumer<Throwable>) error ->{
            if(onError != null){
                new Handler(Looper.getMainLooper()).post(() -> onError.accept(error));
            }
        });}
        catch(Throwable e){
            if(onError!=null){
                new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
            }
        }});
    }

    /**
     * Records the complementary examination stage in ec and advances the matching visit from
     * niveau 3 to 4; visits at other levels keep their level.
     */
    public void send_examen_complementaire (Map<String, Object> data, Runnable onSuccess, java.util.function.Consumer<Throwable> onError){
        RegistreCC registreCC_obj = new RegistreCC();
        String formatJSON = new Gson().toJson(data);
        registreCC_obj.matricule = data.get("visit_id").toString();
        registreCC_obj.aai = "inactive";
        registreCC_obj.eccp = "inacrtive";
        registreCC_obj.ec = formatJSON;
        registreCC_obj.crp = "inactive";
        registreCC_obj.ctt = "inactive";
        registreCC_obj.date = Validators.get_date_time_en();
        executor.execute(() ->{
        try{
        //il faut proceder a la mise a jour de la visit
        List<Visits> less_visites = this.visitsDao.visits();
        for(Visits visite_x : less_visites){
            if (registreCC_obj.matricule.equals(visite_x.matricule)){
                if(visite_x.niveau.equals("3")){visite_x.niveau = "4";}
                if(visite_x.statut.equals("finish")){visite_x.modification = Validators.get_date_time_en();}
                this.visitsDao.update(visite_x);
                break;
            }
        }
        this.group.insert_ec_cc(registreCC_obj, new Runnable() {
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
     * Records the final stage in ctt and closes the visit. Unlike the other stages, niveau is set
     * to 5 and statut to finish whatever their current values.
     */
    public void send_conduite_tenir (Map<String, Object> data, Runnable onSuccess, java.util.function.Consumer<Throwable> onError){
        RegistreCC registreCC_obj = new RegistreCC();
        String formatJSON = new Gson().toJson(data);
        registreCC_obj.matricule = data.get("visit_id").toString();
        registreCC_obj.aai = "inactive";
        registreCC_obj.eccp = "inacrtive";
        registreCC_obj.ec = "inactive";
        registreCC_obj.crp = "inactive";
        registreCC_obj.ctt = formatJSON;
        registreCC_obj.date = Validators.get_date_time_en();

        executor.execute(() -> {
        try{
            //il faut proceder a la mise a jour de la visit
            List<Visits> less_visites = this.visitsDao.visits();
            for(Visits visite_x : less_visites){
                if (registreCC_obj.matricule.equals(visite_x.matricule)){
                    // Checked before statut is set below, so the first close of a visit records no
                    // modification time, while a later resubmission of a finished visit does.
                    if(visite_x.statut.equals("finish")){visite_x.modification = Validators.get_date_time_en();}
                    visite_x.niveau = "5";
                    visite_x.statut = "finish";
                    // Replaces the end time set at creation with the moment of closing; each
                    // resubmission moves it again.
                    visite_x.date_fin = Validators.get_date_time_en();
                    this.visitsDao.update(visite_x);
                    break;
                }
            }
            this.group.insert_ctt_cc(registreCC_obj, new Runnable() {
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
            if(onError != null){
                new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
            }
        }});
    }
}
