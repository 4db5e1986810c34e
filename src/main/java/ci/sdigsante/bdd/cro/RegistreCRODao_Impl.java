/*
 * Implements the registre_cro operations over a RoomDatabase. The constructor builds one insert,
 * one delete and one update statement adapter. Each public method passes its work to
 * DBUtil.performBlocking, which runs it on a connection and blocks the calling thread until it
 * finishes. Writes run in a transaction on a writable connection. The read runs read-only and
 * turns each result row into a new RegistreCRO. The database handle and adapters are set once and
 * shared by every call.
 */
package ci.sdigsante.bdd.cro;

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
public final class RegistreCRODao_Impl implements RegistreCRODao {
  // Database whose connections every method borrows through DBUtil.performBlocking.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<RegistreCRO> __insertAdapterOfRegistreCRO;

  private final EntityDeleteOrUpdateAdapter<RegistreCRO> __deleteAdapterOfRegistreCRO;

  private final EntityDeleteOrUpdateAdapter<RegistreCRO> __updateAdapterOfRegistreCRO;

  public RegistreCRODao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfRegistreCRO = new EntityInsertAdapter<RegistreCRO>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif maps an id of 0 to NULL so SQLite assigns the key. Id 0 gets the next rowid,
        // while id 7 is stored as 7. If 7 already exists, ABORT fails the statement with an
        // exception.
        return "INSERT OR ABORT INTO `registre_cro` (`id`,`matricule`,`da_cro`,`datas`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final RegistreCRO entity) {
        // Positions follow the column list above. A null text field binds NULL, so bindText only
        // receives non-null values.
        statement.bindLong(1, entity.id);
        if (entity.matricule == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.matricule);
        }
        if (entity.da_cro == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.da_cro);
        }
        if (entity.datas == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.datas);
        }
        if (entity.date == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.date);
        }
      }
    };
    this.__deleteAdapterOfRegistreCRO = new EntityDeleteOrUpdateAdapter<RegistreCRO>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the key selects the row; an id matching no row deletes nothing.
        return "DELETE FROM `registre_cro` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final RegistreCRO entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfRegistreCRO = new EntityDeleteOrUpdateAdapter<RegistreCRO>() {
      @Override
      @NonNull
      protected String createQuery() {
        // entity.id fills both the SET and the WHERE key. The row therefore keeps its key while
        // matricule, da_cro, datas and date are replaced, and an unmatched id changes nothing.
        return "UPDATE OR ABORT `registre_cro` SET `id` = ?,`matricule` = ?,`da_cro` = ?,`datas` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final RegistreCRO entity) {
        statement.bindLong(1, entity.id);
        if (entity.matricule == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.matricule);
        }
        if (entity.da_cro == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.da_cro);
        }
        if (entity.datas == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.datas);
        }
        if (entity.date == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.date);
        }
        // Sixth parameter is the WHERE id, so it must stay last.
        statement.bindLong(6, entity.id);
      }
    };
  }

  @Override
  public void insert(final RegistreCRO item) {
    // false, true: writable connection inside a transaction, so a failing insert is rolled back.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfRegistreCRO.insert(_connection, item);
      return null;
    });
  }

  @Override
  public void delete(final RegistreCRO item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfRegistreCRO.handle(_connection, item);
      return null;
    });
  }

  @Override
  public void update(final RegistreCRO item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfRegistreCRO.handle(_connection, item);
      return null;
    });
  }

  @NonNull
  @Override
  public List<RegistreCRO> registre_cro() {
    final String _sql = "SELECT * FROM registre_cro";
    // true, false: read-only connection without a transaction, as nothing is written.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved by name once, before the loop. A missing column throws
        // instead of filling the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "matricule");
        final int _columnIndexOfDaCro = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "da_cro");
        final int _columnIndexOfDatas = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "datas");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final List<RegistreCRO> _result = new ArrayList<RegistreCRO>();
        // step() returns false past the last row, so an empty table gives an empty list.
        while (_stmt.step()) {
          final RegistreCRO _item;
          _item = new RegistreCRO();
          // The key is read as a long and narrowed to the int field.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          // SQL NULL stays Java null for each text column.
          if (_stmt.isNull(_columnIndexOfMatricule)) {
            _item.matricule = null;
          } else {
            _item.matricule = _stmt.getText(_columnIndexOfMatricule);
          }
          if (_stmt.isNull(_columnIndexOfDaCro)) {
            _item.da_cro = null;
          } else {
            _item.da_cro = _stmt.getText(_columnIndexOfDaCro);
          }
          if (_stmt.isNull(_columnIndexOfDatas)) {
            _item.datas = null;
          } else {
            _item.datas = _stmt.getText(_columnIndexOfDatas);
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
        // finally releases the statement even if a lookup or read throws.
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
