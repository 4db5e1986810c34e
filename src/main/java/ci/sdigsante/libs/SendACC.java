/*
 * Saves a visit's register sections to the local database, with one public send_* method per form
 * section. Each method turns the caller's map into JSON with Gson and stores it in one RegistreACC
 * column. Every other section column gets the marker "inactive", and the record is handed to
 * Group. send_identite also creates the Visits row and, for a new patient, the Patients row. The
 * other methods first advance the visit's niveau on one background thread, from 1 up to 10 when
 * sections arrive in the order identite, arrivee, antecedents, offre, iceo, aed, rnn, enfant, som,
 * partogramme; the last step marks the visit finish. Each non-null success or error callback is
 * posted to the Android main looper.
 */
package ci.sdigsante.libs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ci.sdigsante.bdd.AppDatabase;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.Visits;
import ci.sdigsante.bdd.VisitsDao;
import ci.sdigsante.bdd.acc.RegistreACC;
import ci.sdigsante.bdd.patients.Patients;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Holds no per-visit state: each call builds its own records from the map it receives, so one
 * instance can serve the sections of many visits.
 */
public class SendACC {

    private Context context;
    private Group group;
    private AppDatabase db;
    private VisitsDao visitsDao;
    /**
     * Single-threaded, so the queued visit updates of this instance run one at a time in the order
     * they were submitted. Two sections sent back to back for the same visit therefore cannot
     * interleave their read-modify-write of niveau.
     */
    private ExecutorService executor;
    /**
     * Used here only by send_identite, to remember the patient_id of the entry being filled.
     */
    private Sessions sessions;
    /**
     * Builds Group, the database handle and Sessions from the same context; the DAO comes from
     * that database so each send_* method can look up visits directly.
     */
    public SendACC(Context context) {
        this.context = context;
        this.group = new Group(context);
        this.db = AppDatabase.getDatabase(context);
        this.visitsDao = this.db.VisitsDao();
        executor  = Executors.newSingleThreadExecutor();
        sessions = new Sessions(context);
    }

    /**
     * Creates the first records of a register entry: a Visits row at niveau 1 with statut load, a
     * Patients row when the patient is new, and a RegistreACC row whose identite column holds the
     * whole map as JSON. The map must contain every key read below, each non-null, or toString
     * throws on the caller's thread before anything is written. The inserts are chained through
     * Group callbacks, so the visit is inserted only after the patient and the register row only
     * after the visit.
     */
    public void send_identite(Map<String,Object> data, final Runnable onSuccess, final Consumer<Throwable> onError) {
        final Visits visits = new Visits();

        // The visit matricule is the key every later send_* method uses to find this visit again.
        visits.matricule = data.get("visit_id").toString();
        visits.registre = data.get("provider_registre").toString();
        visits.service = data.get("provider_service").toString();
        visits.type = "inactive"; // type d'accouchement
        // Level 1 means the identity section is recorded; send_arrivee is the method that moves it
        // to 2.
        visits.niveau  = "1";
        // Stays load until send_partogramme finds niveau 9 and sets finish.
        visits.statut = "load";
        visits.patient = data.get("patient_id").toString();
        visits.prestataire = data.get("provider_id").toString();
        visits.etablissement = data.get("provider_code").toString();
        // Start and end both get the current time; send_partogramme overwrites date_fin when the
        // visit completes.
        visits.date_debut = Validators.get_date_time_en();
        visits.date_fin = Validators.get_date_time_en();
        visits.date_x = Validators.get_date_en();
        // Converts the age in years to months, so age "25" gives v_month "300". An age that is not
        // an integer throws NumberFormatException here, before any insert is tried.
        visits.v_month = String.valueOf(Integer.parseInt(data.get("age").toString()) * 12);

        // Splits the full name into the nom and prenoms entries used below, while nom_complet
        // keeps the unsplit string.
        Map<String, String> splitNom = Validators.decouper_nom_prenoms(data.get("noms").toString());

        // Passes the raw age with the unit label "An(s)" to Validators; the string it returns is
        // stored as the patient's age.
        final String age_string = Validators.get_month_by_age(data.get("age").toString(), "An(s)");
        final Patients patients = new Patients();
        patients.matricule = data.get("patient_id").toString();
        patients.nom = splitNom.get("nom");
        patients.prenoms = splitNom.get("prenoms");
        patients.nom_complet = data.get("noms").toString();
        // The sex is fixed here rather than read from the map.
        patients.sexe = "Feminin";
        patients.nationalite = data.get("nationalite").toString();
        patients.age = age_string;
        // cni and cmu are stored empty, while assurance and ethnie get the "inactive" marker.
        patients.cni = "";
        patients.cmu = "";
        patients.tel1 = data.get("tel_1").toString();
        patients.tel2 = data.get("tel_2").toString();
        patients.profession = data.get("profession").toString();
        patients.statut_conjugal = data.get("conjugal").toString();
        patients.res_habituelle = data.get("habituel").toString();
        patients.res_actuelle = data.get("actuel").toString();
        patients.gestante = data.get("gestante").toString();
        patients.assurance = "inactive";
        patients.recent_date = Validators.get_date_time_en();
        patients.ethnie = "inactive"; // ethnie
        patients.scolarisation = data.get("scolarisation").toString();
        patients.prestataire = data.get("provider_id").toString();
        patients.etablissement = data.get("provider_code").toString();
        patients.date = Validators.get_date_time_en();

        // Only the identite column carries data in this record. All the others hold "inactive",
        // the same marker every send_* method uses for the sections that call does not carry.
        final RegistreACC acc = new RegistreACC();
        // Serialized before the patient_id check, so for a new patient this JSON still holds "*"
        // and is rebuilt below.
        String identite = new Gson().toJson(data);
        acc.matricule = data.get("visit_id").toString();
        acc.partogramme = "inactive";
        acc.identite =  identite;
        acc.arrivee = "inactive";
        acc.antecedents = "inactive";
        acc.enfant = "inactive";
        acc.indice = "inactive";
        acc.offre = "inactive";
        acc.iceo = "inactive";
        acc.rnn = "inactive";
        acc.aed = "inactive";
        acc.som = "inactive";
        // The register row's date is taken when the record is built here, before Group is asked to
        // store it.
        acc.date = Validators.get_date_time_en();

        // The patients object is built in both branches, but only this branch inserts it; the
        // other branch uses only its matricule.
        if(data.get("patient_id").toString().equals("*")){
            /**
             * patientID vaut * signifie que le patient n'existe pas encore dans l'application
             * il faut alors générer un matricule pour le patient et l'enregistrer comme nouveau
             */

             final String mat = Validators.get_matricule_patient();
             // Maj du patient
                patients.matricule = mat;
             // Maj de la visite
                visits.patient = mat;
            // Maj de l'identite
                data.put("patient_id", mat);
                // Serializing again after the put makes the stored JSON carry the generated id
                // instead of "*". The put also changes the caller's own map, which must therefore
                // accept modification.
                identite = new Gson().toJson(data);
                acc.identite = identite;
            // Sauvegarde dans les Sessions
            sessions.setSessions("patient_id", mat);
            // SENT
            group.insert_patient(patients, new Runnable() {
                // Runs once the patient insert has succeeded; the visit insert starts only from
                // here.
                @Override
                public void run() {
                    // Sent Visit
                    visits.patient = mat;
                    group.insert_visits(visits, new Runnable() {
                        @Override
                        public void run() {
                            // Sent Identite
                            group.insert_identite_acc(acc, new Runnable() {
                                @Override
                                public void run() {
                                    // Reached only after the patient, visit and register rows have
                                    // all been inserted.
                                    if (onSuccess != null) {
                                        // Posting to the main looper runs the callback on the UI
                                        // thread, whatever thread Group calls back on.
                                        new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    if (onError != null) {
                                        // In this branch a register insert failure is passed to
                                        // the caller as the original throwable.
                                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(throwable));
                                    }
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (onError != null) {
                                // A visit insert failure is wrapped in a new exception whose
                                // message is the "zz =>" prefix plus the original's toString; the
                                // original is not attached as its cause.
                                Throwable e = new Exception("zz =>" + throwable.toString());
                                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                            }
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (onError != null) {
                        // A patient insert failure gets the "1 =>" prefix, and no visit or
                        // register insert follows it.
                        Throwable e = new Exception("1 =>" + throwable.toString());
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                }
            });
        }else{
            /**
             * patientID != * signifie que le patient existe déjà dans l'application
             */

            // Sauvegarde dans les Sessions
            sessions.setSessions("patient_id", patients.matricule);

            // Sent Visit
            group.insert_visits(visits, new Runnable() {
                @Override
                public void run() {
                    // Sent Identite
                    group.insert_identite_acc(acc, new Runnable() {
                        @Override
                        public void run() {
                            // For an existing patient, success needs only the visit and register
                            // inserts; no Patients row is written.
                            if (onSuccess != null) {
                                new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (onError != null) {
                                // The "q => " prefix marks a register insert failure in the
                                // existing-patient branch.
                                Throwable e = new Exception("q => " + throwable.toString());
                                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                            }
                        }
                    });

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (onError != null) {
                        // A visit insert failure here reaches the caller as a bare "x" message,
                        // without the original throwable's text.
                        Throwable e = new Exception("x");
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                }
            });
        }
    }

    /**
     * Stores the arrivee section and moves the visit from niveau 1 to 2. The record is built on
     * the caller's thread, so a missing visit_id throws there; the lookup, update and insert run
     * on the executor, where any throwable goes to onError. For example, a visit at "1" becomes
     * "2", while one already at "2" or above keeps its level but is still saved, and the register
     * row is still inserted.
     */
    public void send_arrivee(Map<String,Object> data, final  Runnable onSuccess, final Consumer<Throwable> onError) {
        // recherche de la visite pour mettre à jour le niveau

        final RegistreACC acc = new RegistreACC();
        // The whole map becomes the arrivee JSON, visit_id included.
        String arrivee = new Gson().toJson(data);

        acc.matricule = data.get("visit_id").toString();
        acc.partogramme = "inactive";
        acc.identite = "inactive";
        acc.arrivee = arrivee;
        acc.antecedents = "inactive";
        acc.enfant = "inactive";
        acc.indice = "inactive";
        acc.offre = "inactive";
        acc.iceo = "inactive";
        acc.rnn = "inactive";
        acc.aed = "inactive";
        acc.som = "inactive";
        acc.date = Validators.get_date_time_en();

        // DAO calls run off the calling thread, on the executor shared with every other send_*
        // method of this instance.
        executor.execute(() -> {
            try {
                // Loads every stored visit and scans them in a loop, so the cost grows with the
                // number of visits on the device.
                List<Visits> vis = visitsDao.visits();

                Visits visits;
                for (Visits v: vis){
                    // Only the first visit whose matricule equals visit_id is updated. If none
                    // matches, no visit changes, but the register row is still inserted.
                    if(acc.matricule.equals(v.matricule)){
                        visits = v;
                        // Advances only from the level just before this section, so a section sent
                        // out of order leaves niveau as it was.
                        if(v.niveau.equals("1")){
                            visits.niveau = "2";  // 1:identify fait
                        }
                        // A visit that is already finished gets a modification time, which records
                        // that a section changed after completion.
                        if(v.statut.equals("finish")){
                            visits.modification = Validators.get_date_time_en();
                        }
                        // Written even when neither field changed, for example when arrivee is
                        // sent again for a visit at niveau 2.
                        visitsDao.update(visits);
                        break;
                    }
                }

                // Requested from the executor thread after the visit update, so the level change
                // is written before the register insert is asked for.
                group.insert_arrivee_acc(acc, new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                        }
                    }
                }, e -> {
                    if (onError != null) {
                        // Group errors on this path reach the caller unwrapped, unlike the
                        // prefixed messages of send_identite.
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                });
            } catch (Throwable e) {
                // Any throwable from the lookup, the update or the insert call itself lands here,
                // for instance a visit whose niveau or statut is null, which makes equals throw.
                if (onError != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Same flow as send_arrivee for the antecedents section, moving niveau from 2 to 3.
     */
    public void send_antecedents(Map<String,Object> data, final Runnable onSuccess, final Consumer<Throwable> onError) {
        // recherche de la visite pour mettre à jour le niveau
        final RegistreACC acc = new RegistreACC();
        String antecedents = new Gson().toJson(data);

        acc.matricule = data.get("visit_id").toString();
        acc.partogramme = "inactive";
        acc.identite = "inactive";
        acc.arrivee = "inactive";
        acc.antecedents = antecedents;
        acc.enfant = "inactive";
        acc.indice = "inactive";
        acc.offre = "inactive";
        acc.iceo = "inactive";
        acc.rnn = "inactive";
        acc.aed = "inactive";
        acc.som = "inactive";
        acc.date = Validators.get_date_time_en();

        executor.execute(() -> {
            try {
                List<Visits> vis = visitsDao.visits();
                Visits visits;
                for (Visits v: vis){
                    if(acc.matricule.equals(v.matricule)){
                        visits = v;
                        // For example, niveau "2" becomes "3", while a visit still at "1" stays at
                        // "1".
                        if(v.niveau.equals("2")){
                            visits.niveau = "3"; // 2: arrivee fait
                        }
                        if(v.statut.equals("finish")){
                            visits.modification = Validators.get_date_time_en();
                        }
                        visitsDao.update(visits);
                        break;
                    }
                }
                group.insert_antecedents_acc(acc, new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                        }
                    }
                }, e -> {
                    if (onError != null) {
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                });
            } catch (Throwable e) {
                if (onError != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Same flow for the offre section; niveau 3 becomes 4.
     */
    public void send_offre(Map<String,Object> data, final Runnable onSuccess,final Consumer<Throwable> onError) {

        // recherche de la visite pour mettre à jour le niveau

        final RegistreACC acc = new RegistreACC();
        String offre = new Gson().toJson(data);

        acc.matricule = data.get("visit_id").toString();
        acc.partogramme = "inactive";
        acc.identite = "inactive";
        acc.arrivee = "inactive";
        acc.antecedents = "inactive";
        acc.enfant = "inactive";
        acc.indice = "inactive";
        acc.offre = offre;
        acc.iceo = "inactive";
        acc.rnn = "inactive";
        acc.aed = "inactive";
        acc.som = "inactive";
        acc.date = Validators.get_date_time_en();

        executor.execute(() -> {
            try {
                List<Visits> vis = visitsDao.visits();
                Visits visits;
                for (Visits v: vis){
                    if(acc.matricule.equals(v.matricule)){
                        visits = v;
                        // A visit at "3" becomes "4"; any other level is kept, but the visit row
                        // is still rewritten.
                        if(v.niveau.equals("3")) {
                            visits.niveau = "4"; // 3: antecedents fait
                        }
                        if(v.statut.equals("finish")){
                            visits.modification = Validators.get_date_time_en();
                        }
                        visitsDao.update(visits);
                        break;
                    }
                }
                group.insert_offre_acc(acc, new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                        }
                    }
                }, e -> {
                    if (onError != null) {
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                });
            } catch (Throwable e) {
                if (onError != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Same flow for the iceo section; niveau 4 becomes 5, which is the level send_aed expects.
     */
    public void send_iceo(Map<String,Object> data, final Runnable onSuccess, final Consumer<Throwable> onError) {
        // recherche de la visite pour mettre à jour le niveau

        final RegistreACC acc = new RegistreACC();
        String iceo = new Gson().toJson(data);

        acc.matricule = data.get("visit_id").toString();
        acc.partogramme = "inactive";
        acc.identite = "inactive";
        acc.arrivee = "inactive";
        acc.antecedents = "inactive";
        acc.enfant = "inactive";
        acc.indice = "inactive";
        acc.offre = "inactive";
        acc.iceo = iceo;
        acc.rnn = "inactive";
        acc.aed = "inactive";
        acc.som = "inactive";
        acc.date = Validators.get_date_time_en();

        executor.execute(() -> {
            try {
                final List<Visits> vis = visitsDao.visits();
                Visits visits;
                for (Visits v: vis){
                    if(acc.matricule.equals(v.matricule)){
                        visits = v;
                        // For example, "4" becomes "5", and a repeated iceo call on a visit at "5"
                        // leaves it at "5".
                        if(v.niveau.equals("4")){
                            visits.niveau = "5"; // 4: offre fait
                        }
                        if(v.statut.equals("finish")){
                            visits.modification = Validators.get_date_time_en();
                        }
                        visitsDao.update(visits);
                        break;
                    }
                }

                group.insert_iceo_acc(acc, new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                        }
                    }
                }, e -> {
                    if (onError != null) {
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                });
            } catch (Throwable e) {
                if (onError != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Same flow for the rnn section, with a level step from 6 to 7. The visit therefore advances
     * here only after send_aed has moved it to 6.
     */
    public void send_rnn(Map<String,Object> data, final Runnable onSuccess, final Consumer<Throwable> onError) {
        // recherche de la visite pour mettre à jour le niveau
        final RegistreACC acc = new RegistreACC();
        String rnn = new Gson().toJson(data);

        acc.matricule = data.get("visit_id").toString();
        acc.partogramme = "inactive";
        acc.identite = "inactive";
        acc.arrivee = "inactive";
        acc.antecedents = "inactive";
        acc.enfant = "inactive";
        acc.indice = "inactive";
        acc.offre = "inactive";
        acc.iceo = "inactive";
        acc.rnn = rnn;
        acc.aed = "inactive";
        acc.som = "inactive";
        acc.date = Validators.get_date_time_en();

        executor.execute(() -> {
            try {
                List<Visits> vis = visitsDao.visits();
                Visits visits;
                for (Visits v: vis){
                    if(acc.matricule.equals(v.matricule)){
                        visits = v;
                        // A visit at "5", with iceo recorded but aed not yet, keeps "5" here.
                        if(v.niveau.equals("6")) {
                            visits.niveau = "7"; // 6: aed fait
                        }
                        if(v.statut.equals("finish")){
                            visits.modification = Validators.get_date_time_en();
                        }
                        visitsDao.update(visits);
                        break;
                    }
                }
                group.insert_rnn_acc(acc, new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                        }
                    }
                }, e -> {
                    if (onError != null) {
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                });
            } catch (Throwable e) {
                if (onError != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Same flow for the enfant section; niveau 7 becomes 8 once rnn has been recorded.
     */
    public void send_enfant(Map<String,Object> data, final Runnable onSuccess,  final Consumer<Throwable> onError) {
        // recherche de la visite pour mettre à jour le niveau
        // 7: rnn fait

        final RegistreACC acc = new RegistreACC();
        String enfant = new Gson().toJson(data);

        acc.matricule = data.get("visit_id").toString();
        acc.partogramme = "inactive";
        acc.identite = "inactive";
        acc.arrivee = "inactive";
        acc.antecedents = "inactive";
        acc.enfant = enfant;
        acc.indice = "inactive";
        acc.offre = "inactive";
        acc.iceo = "inactive";
        acc.rnn = "inactive";
        acc.aed = "inactive";
        acc.som = "inactive";
        acc.date = Validators.get_date_time_en();

        executor.execute(() -> {
            try {
                List<Visits> vis = visitsDao.visits();
                Visits visits;
                for (Visits v: vis){
                    if(acc.matricule.equals(v.matricule)){
                        visits = v;
                        // For example, "7" becomes "8"; a visit still at "6" is left at "6".
                        if(v.niveau.equals("7")) {
                            visits.niveau = "8"; // 7: rnn fait
                        }
                        if(v.statut.equals("finish")){
                            visits.modification = Validators.get_date_time_en();
                        }
                        visitsDao.update(visits);
                        break;
                    }
                }

                // insertion dans la base de donnee locale
                group.insert_enfant_acc(acc, new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                        }
                    }
                }, e -> {
                    if (onError != null) {
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                });
            } catch (Throwable e) {
                if (onError != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Stores the aed section and moves niveau from 5 to 6. It also sets the visit type from the
     * map's mode_acc, replacing the "inactive" value that send_identite wrote.
     */
    public void send_aed(Map<String,Object> data, final Runnable onSuccess, final Consumer<Throwable> onError) {
        // recherche de la visite pour mettre à jour le niveau et le type
        final RegistreACC acc = new RegistreACC();
        String aed = new Gson().toJson(data);

        acc.matricule = data.get("visit_id").toString();
        acc.partogramme = "inactive";
        acc.identite = "inactive";
        acc.arrivee = "inactive";
        acc.antecedents = "inactive";
        acc.enfant =  "inactive";
        acc.indice = "inactive";
        acc.offre = "inactive";
        acc.iceo = "inactive";
        acc.rnn = "inactive";
        acc.aed = aed;
        acc.som = "inactive";
        acc.date = Validators.get_date_time_en();

        // Read on the caller's thread, so a missing mode_acc throws before the task is queued, and
        // nothing is written.
        final String val = data.get("mode_acc").toString();
        executor.execute(() -> {
            try {
                List<Visits> vis = visitsDao.visits();
                Visits visits;
                for (Visits v: vis){
                    if(acc.matricule.equals(v.matricule)){
                        visits = v;
                        if(v.niveau.equals("5")) {
                            visits.niveau = "6"; // 5: iceo fait
                        }
                        if(v.statut.equals("finish")){
                            visits.modification = Validators.get_date_time_en();
                        }
                        // Unlike niveau, type is overwritten on every aed call whatever the
                        // current level, so resending with a new mode_acc changes it.
                        visits.type = val; // type d'accouchement depuis le formulaire
                        visitsDao.update(visits);
                        break;
                    }
                }

                // insertion dans la base de donnee locale
                group.insert_aed_acc(acc, new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                        }
                    }
                }, e -> {
                    if (onError != null) {
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                });
            } catch (Throwable e) {
                if (onError != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Same flow for the som section; niveau 8 becomes 9, the level send_partogramme needs to
     * complete the visit.
     */
    public void send_som(Map<String,Object> data, final Runnable onSuccess, final Consumer<Throwable> onError) {
        // recherche de la visite pour mettre à jour le niveau
        final RegistreACC acc = new RegistreACC();
        String som = new Gson().toJson(data);

        acc.matricule = data.get("visit_id").toString();
        acc.partogramme = "inactive";
        acc.identite = "inactive";
        acc.arrivee = "inactive";
        acc.antecedents = "inactive";
        acc.enfant = "inactive";
        acc.indice = "inactive";
        acc.offre = "inactive";
        acc.iceo = "inactive";
        acc.rnn = "inactive";
        acc.aed =  "inactive";
        acc.som = som;
        acc.date = Validators.get_date_time_en();

        executor.execute(() -> {
            try {
                List<Visits> vis = visitsDao.visits();
                Visits visits;
                for (Visits v: vis){
                    if(acc.matricule.equals(v.matricule)){
                        visits = v;
                        // For example, "8" becomes "9", and a visit at "7" keeps "7".
                        if(v.niveau.equals("8")) {
                            visits.niveau = "9"; // 8: enfant fait
                        }

                        if(v.statut.equals("finish")){
                            visits.modification = Validators.get_date_time_en();
                        }
                        visitsDao.update(visits);
                        break;
                    }
                }

                // insertion dans la base de donnee locale
                group.insert_som_acc(acc, new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                        }
                    }
                }, e -> {
                    if (onError != null) {
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                });
            } catch (Throwable e) {
                if (onError != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Stores the partogramme section and closes the visit: at niveau 9 it becomes 10, statut turns
     * finish and date_fin gets the current time.
     */
    public void send_partogramme(Map<String,Object> data, final Runnable onSuccess, final Consumer<Throwable> onError) {
        final RegistreACC acc = new RegistreACC();
        String partogramme = new Gson().toJson(data);

        acc.matricule = data.get("visit_id").toString();
        acc.partogramme = partogramme;
        acc.identite = "inactive";
        acc.arrivee = "inactive";
        acc.antecedents = "inactive";
        acc.enfant = "inactive";
        acc.indice = "inactive";
        acc.offre = "inactive";
        acc.iceo = "inactive";
        acc.rnn = "inactive";
        acc.aed = "inactive";
        acc.som = "inactive";
        acc.date = Validators.get_date_time_en();

        executor.execute(() -> {
            try {
                List<Visits> vis = visitsDao.visits();
                Visits visits;
                for (Visits v: vis){
                    if(acc.matricule.equals(v.matricule)){
                        visits = v;
                        // Checked before the completion step below, so the call that first
                        // finishes a visit sets no modification time; only later calls on a
                        // finished visit do.
                        if(v.statut.equals("finish")){
                            visits.modification = Validators.get_date_time_en();
                        }
                        // For example, niveau "9" with statut "load" ends as niveau "10" with
                        // statut "finish". At any other level, statut and date_fin are left as
                        // they were.
                        if(v.niveau.equals("9")){
                            visits.niveau = "10"; // 9: som fait
                            // 10: processus complet
                            visits.statut = "finish";
                            visits.date_fin = Validators.get_date_time_en();
                        }
                        // One update carries the level, status, end date and modification changes
                        // together.
                        visitsDao.update(visits);
                        break;
                    }
                }

                // insertion dans la base de donnee locale
                group.insert_partogramme_acc(acc, new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            new android.os.Handler(android.os.Looper.getMainLooper()).post(onSuccess);
                        }
                    }
                }, e -> {
                    if (onError != null) {
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                    }
                });
            } catch (Throwable e) {
                if (onError != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }
}
