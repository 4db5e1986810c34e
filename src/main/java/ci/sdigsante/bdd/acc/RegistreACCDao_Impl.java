/*
 * Implements RegistreACCDao by binding RegistreACC fields to SQL statements on the Room database
 * passed to the constructor. The constructor builds three adapters, each pairing an SQL string
 * with a bind method that fills its ? placeholders from one entity. insert, delete and update each
 * run one of those adapters as a write inside a transaction. registre_acc prepares a SELECT,
 * copies each row into a new RegistreACC by column name and returns the list. Each of the four
 * calls blocks the caller until the database work is done.
 */
package ci.sdigsante.bdd.acc;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class RegistreACCDao_Impl implements RegistreACCDao {
  // Every method borrows its connection from this database through DBUtil.performBlocking.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; its bind fills all fourteen
  // placeholders in column order.
  private final EntityInsertAdapter<RegistreACC> __insertAdapterOfRegistreACC;

  // Binds only the key, so the other field values on the object play no part in choosing the row.
  private final EntityDeleteOrUpdateAdapter<RegistreACC> __deleteAdapterOfRegistreACC;

  // Binds every column and then the key a second time for the WHERE clause.
  private final EntityDeleteOrUpdateAdapter<RegistreACC> __updateAdapterOfRegistreACC;

  public RegistreACCDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfRegistreACC = new EntityInsertAdapter<RegistreACC>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh key. For example, a
        // new RegistreACC() has id 0 and gets the next key, while id 5 is stored as 5. If row 5
        // already exists, OR ABORT makes the insert fail with a constraint error. The assigned key
        // is not written back into the object, so its id stays 0.
        return "INSERT OR ABORT INTO `registre_acc` (`id`,`matricule`,`identite`,`arrivee`,`antecedents`,`indice`,`enfant`,`offre`,`iceo`,`rnn`,`aed`,`partogramme`,`som`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RegistreACC entity) {
        // Placeholder indexes are 1-based and must follow the column list in the SQL: 1 is id, 2
        // is matricule, and so on through 14 for date. Shifting one index would store values in
        // the wrong columns.
        statement.bindLong(1, entity.id);
        // A null String is bound as SQL NULL rather than as text; the same check repeats for every
        // text column.
        if (entity.matricule == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.matricule);
        }
        if (entity.identite == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.identite);
        }
        if (entity.arrivee == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.arrivee);
        }
        if (entity.antecedents == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.antecedents);
        }
        if (entity.indice == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.indice);
        }
        if (entity.enfant == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.enfant);
        }
        if (entity.offre == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.offre);
        }
        if (entity.iceo == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.iceo);
        }
        if (entity.rnn == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.rnn);
        }
        if (entity.aed == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.aed);
        }
        if (entity.partogramme == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.partogramme);
        }
        if (entity.som == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.som);
        }
        if (entity.date == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.date);
        }
      }
    };
    this.__deleteAdapterOfRegistreACC = new EntityDeleteOrUpdateAdapter<RegistreACC>() {
      @Override
      protected String createQuery() {
        // If no row has that id, nothing is deleted and no error is raised.
        return "DELETE FROM `registre_acc` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RegistreACC entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfRegistreACC = new EntityDeleteOrUpdateAdapter<RegistreACC>() {
      @Override
      protected String createQuery() {
        // id appears in both SET and WHERE and is bound from the same field, so the key never
        // changes. Every other column is overwritten, and a null field clears its column to NULL.
        return "UPDATE OR ABORT `registre_acc` SET `id` = ?,`matricule` = ?,`identite` = ?,`arrivee` = ?,`antecedents` = ?,`indice` = ?,`enfant` = ?,`offre` = ?,`iceo` = ?,`rnn` = ?,`aed` = ?,`partogramme` = ?,`som` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RegistreACC entity) {
        // Positions 1 to 14 mirror the insert binding, and position 15 feeds the WHERE clause.
        statement.bindLong(1, entity.id);
        if (entity.matricule == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.matricule);
        }
        if (entity.identite == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.identite);
        }
        if (entity.arrivee == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.arrivee);
        }
        if (entity.antecedents == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.antecedents);
        }
        if (entity.indice == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.indice);
        }
        if (entity.enfant == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.enfant);
        }
        if (entity.offre == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.offre);
        }
        if (entity.iceo == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.iceo);
        }
        if (entity.rnn == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.rnn);
        }
        if (entity.aed == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.aed);
        }
        if (entity.partogramme == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.partogramme);
        }
        if (entity.som == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.som);
        }
        if (entity.date == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.date);
        }
        // This is the same value as position 1, so the row matched is the one whose key equals
        // entity.id. If no row matches, nothing changes and no error occurs.
        statement.bindLong(15, entity.id);
      }
    };
  }

  @Override
  public void insert(final RegistreACC registreACC) {
    // The flags mean not read-only and in a transaction, so the insert runs as a write and is
    // rolled back if it throws. The lambda returns null because there is no result to pass back.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfRegistreACC.insert(_connection, registreACC);
      return null;
    });
  }

  @Override
  public void delete(final RegistreACC registreACC) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle reports how many rows were affected, but that count is dropped here, so a caller
      // cannot tell whether a row was deleted.
      __deleteAdapterOfRegistreACC.handle(_connection, registreACC);
      return null;
    });
  }

  @Override
  public void update(final RegistreACC registreACC) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // As with delete, an update that matches zero rows passes silently because the affected
      // count is discarded.
      __updateAdapterOfRegistreACC.handle(_connection, registreACC);
      return null;
    });
  }

  @Override
  public List<RegistreACC> registre_acc() {
    // With no ORDER BY, rows come back in whatever order SQLite produces.
    final String _sql = "SELECT * FROM registre_acc";
    // Runs read-only and outside a transaction, unlike the three write methods.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Each column is located by name once, before the loop; a missing column throws here
        // instead of letting the code read the wrong one.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "matricule");
        final int _columnIndexOfIdentite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identite");
        final int _columnIndexOfArrivee = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrivee");
        final int _columnIndexOfAntecedents = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "antecedents");
        final int _columnIndexOfIndice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "indice");
        final int _columnIndexOfEnfant = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enfant");
        final int _columnIndexOfOffre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offre");
        final int _columnIndexOfIceo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iceo");
        final int _columnIndexOfRnn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rnn");
        final int _columnIndexOfAed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "aed");
        final int _columnIndexOfPartogramme = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "partogramme");
        final int _columnIndexOfSom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "som");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        // Stays empty, and is returned empty, when the table has no rows.
        final List<RegistreACC> _result = new ArrayList<RegistreACC>();
        // step() moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          final RegistreACC _item = new RegistreACC();
          // The key is read as a long and narrowed to the int field.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          // SQL NULL becomes Java null instead of calling getText on a null column; the same check
          // repeats for each text column.
          if (_stmt.isNull(_columnIndexOfMatricule)) {
            _item.matricule = null;
          } else {
            _item.matricule = _stmt.getText(_columnIndexOfMatricule);
          }
          if (_stmt.isNull(_columnIndexOfIdentite)) {
            _item.identite = null;
          } else {
            _item.identite = _stmt.getText(_columnIndexOfIdentite);
          }
          if (_stmt.isNull(_columnIndexOfArrivee)) {
            _item.arrivee = null;
          } else {
            _item.arrivee = _stmt.getText(_columnIndexOfArrivee);
          }
          if (_stmt.isNull(_columnIndexOfAntecedents)) {
            _item.antecedents = null;
          } else {
            _item.antecedents = _stmt.getText(_columnIndexOfAntecedents);
          }
          if (_stmt.isNull(_columnIndexOfIndice)) {
            _item.indice = null;
          } else {
            _item.indice = _stmt.getText(_columnIndexOfIndice);
          }
          if (_stmt.isNull(_columnIndexOfEnfant)) {
            _item.enfant = null;
          } else {
            _item.enfant = _stmt.getText(_columnIndexOfEnfant);
          }
          if (_stmt.isNull(_columnIndexOfOffre)) {
            _item.offre = null;
          } else {
            _item.offre = _stmt.getText(_columnIndexOfOffre);
          }
          if (_stmt.isNull(_columnIndexOfIceo)) {
            _item.iceo = null;
          } else {
            _item.iceo = _stmt.getText(_columnIndexOfIceo);
          }
          if (_stmt.isNull(_columnIndexOfRnn)) {
            _item.rnn = null;
          } else {
            _item.rnn = _stmt.getText(_columnIndexOfRnn);
          }
          if (_stmt.isNull(_columnIndexOfAed)) {
            _item.aed = null;
          } else {
            _item.aed = _stmt.getText(_columnIndexOfAed);
          }
          if (_stmt.isNull(_columnIndexOfPartogramme)) {
            _item.partogramme = null;
          } else {
            _item.partogramme = _stmt.getText(_columnIndexOfPartogramme);
          }
          if (_stmt.isNull(_columnIndexOfSom)) {
            _item.som = null;
          } else {
            _item.som = _stmt.getText(_columnIndexOfSom);
          }
          if (_stmt.isNull(_columnIndexOfDate)) {
            _item.date = null;
          } else {
            _item.date = _stmt.getText(_columnIndexOfDate);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closes the statement on every path, including when a column lookup or read throws.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because every field is an int or a String, so no type converters are
    // required.
    return Collections.emptyList();
  }
}
