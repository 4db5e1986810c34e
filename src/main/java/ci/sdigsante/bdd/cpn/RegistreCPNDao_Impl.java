/*
 * Implements the registre_cpn operations over a RoomDatabase. The constructor builds one insert,
 * one delete and one update statement adapter. Each public method hands its work to
 * DBUtil.performBlocking, which runs it on a database connection and blocks the calling thread
 * until it finishes. The three write methods run inside a transaction on a writable connection.
 * The read method runs read-only without a transaction and copies each result row into a new
 * RegistreCPN. The database handle and adapters are set once and shared by every call.
 */
package ci.sdigsante.bdd.cpn;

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
public final class RegistreCPNDao_Impl implements RegistreCPNDao {
  // Database whose connections every method borrows through DBUtil.performBlocking.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<RegistreCPN> __insertAdapterOfRegistreCPN;

  private final EntityDeleteOrUpdateAdapter<RegistreCPN> __deleteAdapterOfRegistreCPN;

  private final EntityDeleteOrUpdateAdapter<RegistreCPN> __updateAdapterOfRegistreCPN;

  public RegistreCPNDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfRegistreCPN = new EntityInsertAdapter<RegistreCPN>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite picks the key. A new record with id 0 gets
        // the next rowid, while id 5 is stored as 5. If 5 already exists, ABORT fails the
        // statement with an exception.
        return "INSERT OR ABORT INTO `registre_cpn` (`id`,`matricule`,`da`,`acp`,`ect`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final RegistreCPN entity) {
        // Parameter positions follow the column list in createQuery. Each text field binds NULL
        // when the Java field is null, so bindText only ever receives a non-null value.
        statement.bindLong(1, entity.id);
        if (entity.matricule == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.matricule);
        }
        if (entity.da == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.da);
        }
        if (entity.acp == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.acp);
        }
        if (entity.ect == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.ect);
        }
        if (entity.date == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.date);
        }
      }
    };
    this.__deleteAdapterOfRegistreCPN = new EntityDeleteOrUpdateAdapter<RegistreCPN>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the key decides which row goes. The other fields are ignored, and an id matching no
        // row deletes nothing.
        return "DELETE FROM `registre_cpn` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final RegistreCPN entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfRegistreCPN = new EntityDeleteOrUpdateAdapter<RegistreCPN>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The key is bound twice, as the new id and in the WHERE clause. Both take entity.id, so
        // the row keeps its key and only the four text columns and date change. An id matching no
        // row updates nothing.
        return "UPDATE OR ABORT `registre_cpn` SET `id` = ?,`matricule` = ?,`da` = ?,`acp` = ?,`ect` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final RegistreCPN entity) {
        statement.bindLong(1, entity.id);
        if (entity.matricule == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.matricule);
        }
        if (entity.da == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.da);
        }
        if (entity.acp == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.acp);
        }
        if (entity.ect == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.ect);
        }
        if (entity.date == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.date);
        }
        // Seventh parameter is the WHERE id, so it must stay last.
        statement.bindLong(7, entity.id);
      }
    };
  }

  @Override
  public void insert(final RegistreCPN item) {
    // The arguments false, true request a writable connection inside a transaction, so a failing
    // insert is rolled back.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfRegistreCPN.insert(_connection, item);
      return null;
    });
  }

  @Override
  public void delete(final RegistreCPN item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfRegistreCPN.handle(_connection, item);
      return null;
    });
  }

  @Override
  public void update(final RegistreCPN item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfRegistreCPN.handle(_connection, item);
      return null;
    });
  }

  @NonNull
  @Override
  public List<RegistreCPN> registre_cpn() {
    final String _sql = "SELECT * FROM registre_cpn";
    // The arguments true, false request a read-only connection with no transaction, since the
    // query only reads.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop. A missing column throws
        // rather than filling the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "matricule");
        final int _columnIndexOfDa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "da");
        final int _columnIndexOfAcp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "acp");
        final int _columnIndexOfEct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ect");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final List<RegistreCPN> _result = new ArrayList<RegistreCPN>();
        // step() returns false after the last row, so an empty table yields an empty list.
        while (_stmt.step()) {
          final RegistreCPN _item;
          _item = new RegistreCPN();
          // The key is read as a long and narrowed to the int field.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          // SQL NULL becomes Java null, not an empty string, for each text column.
          if (_stmt.isNull(_columnIndexOfMatricule)) {
            _item.matricule = null;
          } else {
            _item.matricule = _stmt.getText(_columnIndexOfMatricule);
          }
          if (_stmt.isNull(_columnIndexOfDa)) {
            _item.da = null;
          } else {
            _item.da = _stmt.getText(_columnIndexOfDa);
          }
          if (_stmt.isNull(_columnIndexOfAcp)) {
            _item.acp = null;
          } else {
            _item.acp = _stmt.getText(_columnIndexOfAcp);
          }
          if (_stmt.isNull(_columnIndexOfEct)) {
            _item.ect = null;
          } else {
            _item.ect = _stmt.getText(_columnIndexOfEct);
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
        // Closing in finally releases the statement even when a lookup or read throws.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, as every field is an int or a String.
    return Collections.emptyList();
  }
}
