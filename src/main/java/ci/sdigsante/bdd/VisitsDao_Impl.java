/*
 * Implements VisitsDao over a RoomDatabase, running each call as a blocking database operation
 * through DBUtil.performBlocking. The constructor builds three adapters that hold the SQL for
 * insert, delete and update and copy a Visits object's fields into numbered statement parameters.
 * Each write method passes the object to one adapter. The two read methods prepare a SELECT, look
 * up each column's index by name, then step through the rows, building one Visits per row into a
 * list. Parameter numbers and column names must stay in step with the fields and @ColumnInfo names
 * in Visits.
 */
package ci.sdigsante.bdd;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class VisitsDao_Impl implements VisitsDao {
  // Database used by every method; each call gets its connection through it inside performBlocking
  // rather than keeping one in a field.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert, as are the two adapters below.
  private final EntityInsertAdapter<Visits> __insertAdapterOfVisits;

  private final EntityDeleteOrUpdateAdapter<Visits> __deleteAdapterOfVisits;

  private final EntityDeleteOrUpdateAdapter<Visits> __updateAdapterOfVisits;

  public VisitsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfVisits = new EntityInsertAdapter<Visits>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR ABORT makes a constraint failure, such as an id that already exists, abort the
        // statement and surface as an error. nullif(?, 0) turns an id of 0 into NULL so SQLite
        // assigns the next rowid: a new Visits with id 0 gets the next free key, while one with id
        // 7 is stored as 7 and fails if row 7 exists.
        return "INSERT OR ABORT INTO `visits` (`id`,`matricule`,`registre`,`service`,`type`,`niveau`,`statut`,`patient`,`prestataire`,`etablissement`,`date_debut`,`date_fin`,`modification`,`v_month`,`date_x`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Visits entity) {
        // Parameter 1 is the id, and parameters 2 to 15 follow the column list above in order;
        // each null field is bound as SQL NULL instead of text.
        statement.bindLong(1, entity.id);
        if (entity.matricule == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.matricule);
        }
        if (entity.registre == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.registre);
        }
        if (entity.service == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.service);
        }
        if (entity.type == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.type);
        }
        if (entity.niveau == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.niveau);
        }
        if (entity.statut == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.statut);
        }
        if (entity.patient == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.patient);
        }
        if (entity.prestataire == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.prestataire);
        }
        if (entity.etablissement == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.etablissement);
        }
        if (entity.date_debut == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.date_debut);
        }
        if (entity.date_fin == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.date_fin);
        }
        if (entity.modification == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.modification);
        }
        if (entity.v_month == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.v_month);
        }
        if (entity.date_x == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.date_x);
        }
      }
    };
    // Delete needs only the key, so this adapter binds a single parameter.
    this.__deleteAdapterOfVisits = new EntityDeleteOrUpdateAdapter<Visits>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id picks the row, so the other fields of the passed object are ignored; an id
        // with no matching row deletes nothing.
        return "DELETE FROM `visits` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Visits entity) {
        statement.bindLong(1, entity.id);
      }
    };
    // Update binds all fifteen columns as in insert, plus the id a second time for the WHERE
    // clause.
    this.__updateAdapterOfVisits = new EntityDeleteOrUpdateAdapter<Visits>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column, id included, is overwritten from the object; the row changed is the one
        // whose id equals the object's id, and an id with no row changes nothing.
        return "UPDATE OR ABORT `visits` SET `id` = ?,`matricule` = ?,`registre` = ?,`service` = ?,`type` = ?,`niveau` = ?,`statut` = ?,`patient` = ?,`prestataire` = ?,`etablissement` = ?,`date_debut` = ?,`date_fin` = ?,`modification` = ?,`v_month` = ?,`date_x` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Visits entity) {
        statement.bindLong(1, entity.id);
        if (entity.matricule == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.matricule);
        }
        if (entity.registre == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.registre);
        }
        if (entity.service == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.service);
        }
        if (entity.type == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.type);
        }
        if (entity.niveau == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.niveau);
        }
        if (entity.statut == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.statut);
        }
        if (entity.patient == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.patient);
        }
        if (entity.prestataire == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.prestataire);
        }
        if (entity.etablissement == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.etablissement);
        }
        if (entity.date_debut == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.date_debut);
        }
        if (entity.date_fin == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.date_fin);
        }
        if (entity.modification == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.modification);
        }
        if (entity.v_month == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.v_month);
        }
        if (entity.date_x == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.date_x);
        }
        // Parameter 16 fills the WHERE clause with the same id, so the update targets the row this
        // object's id names.
        statement.bindLong(16, entity.id);
      }
    };
  }

  @Override
  public void insert(final Visits visits) {
    // The flags mark a write, not read-only, run inside a transaction; the caller's thread waits
    // until it finishes.
    DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      __insertAdapterOfVisits.insert(_connection, visits);
      // The lambda returns null because the DAO method is void; the key the insert generates is
      // not passed back to the caller.
      return null;
    });
  }

  @Override
  public void delete(final Visits visits) {
    DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      // handle binds the id and runs the DELETE; the count of rows removed is not returned.
      __deleteAdapterOfVisits.handle(_connection, visits);
      return null;
    });
  }

  @Override
  public void update(final Visits visits) {
    DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      // As with delete, the count of rows changed is not returned, so a caller cannot tell whether
      // a row matched.
      __updateAdapterOfVisits.handle(_connection, visits);
      return null;
    });
  }

  @Override
  public List<Visits> visits() {
    final String _sql = "SELECT * FROM visits";
    // Passed as read-only and outside a transaction, since this runs a single SELECT.
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are looked up by name once per query rather than once per row; a missing column
        // throws, so a renamed column in Visits without a matching table change fails here.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "matricule");
        final int _columnIndexOfRegistre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "registre");
        final int _columnIndexOfService = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "service");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfNiveau = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "niveau");
        final int _columnIndexOfStatut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "statut");
        final int _columnIndexOfPatient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patient");
        final int _columnIndexOfPrestataire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prestataire");
        final int _columnIndexOfEtablissement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "etablissement");
        final int _columnIndexOfDateDebut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_debut");
        final int _columnIndexOfDateFin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_fin");
        final int _columnIndexOfModification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modification");
        final int _columnIndexOfVMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "v_month");
        final int _columnIndexOfDateX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_x");
        // An empty table yields an empty list, not null.
        final List<Visits> _result = new ArrayList<Visits>();
        // step() moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          final Visits _item;
          _item = new Visits();
          // The stored integer is read as a long and cast to the int field.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          // Each text column is checked with isNull first, so SQL NULL becomes a Java null rather
          // than text.
          if (_stmt.isNull(_columnIndexOfMatricule)) {
            _item.matricule = null;
          } else {
            _item.matricule = _stmt.getText(_columnIndexOfMatricule);
          }
          if (_stmt.isNull(_columnIndexOfRegistre)) {
            _item.registre = null;
          } else {
            _item.registre = _stmt.getText(_columnIndexOfRegistre);
          }
          if (_stmt.isNull(_columnIndexOfService)) {
            _item.service = null;
          } else {
            _item.service = _stmt.getText(_columnIndexOfService);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfNiveau)) {
            _item.niveau = null;
          } else {
            _item.niveau = _stmt.getText(_columnIndexOfNiveau);
          }
          if (_stmt.isNull(_columnIndexOfStatut)) {
            _item.statut = null;
          } else {
            _item.statut = _stmt.getText(_columnIndexOfStatut);
          }
          if (_stmt.isNull(_columnIndexOfPatient)) {
            _item.patient = null;
          } else {
            _item.patient = _stmt.getText(_columnIndexOfPatient);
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
          if (_stmt.isNull(_columnIndexOfDateDebut)) {
            _item.date_debut = null;
          } else {
            _item.date_debut = _stmt.getText(_columnIndexOfDateDebut);
          }
          if (_stmt.isNull(_columnIndexOfDateFin)) {
            _item.date_fin = null;
          } else {
            _item.date_fin = _stmt.getText(_columnIndexOfDateFin);
          }
          // A stored NULL here replaces the inactive default, because the field initializer ran
          // when the object was created, before this assignment.
          if (_stmt.isNull(_columnIndexOfModification)) {
            _item.modification = null;
          } else {
            _item.modification = _stmt.getText(_columnIndexOfModification);
          }
          if (_stmt.isNull(_columnIndexOfVMonth)) {
            _item.v_month = null;
          } else {
            _item.v_month = _stmt.getText(_columnIndexOfVMonth);
          }
          if (_stmt.isNull(_columnIndexOfDateX)) {
            _item.date_x = null;
          } else {
            _item.date_x = _stmt.getText(_columnIndexOfDateX);
          }
          _result.add(_item);
        }
        // The list holds rows in the order SQLite returns them; the SQL has no ORDER BY.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<Visits> visitsFull(final String prestataire) {
    // The prestataire value is bound as a parameter rather than joined into the SQL text.
    final String _sql = "SELECT * FROM visits WHERE visits.prestataire = ?";
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument binds NULL, and prestataire = NULL is never true in SQL, so the result
        // is then an empty list, not the rows whose prestataire is NULL.
        if (prestataire == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, prestataire);
        }
        // From here on, column lookup and row mapping are the same as in visits(); only the WHERE
        // binding above differs.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "matricule");
        final int _columnIndexOfRegistre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "registre");
        final int _columnIndexOfService = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "service");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfNiveau = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "niveau");
        final int _columnIndexOfStatut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "statut");
        final int _columnIndexOfPatient = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "patient");
        final int _columnIndexOfPrestataire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prestataire");
        final int _columnIndexOfEtablissement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "etablissement");
        final int _columnIndexOfDateDebut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_debut");
        final int _columnIndexOfDateFin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_fin");
        final int _columnIndexOfModification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modification");
        final int _columnIndexOfVMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "v_month");
        final int _columnIndexOfDateX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_x");
        final List<Visits> _result = new ArrayList<Visits>();
        while (_stmt.step()) {
          final Visits _item;
          _item = new Visits();
          // Every row returned has prestataire equal to the argument, since the filter ran in SQL.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfMatricule)) {
            _item.matricule = null;
          } else {
            _item.matricule = _stmt.getText(_columnIndexOfMatricule);
          }
          if (_stmt.isNull(_columnIndexOfRegistre)) {
            _item.registre = null;
          } else {
            _item.registre = _stmt.getText(_columnIndexOfRegistre);
          }
          if (_stmt.isNull(_columnIndexOfService)) {
            _item.service = null;
          } else {
            _item.service = _stmt.getText(_columnIndexOfService);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfNiveau)) {
            _item.niveau = null;
          } else {
            _item.niveau = _stmt.getText(_columnIndexOfNiveau);
          }
          if (_stmt.isNull(_columnIndexOfStatut)) {
            _item.statut = null;
          } else {
            _item.statut = _stmt.getText(_columnIndexOfStatut);
          }
          if (_stmt.isNull(_columnIndexOfPatient)) {
            _item.patient = null;
          } else {
            _item.patient = _stmt.getText(_columnIndexOfPatient);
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
          if (_stmt.isNull(_columnIndexOfDateDebut)) {
            _item.date_debut = null;
          } else {
            _item.date_debut = _stmt.getText(_columnIndexOfDateDebut);
          }
          if (_stmt.isNull(_columnIndexOfDateFin)) {
            _item.date_fin = null;
          } else {
            _item.date_fin = _stmt.getText(_columnIndexOfDateFin);
          }
          // As in visits(), a stored NULL overrides the field's inactive default.
          if (_stmt.isNull(_columnIndexOfModification)) {
            _item.modification = null;
          } else {
            _item.modification = _stmt.getText(_columnIndexOfModification);
          }
          if (_stmt.isNull(_columnIndexOfVMonth)) {
            _item.v_month = null;
          } else {
            _item.v_month = _stmt.getText(_columnIndexOfVMonth);
          }
          if (_stmt.isNull(_columnIndexOfDateX)) {
            _item.date_x = null;
          } else {
            _item.date_x = _stmt.getText(_columnIndexOfDateX);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closed in finally so the prepared statement is released on both the normal and the
        // exception path.
        _stmt.close();
      }
    });
  }

  // Returns an empty list: no column here needs a type converter, since each maps directly to an
  // int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
