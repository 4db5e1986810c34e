/*
 * Maps `Patients` objects to and from the `patients` table through Room for the `PatientsDao`
 * interface. The constructor builds three reusable adapters that hold the SQL text and the rules
 * for binding fields. `insert`, `delete` and `update` each run one adapter inside a blocking
 * read-write transaction on `__db`. `getPatients` runs a read-only query outside a transaction and
 * turns every row into a new `Patients`. All column positions in the adapters and the column names
 * in the reader must stay in step with the table schema and with each other.
 */
package ci.sdigsante.bdd.patients;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Final implementation of `PatientsDao`; callers are meant to use the interface and not this
 * class. The suppressed warnings cover unchecked generics and deprecated Room APIs used inside.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientsDao_Impl implements PatientsDao {
  // Database every operation goes through; `DBUtil.performBlocking` uses it to get a connection
  // and to manage transactions.
  private final RoomDatabase __db;

  // Built once and reused by `insert`. It turns one `Patients` into a bound `INSERT` and runs it
  // on the connection it is given.
  private final EntityInsertAdapter<Patients> __insertAdapterOfPatients;

  // Used by `delete`. It binds only the entity's `id`, so the other fields of the passed object
  // play no part in which row is removed.
  private final EntityDeleteOrUpdateAdapter<Patients> __deleteAdapterOfPatients;

  // Used by `update`. It rewrites every column of the row whose `id` matches the entity's `id`.
  private final EntityDeleteOrUpdateAdapter<Patients> __updateAdapterOfPatients;

  // Does no database work itself; it only stores the database and creates the adapters. This means
  // constructing the DAO is cheap and may happen before the schema is opened.
  public PatientsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPatients = new EntityInsertAdapter<Patients>() {
      @Override
      protected @NonNull String createQuery() {
        // `nullif(?, 0)` turns an `id` of 0 into NULL, which lets the database assign the key. For
        // example, a new `Patients` left with `id` 0 gets the next free key, while `id` 7 is
        // stored as 7. `OR ABORT` makes a conflicting row, such as an existing id, fail the
        // statement and throw rather than replace that row.
        return "INSERT OR ABORT INTO `patients` (`id`,`matricule`,`nom`,`prenoms`,`nom_complet`,`sexe`,`nationalite`,`age`,`cni`,`cmu`,`tel1`,`tel2`,`profession`,`statut_conjugal`,`res_habituelle`,`res_actuelle`,`gestante`,`assurance`,`recent_date`,`ethnie`,`scolarisation`,`prestataire`,`etablissement`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @Nullable final Patients entity) {
        // Parameter positions here follow the column order in the query above: 1 is `id` and 2 to
        // 24 follow the listed columns. Adding or reordering a column means changing the SQL and
        // every index below together.
        statement.bindLong(1, entity.id);
        // Each text field is bound as SQL NULL when the Java field is null, and as text otherwise.
        // The same pattern repeats for all 23 text columns.
        if (entity.matricule == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.matricule);
        }
        if (entity.nom == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.nom);
        }
        if (entity.prenoms == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.prenoms);
        }
        if (entity.nom_complet == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.nom_complet);
        }
        if (entity.sexe == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.sexe);
        }
        if (entity.nationalite == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.nationalite);
        }
        // `age` is stored and read as text like the others, so values such as "42" are kept
        // exactly as the caller wrote them, with no numeric conversion.
        if (entity.age == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.age);
        }
        if (entity.cni == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.cni);
        }
        if (entity.cmu == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.cmu);
        }
        if (entity.tel1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.tel1);
        }
        if (entity.tel2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.tel2);
        }
        if (entity.profession == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.profession);
        }
        if (entity.statut_conjugal == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.statut_conjugal);
        }
        if (entity.res_habituelle == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.res_habituelle);
        }
        if (entity.res_actuelle == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.res_actuelle);
        }
        if (entity.gestante == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.gestante);
        }
        if (entity.assurance == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.assurance);
        }
        if (entity.recent_date == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.recent_date);
        }
        if (entity.ethnie == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.ethnie);
        }
        if (entity.scolarisation == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.scolarisation);
        }
        if (entity.prestataire == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.prestataire);
        }
        if (entity.etablissement == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.etablissement);
        }
        if (entity.date == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.date);
        }
      }
    };
    this.__deleteAdapterOfPatients = new EntityDeleteOrUpdateAdapter<Patients>() {
      @Override
      protected @NonNull String createQuery() {
        // Matches on `id` alone. If no row has that id, the statement changes nothing and raises
        // no error; the affected-row count from `handle` is discarded by `delete`.
        return "DELETE FROM `patients` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @Nullable final Patients entity) {
        // Position 1 is the single `?` in the `WHERE` clause.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfPatients = new EntityDeleteOrUpdateAdapter<Patients>() {
      @Override
      protected @NonNull String createQuery() {
        // Sets all 24 columns, including `id` itself, and then selects the row by `id` in the
        // `WHERE` clause. Both places receive the same `entity.id`, so the key never changes
        // through this statement. With `OR ABORT`, a constraint conflict fails the statement
        // instead of being resolved.
        return "UPDATE OR ABORT `patients` SET `id` = ?,`matricule` = ?,`nom` = ?,`prenoms` = ?,`nom_complet` = ?,`sexe` = ?,`nationalite` = ?,`age` = ?,`cni` = ?,`cmu` = ?,`tel1` = ?,`tel2` = ?,`profession` = ?,`statut_conjugal` = ?,`res_habituelle` = ?,`res_actuelle` = ?,`gestante` = ?,`assurance` = ?,`recent_date` = ?,`ethnie` = ?,`scolarisation` = ?,`prestataire` = ?,`etablissement` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @Nullable final Patients entity) {
        // Positions 1 to 24 are the `SET` values, in the same order as the insert binding.
        // Position 25 is the `WHERE id = ?` value.
        statement.bindLong(1, entity.id);
        if (entity.matricule == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.matricule);
        }
        if (entity.nom == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.nom);
        }
        if (entity.prenoms == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.prenoms);
        }
        if (entity.nom_complet == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.nom_complet);
        }
        if (entity.sexe == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.sexe);
        }
        if (entity.nationalite == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.nationalite);
        }
        if (entity.age == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.age);
        }
        if (entity.cni == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.cni);
        }
        if (entity.cmu == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.cmu);
        }
        if (entity.tel1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.tel1);
        }
        if (entity.tel2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.tel2);
        }
        if (entity.profession == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.profession);
        }
        if (entity.statut_conjugal == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.statut_conjugal);
        }
        if (entity.res_habituelle == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.res_habituelle);
        }
        if (entity.res_actuelle == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.res_actuelle);
        }
        if (entity.gestante == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.gestante);
        }
        if (entity.assurance == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.assurance);
        }
        if (entity.recent_date == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.recent_date);
        }
        if (entity.ethnie == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.ethnie);
        }
        if (entity.scolarisation == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.scolarisation);
        }
        if (entity.prestataire == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.prestataire);
        }
        if (entity.etablissement == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.etablissement);
        }
        if (entity.date == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.date);
        }
        // Binds the key a second time for the `WHERE` clause. Without this, parameter 25 would
        // stay unbound, and the statement would match no row.
        statement.bindLong(25, entity.id);
      }
    };
  }

  @Override
  public void insert(final Patients patients) {
    // The arguments select a read-write connection (`false` for read-only) inside a transaction
    // (`true`). If the adapter throws, for example on an abort conflict, the transaction does not
    // commit and the exception reaches the caller. The call blocks the calling thread until the
    // write finishes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The lambda returns null because `performBlocking` needs a value and insertion here reports
      // nothing back. Any generated id is not returned to the caller or written into `patients`.
      __insertAdapterOfPatients.insert(_connection, patients);
      return null;
    });
  }

  @Override
  public void delete(final Patients patients) {
    // Same blocking read-write transaction as `insert`. Only `patients.id` decides which row goes;
    // a missing id simply deletes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfPatients.handle(_connection, patients);
      return null;
    });
  }

  @Override
  public void update(final Patients patients) {
    // Same blocking read-write transaction as `insert`. The row is chosen by `patients.id`, and
    // every other column is overwritten with the object's fields, null fields included.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfPatients.handle(_connection, patients);
      return null;
    });
  }

  @Override
  public List<Patients> getPatients() {
    // Selects every column and every row with no ordering. Row order therefore follows whatever
    // the database returns and should not be relied on.
    final String _sql = "SELECT * FROM patients";
    // Read-only (`true`) and not in a transaction (`false`). The list is built completely before
    // it is returned, so the caller's thread waits for all rows.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are looked up by name once, before any row is read. This means the
        // physical column order of `SELECT *` does not matter. If a column is missing from the
        // table, this throws before a single row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "matricule");
        final int _columnIndexOfNom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nom");
        final int _columnIndexOfPrenoms = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prenoms");
        final int _columnIndexOfNomComplet = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nom_complet");
        final int _columnIndexOfSexe = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sexe");
        final int _columnIndexOfNationalite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nationalite");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfCni = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cni");
        final int _columnIndexOfCmu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cmu");
        final int _columnIndexOfTel1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tel1");
        final int _columnIndexOfTel2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tel2");
        final int _columnIndexOfProfession = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "profession");
        final int _columnIndexOfStatutConjugal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "statut_conjugal");
        final int _columnIndexOfResHabituelle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_habituelle");
        final int _columnIndexOfResActuelle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_actuelle");
        final int _columnIndexOfGestante = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gestante");
        final int _columnIndexOfAssurance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "assurance");
        final int _columnIndexOfRecentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recent_date");
        final int _columnIndexOfEthnie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ethnie");
        final int _columnIndexOfScolarisation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scolarisation");
        final int _columnIndexOfPrestataire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prestataire");
        final int _columnIndexOfEtablissement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "etablissement");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        // Starts empty, so a table with no rows yields an empty list rather than null.
        final List<Patients> _result = new ArrayList<Patients>();
        // `step()` moves to the next row and returns false once the rows run out. Each pass builds
        // one independent `Patients`.
        while (_stmt.step()) {
          final Patients _item;
          _item = new Patients();
          // The stored integer is narrowed to `int`. A value beyond the int range would wrap; for
          // example, 2147483648 would read back as -2147483648.
          _item.id = (int)(_stmt.getLong(_columnIndexOfId));
          // Each text column is checked for SQL NULL first, so an absent value comes back as a
          // Java null rather than a string. This mirrors the null binding used on insert and
          // update.
          if (_stmt.isNull(_columnIndexOfMatricule)) {
            _item.matricule = null;
          } else {
            _item.matricule = _stmt.getText(_columnIndexOfMatricule);
          }
          if (_stmt.isNull(_columnIndexOfNom)) {
            _item.nom = null;
          } else {
            _item.nom = _stmt.getText(_columnIndexOfNom);
          }
          if (_stmt.isNull(_columnIndexOfPrenoms)) {
            _item.prenoms = null;
          } else {
            _item.prenoms = _stmt.getText(_columnIndexOfPrenoms);
          }
          if (_stmt.isNull(_columnIndexOfNomComplet)) {
            _item.nom_complet = null;
          } else {
            _item.nom_complet = _stmt.getText(_columnIndexOfNomComplet);
          }
          if (_stmt.isNull(_columnIndexOfSexe)) {
            _item.sexe = null;
          } else {
            _item.sexe = _stmt.getText(_columnIndexOfSexe);
          }
          if (_stmt.isNull(_columnIndexOfNationalite)) {
            _item.nationalite = null;
          } else {
            _item.nationalite = _stmt.getText(_columnIndexOfNationalite);
          }
          if (_stmt.isNull(_columnIndexOfAge)) {
            _item.age = null;
          } else {
            _item.age = _stmt.getText(_columnIndexOfAge);
          }
          if (_stmt.isNull(_columnIndexOfCni)) {
            _item.cni = null;
          } else {
            _item.cni = _stmt.getText(_columnIndexOfCni);
          }
          if (_stmt.isNull(_columnIndexOfCmu)) {
            _item.cmu = null;
          } else {
            _item.cmu = _stmt.getText(_columnIndexOfCmu);
          }
          if (_stmt.isNull(_columnIndexOfTel1)) {
            _item.tel1 = null;
          } else {
            _item.tel1 = _stmt.getText(_columnIndexOfTel1);
          }
          if (_stmt.isNull(_columnIndexOfTel2)) {
            _item.tel2 = null;
          } else {
            _item.tel2 = _stmt.getText(_columnIndexOfTel2);
          }
          if (_stmt.isNull(_columnIndexOfProfession)) {
            _item.profession = null;
          } else {
            _item.profession = _stmt.getText(_columnIndexOfProfession);
          }
          if (_stmt.isNull(_columnIndexOfStatutConjugal)) {
            _item.statut_conjugal = null;
          } else {
            _item.statut_conjugal = _stmt.getText(_columnIndexOfStatutConjugal);
          }
          if (_stmt.isNull(_columnIndexOfResHabituelle)) {
            _item.res_habituelle = null;
          } else {
            _item.res_habituelle = _stmt.getText(_columnIndexOfResHabituelle);
          }
          if (_stmt.isNull(_columnIndexOfResActuelle)) {
            _item.res_actuelle = null;
          } else {
            _item.res_actuelle = _stmt.getText(_columnIndexOfResActuelle);
          }
          if (_stmt.isNull(_columnIndexOfGestante)) {
            _item.gestante = null;
          } else {
            _item.gestante = _stmt.getText(_columnIndexOfGestante);
          }
          if (_stmt.isNull(_columnIndexOfAssurance)) {
            _item.assurance = null;
          } else {
            _item.assurance = _stmt.getText(_columnIndexOfAssurance);
          }
          if (_stmt.isNull(_columnIndexOfRecentDate)) {
            _item.recent_date = null;
          } else {
            _item.recent_date = _stmt.getText(_columnIndexOfRecentDate);
          }
          if (_stmt.isNull(_columnIndexOfEthnie)) {
            _item.ethnie = null;
          } else {
            _item.ethnie = _stmt.getText(_columnIndexOfEthnie);
          }
          if (_stmt.isNull(_columnIndexOfScolarisation)) {
            _item.scolarisation = null;
          } else {
            _item.scolarisation = _stmt.getText(_columnIndexOfScolarisation);
          }
          if (_stmt.isNull(_columnIndexOfPrestataire)) {
            _item.prestataire = null;
          } else {
            _item.prestataire = _stmt.getText(_columnIndexOfPrestataire);
          }
          if (_stmt.isNull(_columnIndexOfEtablissement)) {
            _item.etablissement = null;
          } else {
            _item.etablissement = _stmt.getText(_columnIndexOfEtablissement);
          }
          if (_stmt.isNull(_columnIndexOfDate)) {
            _item.date = null;
          } else {
            _item.date = _stmt.getText(_columnIndexOfDate);
          }
          _result.add(_item);
        }
        // Returned while the statement is still open; the `finally` block closes it after the list
        // is already complete.
        return _result;
      } finally {
        // Runs on both success and failure, so a failed read or a thrown column lookup does not
        // leave the prepared statement open on the connection.
        _stmt.close();
      }
    });
  }

  // Returns an empty list because every mapped field goes through plain integer or text binding,
  // so no type converter is needed for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
