/*
 * Sets up the app's local SQLite database through Room. It declares seven tables (patients, four
 * registers, visits and providers), builds them on a fresh database, and checks the stored
 * structure against the expected columns when Room asks for validation. It also hands out one
 * shared DAO object per query interface. Room drives the order: it takes the delegate from
 * createOpenDelegate, runs createAllTables or migrations, then onValidateSchema, then onOpen,
 * which starts the invalidation tracker. The same seven table names appear in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so a table added
 * to or removed from one of them must change in all five.
 */
package ci.sdigsante.bdd;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import ci.sdigsante.bdd.acc.RegistreACCDao;
import ci.sdigsante.bdd.acc.RegistreACCDao_Impl;
import ci.sdigsante.bdd.cc.RegistreCCDao;
import ci.sdigsante.bdd.cc.RegistreCCDao_Impl;
import ci.sdigsante.bdd.cpn.RegistreCPNDao;
import ci.sdigsante.bdd.cpn.RegistreCPNDao_Impl;
import ci.sdigsante.bdd.cro.RegistreCRODao;
import ci.sdigsante.bdd.cro.RegistreCRODao_Impl;
import ci.sdigsante.bdd.me.ProvidersDao;
import ci.sdigsante.bdd.me.ProvidersDao_Impl;
import ci.sdigsante.bdd.patients.PatientsDao;
import ci.sdigsante.bdd.patients.PatientsDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final Room implementation of AppDatabase: it supplies the schema, validation and lazily built
 * DAOs, and every DAO is constructed with this instance as its database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // This field and the seven below each cache one DAO and stay null until their getter first runs.
  // They are volatile so that a thread reading the field without taking the lock sees a fully
  // constructed DAO published from inside the synchronized block.
  private volatile PatientsDao _patientsDao;

  private volatile VisitDao _visitDao;

  private volatile VisitsDao _visitsDao;

  private volatile RegistreCCDao _registreCCDao;

  private volatile RegistreACCDao _registreACCDao;

  private volatile RegistreCPNDao _registreCPNDao;

  private volatile RegistreCRODao _registreCRODao;

  private volatile ProvidersDao _providersDao;

  // Builds the delegate Room uses to create, check and migrate the file; a new delegate is
  // returned on each call and holds no state of its own.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version. The first string is the identity hash, written
    // into room_master_table by createAllTables so later opens can compare it; the second string
    // is a separate hash that the delegate also carries.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(4, "1bdcf108a065158a272950121beabd71", "9ad7ca39e7c144120d541c1331bc7c5f") {
      // Runs on an empty database. IF NOT EXISTS makes each statement skip a table that already
      // exists, even one with an old shape. Every id is INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL
      // and every other column is nullable TEXT, so ages, dates and counts are all stored as
      // strings.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Each column list here must match, name for name and type for type, the expected map
        // built in onValidateSchema; for patients that is the 24 entries in _columnsPatients, and
        // any difference makes validation fail.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `patients` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `matricule` TEXT, `nom` TEXT, `prenoms` TEXT, `nom_complet` TEXT, `sexe` TEXT, `nationalite` TEXT, `age` TEXT, `cni` TEXT, `cmu` TEXT, `tel1` TEXT, `tel2` TEXT, `profession` TEXT, `statut_conjugal` TEXT, `res_habituelle` TEXT, `res_actuelle` TEXT, `gestante` TEXT, `assurance` TEXT, `recent_date` TEXT, `ethnie` TEXT, `scolarisation` TEXT, `prestataire` TEXT, `etablissement` TEXT, `date` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `registre_acc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `matricule` TEXT, `identite` TEXT, `arrivee` TEXT, `antecedents` TEXT, `indice` TEXT, `enfant` TEXT, `offre` TEXT, `iceo` TEXT, `rnn` TEXT, `aed` TEXT, `partogramme` TEXT, `som` TEXT, `date` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `registre_cro` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `matricule` TEXT, `da_cro` TEXT, `datas` TEXT, `date` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `registre_cc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `matricule` TEXT, `da` TEXT, `aai` TEXT, `eccp` TEXT, `ec` TEXT, `crp` TEXT, `ctt` TEXT, `date` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `registre_cpn` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `matricule` TEXT, `da` TEXT, `acp` TEXT, `ect` TEXT, `date` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `visits` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `matricule` TEXT, `registre` TEXT, `service` TEXT, `type` TEXT, `niveau` TEXT, `statut` TEXT, `patient` TEXT, `prestataire` TEXT, `etablissement` TEXT, `date_debut` TEXT, `date_fin` TEXT, `modification` TEXT, `v_month` TEXT, `date_x` TEXT)");
        // No foreign keys link these tables, so the order of the CREATE statements does not
        // matter.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `providers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `matricule` TEXT, `nom` TEXT, `prenoms` TEXT, `qualification` TEXT, `identifiant` TEXT, `mot_de_passe` TEXT, `code` TEXT, `services` TEXT, `statut` TEXT, `region` TEXT, `etat` TEXT, `district` TEXT)");
        // Bookkeeping table kept beside the entity tables; dropAllTables and clearAllTables leave
        // it alone.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id rewrites the same row on every run instead of adding
        // another, so the table keeps one stored hash; the value must equal the first hash given
        // to the delegate.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1bdcf108a065158a272950121beabd71')");
      }

      // Room calls this when it falls back to recreating the database. The list must name every
      // table from createAllTables: a table left behind would be skipped by CREATE TABLE IF NOT
      // EXISTS and keep its old columns, and validation would then fail.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `patients`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `registre_acc`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `registre_cro`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `registre_cc`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `registre_cpn`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `visits`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `providers`");
      }

      // Left empty, so a new database starts with all seven tables holding no rows.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Runs on each open, after creation or migration has finished.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking on this connection for the seven tables listed in
        // createInvalidationTracker, so observers of those tables are told when rows change.
        internalInitInvalidationTracker(connection);
      }

      // Runs before any migration step.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes the triggers Room keeps in sync with FTS tables so that migrations can alter
        // tables freely; none of the tables created above is an FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Left empty: with no FTS tables in this schema there are no triggers to put back after
      // migrating.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Checks the seven tables in a fixed order: patients, registre_acc, registre_cro,
      // registre_cc, registre_cpn, visits, providers. For each one it builds the expected
      // TableInfo, reads the real one from the connection and compares them with equals. It
      // returns at the first mismatch, so the message names only that table even if later ones
      // differ too; success needs all seven to match.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Initial capacity equals the column count, 24. Column arguments are name, type, notNull,
        // primary-key position, default value and origin. For example, id is ("INTEGER", notNull
        // true, position 1), matching "id INTEGER PRIMARY KEY ... NOT NULL"; every other column is
        // ("TEXT", false, 0), meaning nullable and not part of the key.
        final Map<String, TableInfo.Column> _columnsPatients = new HashMap<String, TableInfo.Column>(24);
        _columnsPatients.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("matricule", new TableInfo.Column("matricule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("nom", new TableInfo.Column("nom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("prenoms", new TableInfo.Column("prenoms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("nom_complet", new TableInfo.Column("nom_complet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("sexe", new TableInfo.Column("sexe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("nationalite", new TableInfo.Column("nationalite", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("cni", new TableInfo.Column("cni", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("cmu", new TableInfo.Column("cmu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("tel1", new TableInfo.Column("tel1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("tel2", new TableInfo.Column("tel2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("profession", new TableInfo.Column("profession", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("statut_conjugal", new TableInfo.Column("statut_conjugal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("res_habituelle", new TableInfo.Column("res_habituelle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("res_actuelle", new TableInfo.Column("res_actuelle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("gestante", new TableInfo.Column("gestante", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("assurance", new TableInfo.Column("assurance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("recent_date", new TableInfo.Column("recent_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("ethnie", new TableInfo.Column("ethnie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("scolarisation", new TableInfo.Column("scolarisation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("prestataire", new TableInfo.Column("prestataire", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("etablissement", new TableInfo.Column("etablissement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatients.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The patients table is expected to have no foreign keys and no indices.
        final Set<TableInfo.ForeignKey> _foreignKeysPatients = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPatients = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatients = new TableInfo("patients", _columnsPatients, _foreignKeysPatients, _indicesPatients);
        // Reads the columns, keys and indices that the database really holds. If the table is
        // missing, the column map comes back empty, equals is false, and the "Found" part of the
        // message shows no columns.
        final TableInfo _existingPatients = TableInfo.read(connection, "patients");
        if (!_infoPatients.equals(_existingPatients)) {
          // The message names the table, the entity class in brackets, then the expected and found
          // descriptions on their own lines; Room reports this text when the check fails.
          return new RoomOpenDelegate.ValidationResult(false, "patients(ci.sdigsante.bdd.patients.Patients).\n"
                  + " Expected:\n" + _infoPatients + "\n"
                  + " Found:\n" + _existingPatients);
        }
        // registre_acc: 14 columns, id plus 13 nullable TEXT fields, checked in the same way as
        // patients.
        final Map<String, TableInfo.Column> _columnsRegistreAcc = new HashMap<String, TableInfo.Column>(14);
        _columnsRegistreAcc.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("matricule", new TableInfo.Column("matricule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("identite", new TableInfo.Column("identite", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("arrivee", new TableInfo.Column("arrivee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("antecedents", new TableInfo.Column("antecedents", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("indice", new TableInfo.Column("indice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("enfant", new TableInfo.Column("enfant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("offre", new TableInfo.Column("offre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("iceo", new TableInfo.Column("iceo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("rnn", new TableInfo.Column("rnn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("aed", new TableInfo.Column("aed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("partogramme", new TableInfo.Column("partogramme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("som", new TableInfo.Column("som", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreAcc.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRegistreAcc = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRegistreAcc = new HashSet<TableInfo.Index>(0);
        // The table name must match the one in createAllTables exactly, because TableInfo.read
        // looks the table up by this string.
        final TableInfo _infoRegistreAcc = new TableInfo("registre_acc", _columnsRegistreAcc, _foreignKeysRegistreAcc, _indicesRegistreAcc);
        final TableInfo _existingRegistreAcc = TableInfo.read(connection, "registre_acc");
        if (!_infoRegistreAcc.equals(_existingRegistreAcc)) {
          return new RoomOpenDelegate.ValidationResult(false, "registre_acc(ci.sdigsante.bdd.acc.RegistreACC).\n"
                  + " Expected:\n" + _infoRegistreAcc + "\n"
                  + " Found:\n" + _existingRegistreAcc);
        }
        // registre_cro: 5 columns, id plus matricule, da_cro, datas and date.
        final Map<String, TableInfo.Column> _columnsRegistreCro = new HashMap<String, TableInfo.Column>(5);
        _columnsRegistreCro.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCro.put("matricule", new TableInfo.Column("matricule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCro.put("da_cro", new TableInfo.Column("da_cro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCro.put("datas", new TableInfo.Column("datas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCro.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRegistreCro = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRegistreCro = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegistreCro = new TableInfo("registre_cro", _columnsRegistreCro, _foreignKeysRegistreCro, _indicesRegistreCro);
        final TableInfo _existingRegistreCro = TableInfo.read(connection, "registre_cro");
        if (!_infoRegistreCro.equals(_existingRegistreCro)) {
          return new RoomOpenDelegate.ValidationResult(false, "registre_cro(ci.sdigsante.bdd.cro.RegistreCRO).\n"
                  + " Expected:\n" + _infoRegistreCro + "\n"
                  + " Found:\n" + _existingRegistreCro);
        }
        // registre_cc: 9 columns; capacity 9 matches the nine puts below.
        final Map<String, TableInfo.Column> _columnsRegistreCc = new HashMap<String, TableInfo.Column>(9);
        _columnsRegistreCc.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCc.put("matricule", new TableInfo.Column("matricule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCc.put("da", new TableInfo.Column("da", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCc.put("aai", new TableInfo.Column("aai", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCc.put("eccp", new TableInfo.Column("eccp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCc.put("ec", new TableInfo.Column("ec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCc.put("crp", new TableInfo.Column("crp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCc.put("ctt", new TableInfo.Column("ctt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCc.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRegistreCc = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRegistreCc = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegistreCc = new TableInfo("registre_cc", _columnsRegistreCc, _foreignKeysRegistreCc, _indicesRegistreCc);
        final TableInfo _existingRegistreCc = TableInfo.read(connection, "registre_cc");
        if (!_infoRegistreCc.equals(_existingRegistreCc)) {
          return new RoomOpenDelegate.ValidationResult(false, "registre_cc(ci.sdigsante.bdd.cc.RegistreCC).\n"
                  + " Expected:\n" + _infoRegistreCc + "\n"
                  + " Found:\n" + _existingRegistreCc);
        }
        // registre_cpn: 6 columns, id plus five TEXT fields.
        final Map<String, TableInfo.Column> _columnsRegistreCpn = new HashMap<String, TableInfo.Column>(6);
        _columnsRegistreCpn.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCpn.put("matricule", new TableInfo.Column("matricule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCpn.put("da", new TableInfo.Column("da", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCpn.put("acp", new TableInfo.Column("acp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCpn.put("ect", new TableInfo.Column("ect", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistreCpn.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRegistreCpn = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRegistreCpn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegistreCpn = new TableInfo("registre_cpn", _columnsRegistreCpn, _foreignKeysRegistreCpn, _indicesRegistreCpn);
        final TableInfo _existingRegistreCpn = TableInfo.read(connection, "registre_cpn");
        if (!_infoRegistreCpn.equals(_existingRegistreCpn)) {
          return new RoomOpenDelegate.ValidationResult(false, "registre_cpn(ci.sdigsante.bdd.cpn.RegistreCPN).\n"
                  + " Expected:\n" + _infoRegistreCpn + "\n"
                  + " Found:\n" + _existingRegistreCpn);
        }
        // visits: 15 columns. date_debut, date_fin, v_month and date_x are all TEXT like the rest,
        // so any date comparison is done on strings.
        final Map<String, TableInfo.Column> _columnsVisits = new HashMap<String, TableInfo.Column>(15);
        _columnsVisits.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("matricule", new TableInfo.Column("matricule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("registre", new TableInfo.Column("registre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("service", new TableInfo.Column("service", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("niveau", new TableInfo.Column("niveau", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("statut", new TableInfo.Column("statut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("patient", new TableInfo.Column("patient", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("prestataire", new TableInfo.Column("prestataire", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("etablissement", new TableInfo.Column("etablissement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("date_debut", new TableInfo.Column("date_debut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("date_fin", new TableInfo.Column("date_fin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("modification", new TableInfo.Column("modification", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("v_month", new TableInfo.Column("v_month", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisits.put("date_x", new TableInfo.Column("date_x", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVisits = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVisits = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisits = new TableInfo("visits", _columnsVisits, _foreignKeysVisits, _indicesVisits);
        final TableInfo _existingVisits = TableInfo.read(connection, "visits");
        if (!_infoVisits.equals(_existingVisits)) {
          // The class named in brackets sits in ci.sdigsante.bdd, while the other entity classes
          // named in these messages sit in sub-packages.
          return new RoomOpenDelegate.ValidationResult(false, "visits(ci.sdigsante.bdd.Visits).\n"
                  + " Expected:\n" + _infoVisits + "\n"
                  + " Found:\n" + _existingVisits);
        }
        // providers: 13 columns, all TEXT except id; this is the last table checked.
        final Map<String, TableInfo.Column> _columnsProviders = new HashMap<String, TableInfo.Column>(13);
        _columnsProviders.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("matricule", new TableInfo.Column("matricule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("nom", new TableInfo.Column("nom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("prenoms", new TableInfo.Column("prenoms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("qualification", new TableInfo.Column("qualification", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("identifiant", new TableInfo.Column("identifiant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("mot_de_passe", new TableInfo.Column("mot_de_passe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("services", new TableInfo.Column("services", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("statut", new TableInfo.Column("statut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("etat", new TableInfo.Column("etat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProviders.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysProviders = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesProviders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProviders = new TableInfo("providers", _columnsProviders, _foreignKeysProviders, _indicesProviders);
        final TableInfo _existingProviders = TableInfo.read(connection, "providers");
        if (!_infoProviders.equals(_existingProviders)) {
          return new RoomOpenDelegate.ValidationResult(false, "providers(ci.sdigsante.bdd.me.Providers).\n"
                  + " Expected:\n" + _infoProviders + "\n"
                  + " Found:\n" + _existingProviders);
        }
        // Reached only when all seven tables matched; a valid result carries no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Builds the change tracker Room uses to notify observers.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no FTS shadow tables and no views are declared. The varargs list that
    // follows names the tables to watch, and a table left out would never signal changes to
    // observers.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "patients","registre_acc","registre_cro","registre_cc","registre_cpn","visits","providers");
  }

  // Deletes every row from the seven entity tables but keeps the tables themselves and
  // room_master_table.
  @Override
  public void clearAllTables() {
    // The false argument tells Room that no table has foreign keys, so no foreign-key handling is
    // needed around the deletes.
    super.performClear(false, "patients","registre_acc","registre_cro","registre_cc","registre_cpn","visits","providers");
  }

  // Maps each of the eight DAO interfaces to the converter classes its implementation reports, so
  // Room can check that the required converters were provided. Each call builds a new map.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PatientsDao.class, PatientsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VisitDao.class, VisitDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VisitsDao.class, VisitsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RegistreCCDao.class, RegistreCCDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RegistreACCDao.class, RegistreACCDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RegistreCPNDao.class, RegistreCPNDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RegistreCRODao.class, RegistreCRODao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProvidersDao.class, ProvidersDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set: this database declares no auto-migration specs.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list whatever specs are passed in, because no automatic migrations are
  // declared for this schema.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking. The fast path returns the cached field without a lock. On the first
  // call the thread locks on this database and checks again, so two threads that race past the
  // first test still create a single PatientsDao_Impl and both get it.
  @Override
  public PatientsDao Patientsdao() {
    if (_patientsDao != null) {
      return _patientsDao;
    } else {
      synchronized(this) {
        // This second null test is needed because another thread may have created the DAO while
        // this one waited for the lock; without it the cached instance would be replaced.
        if(_patientsDao == null) {
          _patientsDao = new PatientsDao_Impl(this);
        }
        return _patientsDao;
      }
    }
  }

  // Same lazy pattern for VisitDao: one VisitDao_Impl, built on first use and shared afterward.
  @Override
  public VisitDao VisitDao() {
    if (_visitDao != null) {
      return _visitDao;
    } else {
      synchronized(this) {
        if(_visitDao == null) {
          _visitDao = new VisitDao_Impl(this);
        }
        return _visitDao;
      }
    }
  }

  // Same lazy pattern for VisitsDao, kept apart from VisitDao with its own field and instance.
  @Override
  public VisitsDao VisitsDao() {
    if (_visitsDao != null) {
      return _visitsDao;
    } else {
      synchronized(this) {
        if(_visitsDao == null) {
          _visitsDao = new VisitsDao_Impl(this);
        }
        return _visitsDao;
      }
    }
  }

  // Lazily creates the single RegistreCCDao_Impl under the database lock.
  @Override
  public RegistreCCDao RegistreCCDao() {
    if (_registreCCDao != null) {
      return _registreCCDao;
    } else {
      synchronized(this) {
        if(_registreCCDao == null) {
          _registreCCDao = new RegistreCCDao_Impl(this);
        }
        return _registreCCDao;
      }
    }
  }

  // Lazily creates the single RegistreACCDao_Impl, using the same check, lock and recheck steps.
  @Override
  public RegistreACCDao RegistreACCDao() {
    if (_registreACCDao != null) {
      return _registreACCDao;
    } else {
      synchronized(this) {
        if(_registreACCDao == null) {
          _registreACCDao = new RegistreACCDao_Impl(this);
        }
        return _registreACCDao;
      }
    }
  }

  // Lazily creates the single RegistreCPNDao_Impl.
  @Override
  public RegistreCPNDao RegistreCPNDao() {
    if (_registreCPNDao != null) {
      return _registreCPNDao;
    } else {
      synchronized(this) {
        if(_registreCPNDao == null) {
          _registreCPNDao = new RegistreCPNDao_Impl(this);
        }
        return _registreCPNDao;
      }
    }
  }

  // RegistreCRoDao returns the one cached RegistreCRODao_Impl and creates it on first use.
  @Override
  public RegistreCRODao RegistreCRoDao() {
    if (_registreCRODao != null) {
      return _registreCRODao;
    } else {
      synchronized(this) {
        if(_registreCRODao == null) {
          _registreCRODao = new RegistreCRODao_Impl(this);
        }
        return _registreCRODao;
      }
    }
  }

  // Lazily creates the single ProvidersDao_Impl; the lock on this database is shared by all eight
  // getters, so first-time creation of different DAOs runs one at a time.
  @Override
  public ProvidersDao ProvidersDao() {
    if (_providersDao != null) {
      return _providersDao;
    } else {
      synchronized(this) {
        if(_providersDao == null) {
          _providersDao = new ProvidersDao_Impl(this);
        }
        return _providersDao;
      }
    }
  }
}
