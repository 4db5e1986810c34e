/*
 * Implements RegistreCCDao on the Room database given to the constructor, mapping RegistreCC
 * objects to and from registre_cc rows. Three adapters are built once, each holding an SQL string
 * and a bind method that copies entity fields into the statement's placeholders. insert, delete
 * and update each run one adapter as a blocking write inside a transaction. registre_cc runs a
 * blocking read-only SELECT and rebuilds one RegistreCC per row.
 */
package ci.sdigsante.bdd.cc;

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
public final class RegistreCCDao_Impl implements RegistreCCDao {
  // Every method here obtains its connection from this database through DBUtil.performBlocking.
  private final RoomDatabase __db;

  // Reused for every insert; its bind fills all nine placeholders.
  private final EntityInsertAdapter<RegistreCC> __insertAdapterOfRegistreCC;

  private final EntityDeleteOrUpdateAdapter<RegistreCC> __deleteAdapterOfRegistreCC;

  // Binds all nine columns and then the key again as the tenth placeholder.
  private final EntityDeleteOrUpdateAdapter<RegistreCC> __updateAdapterOfRegistreCC;

  public RegistreCCDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfRegistreCC = new EntityInsertAdapter<RegistreCC>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores NULL when id is 0, which lets SQLite pick a new key. For example, a
        // fresh RegistreCC with id 0 gets the next key, while id 3 is kept as 3 and aborts with a
        // constraint error if row 3 exists. The object's id is not updated afterwards.
        return "INSERT OR ABORT INTO `registre_cc` (`id`,`matricule`,`da`,`aai`,`eccp`,`ec`,`crp`,`ctt`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RegistreCC entity) {
        // Indexes follow the column list: 1 is id, 2 is matricule, 3 is da, and so on through 9
        // for date. Reordering the SQL columns requires matching changes here.
        statement.bindLong(1, entity.id);
        // A null field becomes SQL NULL; each text column below uses the same check.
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
        if (entity.aai == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.aai);
        }
        if (entity.eccp == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.eccp);
        }
        if (entity.ec == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.ec);
        }
        if (entity.crp == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.crp);
        }
        if (entity.ctt == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.ctt);
        }
        if (entity.date == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.date);
        }
      }
    };
    this.__deleteAdapterOfRegistreCC = new EntityDeleteOrUpdateAdapter<RegistreCC>() {
      @Override
      protected String createQuery() {
        // Only the key is used, and deleting an id that does not exist changes nothing and raises
        // no error.
        return "DELETE FROM `registre_cc` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RegistreCC entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfRegistreCC = new EntityDeleteOrUpdateAdapter<RegistreCC>() {
      @Override
      protected String createQuery() {
        // id is set to the value it is matched on, so the key stays the same while all eight text
        // columns are overwritten, with nulls clearing them.
        return "UPDATE OR ABORT `registre_cc` SET `id` = ?,`matricule` = ?,`da` = ?,`aai` = ?,`eccp` = ?,`ec` = ?,`crp` = ?,`ctt` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RegistreCC entity) {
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
        if (entity.aai == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.aai);
        }
        if (entity.eccp == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.eccp);
        }
        if (entity.ec == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.ec);
        }
        if (entity.crp == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.crp);
        }
        if (entity.ctt == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.ctt);
        }
        if (entity.date == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.date);
        }
        // The WHERE placeholder is bound to the same id as position 1.
        statement.bindLong(10, entity.id);
      }
    };
  }

  @Override
  public void insert(final RegistreCC registreCC) {
    // A write in a transaction that is rolled back if the insert throws; null is returned because
    // the method has no result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfRegistreCC.insert(_connection, registreCC);
      return null;
    });
  }

  @Override
  public void delete(final RegistreCC registreCC) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The affected-row count from handle is discarded, so a missing row goes unnoticed.
      __deleteAdapterOfRegistreCC.handle(_connection, registreCC);
      return null;
    });
  }

  @Override
  public void update(final RegistreCC registreCC) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // An update that matches no row also passes silently.
      __updateAdapterOfRegistreCC.handle(_connection, registreCC);
      return null;
    });
  }

  @Override
  public List<RegistreCC> registre_cc() {
    // There is no ORDER BY, so row order is not fixed.
    final String _sql = "SELECT * FROM registre_cc";
    // Read-only and without a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are found by name before stepping, and an absent column throws at this
        // point.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "matricule");
        final int _columnIndexOfDa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "da");
        final int _columnIndexOfAai = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "aai");
        final int _columnIndexOfEccp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eccp");
        final int _columnIndexOfEc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ec");
        final int _columnIndexOfCrp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "crp");
        final int _columnIndexOfCtt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ctt");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        // Returned empty when the table has no rows.
        final List<RegistreCC> _result = new ArrayList<RegistreCC>();
        while (_stmt.step()) {
          final RegistreCC _item = new RegistreCC();
          // The long key is narrowed to the int field.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          // Each text column is checked for NULL so it maps to Java null.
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
          if (_stmt.isNull(_columnIndexOfAai)) {
            _item.aai = null;
          } else {
            _item.aai = _stmt.getText(_columnIndexOfAai);
          }
          if (_stmt.isNull(_columnIndexOfEccp)) {
            _item.eccp = null;
          } else {
            _item.eccp = _stmt.getText(_columnIndexOfEccp);
          }
          if (_stmt.isNull(_columnIndexOfEc)) {
            _item.ec = null;
          } else {
            _item.ec = _stmt.getText(_columnIndexOfEc);
          }
          if (_stmt.isNull(_columnIndexOfCrp)) {
            _item.crp = null;
          } else {
            _item.crp = _stmt.getText(_columnIndexOfCrp);
          }
          if (_stmt.isNull(_columnIndexOfCtt)) {
            _item.ctt = null;
          } else {
            _item.ctt = _stmt.getText(_columnIndexOfCtt);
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
        // Runs even when reading fails, so the statement is always released.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An empty list, since no field needs a type converter.
    return Collections.emptyList();
  }
}
