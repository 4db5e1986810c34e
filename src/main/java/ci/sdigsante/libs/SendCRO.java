/*
 * Records a patient encounter locally in two phases, using Group's insert methods and the visits
 * DAO. send_donnees_administratives turns an administrative form map into a patient (only when the
 * id is "*"), a visit at level "1" with status "load", and a register entry that holds the form as
 * JSON in da_cro. send_compte_rendu_operatoire later stores the operative report JSON in datas and
 * moves the matching visit to level "2" with status "finish". Each outcome goes back to the caller
 * by posting onSuccess or onError to the main looper, and the current patient id is saved in
 * Sessions under "patient_id".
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
import ci.sdigsante.bdd.cro.RegistreCRO;
import ci.sdigsante.bdd.cro.RegistreCRODao;
import ci.sdigsante.bdd.patients.Patients;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class SendCRO {
    private Context context;
    private RegistreCRODao registreCRODao;
    private Group group;
    private AppDatabase db;
    private VisitDao visitDao;
    private VisitsDao visitsDao;
    private Sessions sessions;
    /**
     * Single worker thread, so report updates submitted by send_compte_rendu_operatoire run one at
     * a time, in submission order, rather than racing on the same visit row.
     */
    private ExecutorService executor;

    public SendCRO(Context context) {
        this.context = context;
        group = new Group(context);
        db = AppDatabase.getDatabase(context);
        visitDao = db.VisitDao();
        visitsDao = db.VisitsDao();
        executor = Executors.newSingleThreadExecutor();
        sessions = new Sessions(context);
    }

    /**
     * Every key read below must map to a non-null value, or toString throws NullPointerException
     * before anything is stored. The map must also accept put, because a "*" patient id is
     * replaced in place and the caller sees the new id afterwards.
     */
    public void send_donnees_administratives(Map<String, Object> param, Runnable onSuccess, Consumer<Throwable> onError) {
        Visits visits = new Visits();
        visits.matricule = param.get("visit_id").toString();
        visits.registre = param.get("provider_registre").toString();
        visits.service = param.get("provider_service").toString();
        // The placeholder type "inactive" is later replaced by the operation name, and level "1"
        // with status "load" is the state send_compte_rendu_operatoire looks for when it closes
        // the visit.
        visits.type = "inactive";
        visits.niveau = "1";
        visits.statut = "load";
        visits.patient = param.get("patient_id").toString();
        visits.prestataire = param.get("provider_id").toString();
        visits.etablissement = param.get("provider_code").toString();
        // Start and end get the same timestamp here; date_fin is overwritten when the operative
        // report closes the visit.
        visits.date_debut = Validators.get_date_time_en();
        visits.date_fin = Validators.get_date_time_en();
        visits.date_x = Validators.get_date_en();
        visits.v_month = Validators.get_month_by_age(param.get("age_nombre").toString(), param.get("age_type").toString());
        // Splits the full name into "nom" and "prenoms" entries used just below, while nom_complet
        // keeps the unsplit string.
        Map<String, String> gest = Validators.decouper_nom_prenoms(param.get("noms").toString());
        // Same call and arguments as for v_month, so the visit month and the patient age hold the
        // same result.
        String age = Validators.get_month_by_age(param.get("age_nombre").toString(), param.get("age_type").toString());
        Patients patients = new Patients();
        patients.matricule = param.get("patient_id").toString();
        patients.nom = gest.get("nom");
        patients.prenoms = gest.get("prenoms");
        patients.nom_complet = param.get("noms").toString();
        patients.sexe = param.get("sexe").toString();
        patients.nationalite = param.get("nationalite").toString();
        patients.age = age;
        patients.cni = param.get("cni").toString();
        patients.cmu = param.get("cmu").toString();
        patients.tel1 = param.get("tel_1").toString();
        patients.tel2 = param.get("tel_2").toString();
        patients.profession = param.get("profession").toString();
        patients.statut_conjugal = param.get("statut_conjugal").toString();
        patients.res_habituelle = param.get("res_habituel").toString();
        patients.res_actuelle = param.get("res_actuel").toString();
        patients.gestante = "inactive";
        patients.assurance = param.get("cmu").toString();
        patients.recent_date = Validators.get_date_time_en();
        patients.ethnie = "inactive";
        patients.scolarisation = param.get("scolarisation").toString();
        patients.prestataire = param.get("provider_id").toString();
        patients.etablissement = param.get("provider_code").toString();
        patients.date = Validators.get_date_time_en();
        RegistreCRO cro = new RegistreCRO();
        // Serialized before the patient-id check; the "*" branch rebuilds this JSON after
        // replacing the id, so da_cro never keeps the "*" placeholder.
        String gsonString = new Gson().toJson(param);
        cro.matricule = param.get("visit_id").toString();
        cro.da_cro = gsonString;
        // datas stays "inactive" until send_compte_rendu_operatoire stores the operative report.
        cro.datas = "inactive";
        cro.date = Validators.get_date_time_en();
        // A "*" patient id means there is no existing patient, so a new matricule is generated and
        // written to the patient, the visit, the param map and the session. Example: patient_id
        // "*" becomes generated id M, and the patient row, the visit, the da_cro JSON and the
        // session all carry M.
        if (param.get("patient_id").toString().equals("*")) {
            String matriculePatient = Validators.get_matricule_patient();
            patients.matricule = matriculePatient;
            visits.patient = matriculePatient;
            param.put("patient_id", matriculePatient);
            gsonString = new Gson().toJson(param);
            cro.da_cro = gsonString;
            sessions.setSessions("patient_id", matriculePatient);
            // The inserts are chained: the visit insert starts only from the patient insert's
            // Runnable, and the register insert only from the visit insert's. A step whose
            // Runnable is not run never starts the next insert.
            group.insert_patient(patients, new Runnable() {
                        @Override
                        public void run() {
                            group.insert_visits(visits, new Runnable() {
                                        @Override
                                        public void run() {
                                            group.insert_da_cro(cro, new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (onSuccess != null) {
                                                                // Posting to the main looper lets onSuccess touch
                                                                // views even when the insert callbacks run on
                                                                // another thread.
                                                                new Handler(Looper.getMainLooper()).post(onSuccess);
                                                            }
                                                        }
                                                    },
                                                    new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) {
                                                            if (onError != null) {
                                                                new Handler(Looper.getMainLooper()).post(() -> onError.accept(throwable));
                                                            }
                                                        }
                                                    });
                                        }
                                    },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            if (onError != null) {
                                                new Handler(Looper.getMainLooper()).post(() -> onError.accept(throwable));
                                            }
                                        }
                                    });
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (onError != null) {
                                // A patient-insert failure reaches the caller wrapped in an
                                // Exception with message "1" and the original as its cause. The
                                // visit and register steps in this branch pass their throwable
                                // through unchanged.
                                Throwable cCustom = new Exception("1", throwable);
                                new Handler(Looper.getMainLooper()).post(() -> onError.accept(cCustom));
                            }
                        }
                    });
        } else {
            // Existing patient: the id from the form is kept and stored in the session, and no
            // patient row is inserted.
            sessions.setSessions("patient_id", patients.matricule);
            group.insert_visits(visits, new Runnable() {
                        @Override
                        public void run() {
                            group.insert_da_cro(cro, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (onSuccess != null) {
                                                new Handler(Looper.getMainLooper()).post(onSuccess);
                                            }
                                        }
                                    },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            if (onError != null) {
                                                // In this branch each failure is replaced by a new
                                                // exception, with message "q" for the register
                                                // insert and "x" for the visit insert, so the
                                                // message shows which step failed.
                                                Throwable cCustom = new Exception("q");
                                                new Handler(Looper.getMainLooper()).post(() -> onError.accept(cCustom));
                                            }
                                        }
                                    });
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (onError != null) {
                                Throwable cCustom = new Exception("x");
                                new Handler(Looper.getMainLooper()).post(() -> onError.accept(cCustom));
                            }
                        }
                    });
        }
    }

    /**
     * Reads "visit_id" and "acte", plus "a_acte" when acte is "Autre chirurgie majeure". The whole
     * map is serialized into datas and da_cro is left "inactive", so this phase fills datas while
     * the administrative phase filled da_cro.
     */
    public void send_compte_rendu_operatoire(Map<String, Object> param, Runnable onSuccess, Consumer<Throwable> onError) {
        RegistreCRO cro = new RegistreCRO();
        String gsonString = new Gson().toJson(param);
        cro.matricule = param.get("visit_id").toString();
        cro.da_cro = "inactive";
        cro.datas = gsonString;
        cro.date = Validators.get_date_time_en();

        String acteValue = param.get("acte").toString();
        // Exact, case-sensitive match. Example: acte "Autre chirurgie majeure" with a_acte "X"
        // gives dataEntry "X", while any other acte such as "Y" is used as it is.
        boolean isAutreChirurgie = acteValue.equals("Autre chirurgie majeure");

        String dataEntry = isAutreChirurgie
                ? param.get("a_acte").toString()
                : param.get("acte").toString();

        // The database work runs on the executor thread, off the caller's thread, and every
        // callback is posted back to the main looper.
        executor.execute(() -> {
            try {
                // Loads every visit and updates only the first one with the report's matricule.
                // With no match nothing is updated, but the register insert below still runs.
                List<Visits> visits = visitsDao.visits();
                for (Visits item : visits) {
                    if (cro.matricule.equals(item.matricule)) {
                        // Checked before statut changes, so the first report on a level-1 visit
                        // sets no modification time, and a later report on a finished visit stamps
                        // it. Example: a first call goes load→finish and 1→2; a second call sees
                        // "finish", sets modification and leaves niveau at "2".
                        if (item.statut.equals("finish"))
                            item.modification = Validators.get_date_time_en();
                        item.type = dataEntry;
                        // Only a level-1 visit is closed; a visit at any other level just gets the
                        // new type.
                        if (item.niveau.equals("1")) {
                            item.statut = "finish";
                            item.date_fin = Validators.get_date_time_en();
                            item.niveau = "2";
                        }
                        visitsDao.update(item);
                        break;
                    }
                }

                // Runs after the visit update on the same worker thread, so onSuccess comes only
                // after the visit change has been written.
                group.insert_datas_cro(cro,
                        new Runnable() {
                            @Override
                            public void run() {
                                if (onSuccess != null)
                                    new Handler(Looper.getMainLooper()).post(onSuccess);
                            }
                        },
                        throwable -> {
                            if (onError != null)
                                new Handler(Looper.getMainLooper()).post(() -> onError.accept(throwable));
                        }
                );
            } catch (Throwable t) {
                if (onError != null)
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(t));
            }
        });
    }


}
