/*
 * Stores and reads health-record rows through DAOs taken from AppDatabase, running every database
 * call on one background thread and handing results back to the Android main thread. Most write
 * methods share one upsert pattern: load all rows of a table, find the first whose matricule
 * equals the argument's, copy chosen fields onto that stored row and update it, or else insert the
 * argument itself. The CPN, CC, CRO and ACC registers keep several named section fields per
 * matricule. Each section method writes only its own field, and when it creates the row it sets
 * the other section fields written here to "inactive". One single-thread executor per Group runs
 * the queued tasks in order, so a scan and the write that follows it never interleave with another
 * call on the same instance.
 */
package ci.sdigsante.bdd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import ci.sdigsante.bdd.acc.RegistreACC;
import ci.sdigsante.bdd.acc.RegistreACCDao;
import ci.sdigsante.bdd.cc.RegistreCC;
import ci.sdigsante.bdd.cc.RegistreCCDao;
import ci.sdigsante.bdd.cpn.RegistreCPN;
import ci.sdigsante.bdd.cpn.RegistreCPNDao;
import ci.sdigsante.bdd.cro.RegistreCRO;
import ci.sdigsante.bdd.cro.RegistreCRODao;
import ci.sdigsante.bdd.me.Providers;
import ci.sdigsante.bdd.me.ProvidersDao;
import ci.sdigsante.bdd.patients.Patients;
import ci.sdigsante.bdd.patients.PatientsDao;
import ci.sdigsante.libs.Validators;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds one DAO per table and a private executor. Every public method only queues work and returns
 * before the database is touched, so callers learn of completion, data or failure only through the
 * callbacks, and update_provider and delete_provider report nothing at all.
 */
public class Group {
    /**
     * Database handle from AppDatabase.getDatabase; it is read only in the constructor, to obtain
     * the DAOs below.
     */
    private AppDatabase db;
    private ProvidersDao providersDao;
    private PatientsDao patientsDao;
    private VisitsDao visitsDao;
    private VisitDao visitDao;
    private RegistreCCDao registreCCDao;
    private RegistreCPNDao registreCPNDao;
    private RegistreCRODao registreCRODao;
    private RegistreACCDao registreACCDao;
    /**
     * Created per instance with a single worker, so tasks from this Group run one after another in
     * the order they were queued. That ordering is what keeps each read-scan-then-write sequence
     * apart from other calls on this Group; two Group instances each have their own worker and do
     * not share it.
     */
    private ExecutorService executor;
    private Context context;


    public Group(Context context){
        this.context = context;
        db = AppDatabase.getDatabase(context);
        providersDao = db.ProvidersDao();
        // visitDao serves the VisitFull reads in get_visits and get_visit, while visitsDao serves
        // the Visits table that insert_visits writes and vists reads; they are two separate DAOs.
        visitDao = db.VisitDao();
        visitsDao = db.VisitsDao();

        patientsDao = db.Patientsdao();

        registreCCDao = db.RegistreCCDao();
        registreCRODao = db.RegistreCRoDao();
        registreCPNDao = db.RegistreCPNDao();
        registreACCDao = db.RegistreACCDao();

        // Because there is one worker, an insert queued before a read on the same Group has
        // finished by the time the read runs. A read issued right after insert_patient therefore
        // sees the new or updated row.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Result callback used by the get_ methods and vists. Each of them posts onResult through a
     * Handler on the main looper, so the result arrives on the main thread and may update views
     * directly.
     */
    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * Upsert keyed by matricule. The whole provider table is loaded and scanned in DAO order. The
     * first row whose matricule equals provider.matricule gets the twelve listed fields copied
     * onto it and is updated; if none matches, provider is inserted as given. Example: the table
     * holds matricules A and B. A call with B rewrites row B and inserts nothing, while a call
     * with C finishes the loop without a match and inserts C.
     */
    public void insert_provider(@NonNull Providers provider, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (Providers pro : providersDao.providers()) {
                    // equals is called on the argument's matricule, so a null matricule there
                    // throws NullPointerException, which the catch below turns into an onError
                    // post. A stored row with a null matricule just never matches.
                    if (provider.matricule.equals(pro.matricule)) {
                        pro.nom = provider.nom;
                        pro.identifiant = provider.identifiant;
                        pro.prenoms = provider.prenoms;
                        // At this point the two matricules already compare equal, so this
                        // assignment does not change which row the key identifies.
                        pro.matricule = provider.matricule;
                        pro.qualification = provider.qualification;
                        pro.mot_de_passe = provider.mot_de_passe;
                        pro.services = provider.services;
                        pro.code = provider.code;
                        pro.statut = provider.statut;
                        pro.etat = provider.etat;
                        pro.district = provider.district;
                        pro.region = provider.region;

                        // The stored object, carrying its own id, is what gets updated. The
                        // argument's id is never copied, so the row keeps the id that
                        // update_provider looks up.
                        providersDao.update(pro);
                        found = true;
                        // break stops at the first match: if several rows share a matricule, only
                        // the first in the DAO's order is refreshed and the others keep their old
                        // values.
                        break;
                    }
                }
                if (!found) {
                    // Also reached for an empty table, since the loop body never runs and found
                    // stays false.
                    providersDao.insert(provider);
                }
                if (onSuccess != null) {
                    // A fresh Handler on the main looper is built for each post; onSuccess runs on
                    // the main thread only after the DAO write has returned.
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }




    /**
     * Same scan-then-update-or-insert as insert_provider, keyed on the patient's matricule. On a
     * match, nineteen caller fields from nom through etablissement are copied onto the stored row,
     * the matricule itself stays as stored, and recent_date is handled separately.
     */
    public void insert_patient(@NonNull Patients patient, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (Patients _patient : patientsDao.getPatients()) {
                    if (patient.matricule.equals(_patient.matricule)) {
                        _patient.nom = patient.nom;
                        _patient.prenoms = patient.prenoms;
                        _patient.nom_complet = patient.nom_complet;
                        _patient.nationalite = patient.nationalite;
                        _patient.age = patient.age;
                        _patient.cni = patient.cni;
                        _patient.cmu = patient.cmu;
                        _patient.tel1 = patient.tel1;
                        _patient.tel2 = patient.tel2;
                        _patient.profession = patient.profession;
                        _patient.statut_conjugal = patient.statut_conjugal;
                        _patient.res_habituelle = patient.res_habituelle;
                        _patient.res_actuelle = patient.res_actuelle;
                        _patient.gestante = patient.gestante;
                        _patient.assurance = patient.assurance;
                        // recent_date is not taken from the argument. It is stamped with the
                        // current time from Validators.get_date_time_en, and only on this update
                        // path; a newly inserted patient keeps whatever recent_date the caller
                        // set.
                        _patient.recent_date = Validators.get_date_time_en();
                        _patient.ethnie = patient.ethnie;
                        _patient.scolarisation = patient.scolarisation;
                        _patient.prestataire = patient.prestataire;
                        _patient.etablissement = patient.etablissement;

                        patientsDao.update(_patient);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // Inserted unchanged: unlike the register methods further down, no field is
                    // given a default before the insert.
                    patientsDao.insert(patient);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }



    /**
     * Upsert on the Visits table keyed by matricule, but an existing row receives only v_month
     * from the argument. Every other caller field is ignored on update and is used only when the
     * row is new.
     */
    public void insert_visits(@NonNull Visits visit, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (Visits _visit : visitsDao.visits()) {
                    if (visit.matricule.equals(_visit.matricule)) {
                        _visit.v_month = visit.v_month;
                        // When the stored row's statut is the string finish, modification is
                        // stamped with the current time; any other statut leaves modification
                        // untouched. statut is dereferenced, so a matching row with a null statut
                        // throws, and the error reaches onError with no update made.
                        if (_visit.statut.equals("finish"))
                            _visit.modification = Validators.get_date_time_en();

                        visitsDao.update(_visit);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // The new visit goes in with its own statut and modification exactly as the
                    // caller set them.
                    visitsDao.insert(visit);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /////:: CPN

    public void insert_da_cpn(@NonNull RegistreCPN da, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        // Writes the da section of the CPN register for da.matricule. If a row exists, only its da
        // field is replaced and acp and ect are kept. Otherwise the argument is inserted after its
        // acp and ect are set to inactive. Example: calling this, then insert_acp_cpn, then
        // insert_ect_cpn with the same matricule M yields one row whose da, acp and ect each hold
        // the value from its own call.
        executor.execute(() -> {
            try {
                boolean found = false;
                // registre_cpn returns the table's rows and the match is found by a linear scan,
                // so each section call costs one pass over the register.
                for (RegistreCPN cpn : registreCPNDao.registre_cpn()) {
                    if (da.matricule.equals(cpn.matricule)) {
                        cpn.da = da.da;

                        registreCPNDao.update(cpn);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // These assignments change the caller's own object, not a copy, so after the
                    // call the passed RegistreCPN reads inactive for acp and ect.
                    da.acp = "inactive";
                    da.ect = "inactive";
                    registreCPNDao.insert(da);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    // Here the error is re-wrapped: onError receives a new Exception whose message
                    // is a fixed prefix followed by the original's toString. No cause is attached,
                    // so the original exception's type and stack trace do not reach the caller.
                    Throwable er = new Exception("jkj => " + e.toString());
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(er));
                }
            }
        });
    }

    /**
     * acp counterpart of insert_da_cpn: a matching row gets only acp replaced, and a new row is
     * inserted with da and ect set to inactive. Errors reach onError as thrown, without the
     * wrapping used in insert_da_cpn.
     */
    public void insert_acp_cpn(@NonNull RegistreCPN acp, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreCPN cpn : registreCPNDao.registre_cpn()) {
                    if (acp.matricule.equals(cpn.matricule)) {
                        cpn.acp = acp.acp;

                        registreCPNDao.update(cpn);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    acp.da = "inactive";
                    acp.ect = "inactive";
                    // Example: the first CPN call for a matricule arrives here with acp set. The
                    // stored row then has that acp, with da and ect inactive until their own
                    // methods run.
                    registreCPNDao.insert(acp);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }



    /**
     * ect section of the CPN register: a match gets only ect, and a new row is inserted with da
     * and acp set to inactive on the caller's object.
     */
    public void insert_ect_cpn(@NonNull RegistreCPN ect, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreCPN cpn : registreCPNDao.registre_cpn()) {
                    if (ect.matricule.equals(cpn.matricule)) {
                        // The other two sections of the stored row keep whatever earlier calls
                        // wrote, including values other than inactive.
                        cpn.ect = ect.ect;

                        registreCPNDao.update(cpn);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    ect.da = "inactive";
                    ect.acp = "inactive";
                    registreCPNDao.insert(ect);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /////:: CC
    public void insert_da_cc(@NonNull RegistreCC cc, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        // CC register version of the section upsert, with six section fields written here: da,
        // aai, eccp, ec, crp and ctt. An existing row for the matricule gets only da replaced; a
        // new row keeps the caller's da and has the other five set to inactive before the insert.
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreCC _cc : registreCCDao.registre_cc()) {
                    if (cc.matricule.equals(_cc.matricule)) {
                        // Only da is copied, so a later call here with a different da overwrites
                        // just this section and leaves the rest of the row alone.
                        _cc.da = cc.da;

                        registreCCDao.update(_cc);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    cc.aai = "inactive";
                    cc.eccp = "inactive";
                    cc.ec = "inactive";
                    cc.crp = "inactive";
                    cc.ctt = "inactive";
                    registreCCDao.insert(cc);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * aai section: a match gets only aai, and a new row is inserted with da, eccp, ec, crp and ctt
     * set to inactive.
     */
    public void insert_aai_cc(@NonNull RegistreCC cc, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreCC _cc : registreCCDao.registre_cc()) {
                    if (cc.matricule.equals(_cc.matricule)) {
                        _cc.aai = cc.aai;

                        registreCCDao.update(_cc);
                        found = true;
                        break;
                    }
                }
                // Reached when no stored CC row has this matricule, including when the table is
                // empty.
                if (!found) {
                    cc.da = "inactive";
                    cc.eccp = "inactive";
                    cc.ec = "inactive";
                    cc.crp = "inactive";
                    cc.ctt = "inactive";
                    registreCCDao.insert(cc);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }


    /**
     * eccp section: on a match only eccp is replaced; otherwise the caller's row is inserted with
     * the five other CC sections set to inactive.
     */
    public void insert_eccp_cc(@NonNull RegistreCC cc, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreCC _cc : registreCCDao.registre_cc()) {
                    if (cc.matricule.equals(_cc.matricule)) {
                        _cc.eccp = cc.eccp;

                        registreCCDao.update(_cc);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    cc.da = "inactive";
                    cc.aai = "inactive";
                    cc.ec = "inactive";
                    cc.crp = "inactive";
                    cc.ctt = "inactive";
                    registreCCDao.insert(cc);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }


    /**
     * ec section: a matching row takes only ec from the argument, and a new row gets da, aai,
     * eccp, crp and ctt set to inactive.
     */
    public void insert_ec_cc(@NonNull RegistreCC cc, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreCC _cc : registreCCDao.registre_cc()) {
                    if (cc.matricule.equals(_cc.matricule)) {
                        _cc.ec = cc.ec;

                        registreCCDao.update(_cc);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    cc.da = "inactive";
                    cc.aai = "inactive";
                    cc.eccp = "inactive";
                    cc.crp = "inactive";
                    cc.ctt = "inactive";
                    registreCCDao.insert(cc);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * ctt section: on a match only ctt is copied; a new row is inserted with da, aai, eccp, crp
     * and ec set to inactive.
     */
    public void insert_ctt_cc(@NonNull RegistreCC cc, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreCC _cc : registreCCDao.registre_cc()) {
                    if (cc.matricule.equals(_cc.matricule)) {
                        _cc.ctt = cc.ctt;

                        registreCCDao.update(_cc);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    cc.da = "inactive";
                    cc.aai = "inactive";
                    cc.eccp = "inactive";
                    cc.crp = "inactive";
                    cc.ec = "inactive";
                    // The caller's object, now carrying five inactive sections plus its own ctt,
                    // is the row inserted; no copy is made first.
                    registreCCDao.insert(cc);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }





    /////:: CRO

    public void insert_da_cro(@NonNull RegistreCRO da, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        // CRO rows carry two section fields here, da_cro and datas. This method writes da_cro: a
        // matching row gets da_cro replaced, and a new row is inserted with datas set to inactive.
        executor.execute(() -> {
            try {
                boolean found = false;
                // A linear scan over registre_cro finds the row; only the first row with the
                // matching matricule is touched.
                for (RegistreCRO cro : registreCRODao.registre_cro()) {
                    if (da.matricule.equals(cro.matricule)) {
                        cro.da_cro = da.da_cro;

                        registreCRODao.update(cro);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    da.datas = "inactive";
                    registreCRODao.insert(da);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }


    /**
     * Writes the datas section of the CRO register: a match gets only datas, and a new row is
     * inserted with da_cro set to inactive.
     */
    public void insert_datas_cro(@NonNull RegistreCRO data, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreCRO cro : registreCRODao.registre_cro()) {
                    if (data.matricule.equals(cro.matricule)) {
                        cro.datas = data.datas;

                        registreCRODao.update(cro);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    data.da_cro = "inactive";
                    // Example: if insert_datas_cro runs before insert_da_cro for matricule M, the
                    // row is created here with da_cro inactive. The later insert_da_cro call finds
                    // it and replaces only da_cro.
                    registreCRODao.insert(data);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }



    /////:: ACC

    public void insert_identite_acc(@NonNull RegistreACC bdd, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        // ACC rows have eleven section fields written in this file, and this method writes
        // identite. A match gets only identite replaced; on insert the other ten, from arrivee
        // through partogramme, are set to inactive. As in insert_da_cpn, failures reach onError
        // wrapped in a new Exception that carries only the prefixed text of the original.
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreACC acc : registreACCDao.registre_acc()) {
                    // bdd.matricule is dereferenced, so a null matricule on the argument fails
                    // here and goes to onError.
                    if (bdd.matricule.equals(acc.matricule)) {
                        acc.identite = bdd.identite;

                        registreACCDao.update(acc);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    bdd.arrivee = "inactive";
                    bdd.antecedents = "inactive";
                    bdd.enfant = "inactive";
                    bdd.indice = "inactive";
                    bdd.offre = "inactive";
                    bdd.iceo = "inactive";
                    bdd.rnn = "inactive";
                    bdd.aed = "inactive";
                    bdd.som = "inactive";
                    bdd.partogramme = "inactive";
                    registreACCDao.insert(bdd);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    Throwable er = new Exception("jkj => " + e.toString());
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(er));
                }
            }
        });
    }



    /**
     * arrivee section of the ACC register: a matching row gets only arrivee, and a new row is
     * inserted after its ten other section fields are set to inactive.
     */
    public void insert_arrivee_acc(@NonNull RegistreACC arrivee, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreACC bdd : registreACCDao.registre_acc()) {
                    if (arrivee.matricule.equals(bdd.matricule)) {
                        // The stored row's identite and other sections keep the values earlier
                        // section calls wrote; nothing else is copied from the argument.
                        bdd.arrivee = arrivee.arrivee;

                        registreACCDao.update(bdd);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    arrivee.identite = "inactive";
                    arrivee.antecedents = "inactive";
                    arrivee.enfant = "inactive";
                    arrivee.indice = "inactive";
                    arrivee.offre = "inactive";
                    arrivee.iceo = "inactive";
                    arrivee.rnn = "inactive";
                    arrivee.aed = "inactive";
                    arrivee.som = "inactive";
                    arrivee.partogramme = "inactive";
                    // Example: the first ACC call for matricule M lands here. The inserted row has
                    // arrivee from the caller and identite, antecedents, enfant, indice, offre,
                    // iceo, rnn, aed, som and partogramme all inactive, until later section calls
                    // replace them one at a time.
                    registreACCDao.insert(arrivee);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }


    /**
     * antecedents section: on a match only antecedents is replaced; otherwise the caller's row is
     * inserted with the ten other ACC sections set to inactive.
     */
    public void insert_antecedents_acc(@NonNull RegistreACC antecedents, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreACC bdd : registreACCDao.registre_acc()) {
                    if (antecedents.matricule.equals(bdd.matricule)) {
                        bdd.antecedents = antecedents.antecedents;

                        registreACCDao.update(bdd);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    antecedents.identite = "inactive";
                    antecedents.arrivee = "inactive";
                    antecedents.enfant = "inactive";
                    antecedents.indice = "inactive";
                    antecedents.offre = "inactive";
                    antecedents.iceo = "inactive";
                    antecedents.rnn = "inactive";
                    antecedents.aed = "inactive";
                    antecedents.som = "inactive";
                    antecedents.partogramme = "inactive";
                    registreACCDao.insert(antecedents);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }



    /**
     * offre section: a match gets only offre, and a new row is inserted with every other ACC
     * section listed below set to inactive.
     */
    public void insert_offre_acc(@NonNull RegistreACC offre, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreACC bdd : registreACCDao.registre_acc()) {
                    if (offre.matricule.equals(bdd.matricule)) {
                        bdd.offre = offre.offre;

                        registreACCDao.update(bdd);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    offre.identite = "inactive";
                    offre.arrivee = "inactive";
                    offre.antecedents = "inactive";
                    offre.enfant = "inactive";
                    offre.indice = "inactive";
                    offre.iceo = "inactive";
                    offre.rnn = "inactive";
                    offre.aed = "inactive";
                    offre.som = "inactive";
                    offre.partogramme = "inactive";
                    registreACCDao.insert(offre);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * iceo section of the ACC register, following the same rule: update only iceo on a match, or
     * insert with the other ten sections set to inactive.
     */
    public void insert_iceo_acc(@NonNull RegistreACC iceo, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreACC bdd : registreACCDao.registre_acc()) {
                    if (iceo.matricule.equals(bdd.matricule)) {
                        bdd.iceo = iceo.iceo;

                        registreACCDao.update(bdd);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    iceo.identite = "inactive";
                    iceo.arrivee = "inactive";
                    iceo.antecedents = "inactive";
                    iceo.enfant = "inactive";
                    iceo.indice = "inactive";
                    iceo.offre = "inactive";
                    iceo.rnn = "inactive";
                    iceo.aed = "inactive";
                    iceo.som = "inactive";
                    iceo.partogramme = "inactive";
                    registreACCDao.insert(iceo);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }


    /**
     * enfant section: on a match only enfant changes; a new row is created from the caller's
     * object with the remaining ten sections set to inactive.
     */
    public void insert_enfant_acc(@NonNull RegistreACC enfant, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreACC bdd : registreACCDao.registre_acc()) {
                    if (enfant.matricule.equals(bdd.matricule)) {
                        bdd.enfant = enfant.enfant;

                        registreACCDao.update(bdd);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    enfant.identite = "inactive";
                    enfant.arrivee = "inactive";
                    enfant.antecedents = "inactive";
                    enfant.indice = "inactive";
                    enfant.offre = "inactive";
                    enfant.iceo = "inactive";
                    enfant.rnn = "inactive";
                    enfant.aed = "inactive";
                    enfant.som = "inactive";
                    enfant.partogramme = "inactive";
                    registreACCDao.insert(enfant);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * rnn section: a matching row takes only rnn from the argument; otherwise the argument is
     * inserted with the ten other sections set to inactive.
     */
    public void insert_rnn_acc(@NonNull RegistreACC rnn, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreACC bdd : registreACCDao.registre_acc()) {
                    if (rnn.matricule.equals(bdd.matricule)) {
                        bdd.rnn = rnn.rnn;

                        registreACCDao.update(bdd);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    rnn.identite = "inactive";
                    rnn.arrivee = "inactive";
                    rnn.antecedents = "inactive";
                    rnn.enfant = "inactive";
                    rnn.indice = "inactive";
                    rnn.offre = "inactive";
                    rnn.iceo = "inactive";
                    rnn.aed = "inactive";
                    rnn.som = "inactive";
                    rnn.partogramme = "inactive";
                    registreACCDao.insert(rnn);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }


    /**
     * aed section: a match updates only aed, and a new row is inserted with identite through
     * partogramme, except aed, set to inactive.
     */
    public void insert_aed_acc(@NonNull RegistreACC aed, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreACC bdd : registreACCDao.registre_acc()) {
                    if (aed.matricule.equals(bdd.matricule)) {
                        bdd.aed = aed.aed;

                        registreACCDao.update(bdd);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    aed.identite = "inactive";
                    aed.arrivee = "inactive";
                    aed.antecedents = "inactive";
                    aed.enfant = "inactive";
                    aed.indice = "inactive";
                    aed.offre = "inactive";
                    aed.iceo = "inactive";
                    aed.rnn = "inactive";
                    aed.som = "inactive";
                    aed.partogramme = "inactive";
                    registreACCDao.insert(aed);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * som section: on a match only som is replaced; otherwise the row is inserted with the other
     * ten ACC sections set to inactive.
     */
    public void insert_som_acc(@NonNull RegistreACC som, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreACC bdd : registreACCDao.registre_acc()) {
                    if (som.matricule.equals(bdd.matricule)) {
                        bdd.som = som.som;

                        registreACCDao.update(bdd);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    som.identite = "inactive";
                    som.arrivee = "inactive";
                    som.antecedents = "inactive";
                    som.enfant = "inactive";
                    som.indice = "inactive";
                    som.offre = "inactive";
                    som.iceo = "inactive";
                    som.rnn = "inactive";
                    som.aed = "inactive";
                    som.partogramme = "inactive";
                    registreACCDao.insert(som);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }



    /**
     * partogramme section: a matching row receives only partogramme; a new row is inserted with
     * all ten other ACC sections set to inactive.
     */
    public void insert_partogramme_acc(@NonNull RegistreACC pm, Runnable onSuccess, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                boolean found = false;
                for (RegistreACC bdd : registreACCDao.registre_acc()) {
                    if (pm.matricule.equals(bdd.matricule)) {
                        bdd.partogramme = pm.partogramme;

                        registreACCDao.update(bdd);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    pm.identite = "inactive";
                    pm.arrivee = "inactive";
                    pm.antecedents = "inactive";
                    pm.enfant = "inactive";
                    pm.indice = "inactive";
                    pm.offre = "inactive";
                    pm.iceo = "inactive";
                    pm.rnn = "inactive";
                    pm.aed = "inactive";
                    pm.som = "inactive";
                    // The caller's pm object is mutated and then inserted, so it reads inactive
                    // for those ten fields after the call.
                    registreACCDao.insert(pm);
                }
                if (onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(onSuccess);
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }



    /**
     * Reads the VisitFull rows for matricule through getVisitsFull and hands the list to callback
     * on the main thread. With callback null the query still runs and its result is discarded.
     */
    public void get_visits(String matricule, Callback<List<VisitFull>> callback, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                List<VisitFull> result = visitDao.getVisitsFull(matricule);
                // Only the number of rows reaches the debug log, never a patient's data.
                Log.d("RESULT", "Visites : " + result.size());
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Asks getVisitFull for matricule, then keeps only the first element whose v_matricule equals
     * matricule exactly. callback therefore receives one VisitFull, or null when nothing matches,
     * and callers must handle null.
     */
    public void get_visit(String matricule, Callback<VisitFull> callback, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                // The filter calls equals on f.v_matricule, so an element with a null v_matricule
                // throws, and onError receives the error instead of callback receiving a result.
                // findFirst keeps the DAO's order when several elements match.
                VisitFull result = visitDao.getVisitFull(matricule).stream().filter(f->(f.v_matricule.equals(matricule))).findFirst().orElse(null);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }


    /**
     * Delivers the whole provider list, unfiltered and in the DAO's order; it is the same list
     * that insert_provider, update_provider and delete_provider scan.
     */
    public void get_provider(Callback<List<Providers>> callback, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                List<Providers> result = providersDao.providers();
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }


    /**
     * Returns Visits rows from visitsDao.visitsFull for matricule. These come from the table
     * insert_visits writes, not from the VisitFull objects of get_visits.
     */
    public void vists(String matricule, Callback<List<Visits>> callback, java.util.function.Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                List<Visits> result = visitsDao.visitsFull(matricule);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
                }
            } catch (Throwable e) {
                if (onError != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onError.accept(e));
                }
            }
        });
    }

    /**
     * Finds the provider by its numeric id field, not by matricule as insert_provider does, and
     * replaces only nom; every other field of sup is ignored. If no row has that id, nothing is
     * written.
     */
    public void update_provider(Providers sup,int id) {
        // This has no try/catch and no callbacks. The caller gets no signal that the update
        // finished or failed; submit keeps any exception in the unused Future, so a failure
        // does not end the app from the executor's worker thread.
        executor.submit(() -> {
            List<Providers> fulls = providersDao.providers();
            for (Providers s : fulls){
                if(s.id == id){
                    s.nom = sup.nom;
                    // break means only the first row with this id is updated, even if the scan
                    // could find more.
                    providersDao.update(s);
                    break;
                }
            }
        });
    }

    /**
     * Queued with submit and no callbacks, so the caller cannot tell whether a row was removed,
     * nothing matched, or the task failed. A null id throws inside the task, and submit holds that
     * exception in the discarded Future.
     */
    public void delete_provider(String id) {
        executor.submit(() -> {
            // The full provider table is loaded to find one row, so each delete costs one pass
            // over all providers.
            List<Providers> fulls = providersDao.providers();
            for (Providers s : fulls){
                // The argument named id is compared against matricule, not against the numeric id
                // used by update_provider. Only the first matching row is deleted. A stored
                // provider with a null matricule is passed over.
                if(id.equals(s.matricule)){
                    providersDao.delete(s);
                    break;
                }
            }
        });
    }


}
