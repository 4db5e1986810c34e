package ci.sdigsante.bdd;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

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

/**
 * The app's local database; Room's generated AppDatabase_Impl implements it.
 */
@Database(entities = {Patients.class, RegistreACC.class, RegistreCRO.class, RegistreCC.class, RegistreCPN.class, Visits.class, Providers.class}, version = 4, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase INSTANCE;

    public abstract PatientsDao Patientsdao();

    public abstract VisitDao VisitDao();

    public abstract VisitsDao VisitsDao();

    public abstract RegistreCCDao RegistreCCDao();

    public abstract RegistreACCDao RegistreACCDao();

    public abstract RegistreCPNDao RegistreCPNDao();

    public abstract RegistreCRODao RegistreCRoDao();

    public abstract ProvidersDao ProvidersDao();

    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "sdigsante.db").build();
                }
            }
        }
        return INSTANCE;
    }
}
