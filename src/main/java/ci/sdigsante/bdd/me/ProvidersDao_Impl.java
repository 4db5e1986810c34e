/*
 * Implements ProvidersDao on top of a RoomDatabase. The constructor builds three adapters, each
 * pairing a fixed SQL statement with a bind method that copies Providers fields into numbered
 * parameters. Every DAO method runs its adapter or query through DBUtil.performBlocking on a
 * borrowed connection. Writes run on a writable connection inside a transaction. The read runs on
 * a read-only connection and turns each result row into a new Providers. Parameter positions in
 * each bind method must stay in step with the column list of the matching SQL string.
 */
package ci.sdigsante.bdd.me;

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
public final class ProvidersDao_Impl implements ProvidersDao {
  // Database whose connections insert, delete, update and providers() borrow, one call at a time,
  // through DBUtil.performBlocking.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Providers> __insertAdapterOfProviders;

  // Delete and update share the adapter type, whose handle method runs the statement for one
  // entity.
  private final EntityDeleteOrUpdateAdapter<Providers> __deleteAdapterOfProviders;

  private final EntityDeleteOrUpdateAdapter<Providers> __updateAdapterOfProviders;

  // Builds all three adapters up front, so each DAO call only binds values and runs an already
  // defined statement.
  public ProvidersDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfProviders = new EntityInsertAdapter<Providers>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict, such as an id already present, abort the statement
        // and surface as an exception. nullif(?, 0) turns an id of 0 into NULL so SQLite generates
        // the key: id 0 gets a new key, while id 5 is tried as 5 and aborts if that key is taken.
        return "INSERT OR ABORT INTO `providers` (`id`,`matricule`,`nom`,`prenoms`,`qualification`,`identifiant`,`mot_de_passe`,`code`,`services`,`statut`,`region`,`etat`,`district`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Providers entity) {
        // Position 1 is the id; positions 2 to 13 follow the column list of the INSERT in the same
        // order.
        statement.bindLong(1, entity.id);
        // Each text field is tested for null first, so a null Java field is stored as SQL NULL
        // through bindNull instead of being passed to bindText.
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
        if (entity.qualification == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.qualification);
        }
        if (entity.identifiant == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.identifiant);
        }
        if (entity.mot_de_passe == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.mot_de_passe);
        }
        if (entity.code == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.code);
        }
        if (entity.services == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.services);
        }
        if (entity.statut == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.statut);
        }
        if (entity.region == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.region);
        }
        if (entity.etat == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.etat);
        }
        if (entity.district == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.district);
        }
      }
    };
    this.__deleteAdapterOfProviders = new EntityDeleteOrUpdateAdapter<Providers>() {
      @Override
      protected String createQuery() {
        // Rows are matched by id alone, so the other field values of the passed object play no
        // part; an id with no row deletes nothing and raises no error.
        return "DELETE FROM `providers` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Providers entity) {
        // Only the key is bound, filling the single placeholder of the WHERE clause.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfProviders = new EntityDeleteOrUpdateAdapter<Providers>() {
      @Override
      protected String createQuery() {
        // The row is found by the WHERE id, and every column, id included, is overwritten with the
        // entity's values; an entity whose id matches no row changes nothing.
        return "UPDATE OR ABORT `providers` SET `id` = ?,`matricule` = ?,`nom` = ?,`prenoms` = ?,`qualification` = ?,`identifiant` = ?,`mot_de_passe` = ?,`code` = ?,`services` = ?,`statut` = ?,`region` = ?,`etat` = ?,`district` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final Providers entity) {
        // Parameters 1 to 13 fill the SET list in column order. Parameter 14 fills the WHERE
        // clause.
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
        if (entity.qualification == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.qualification);
        }
        if (entity.identifiant == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.identifiant);
        }
        if (entity.mot_de_passe == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.mot_de_passe);
        }
        if (entity.code == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.code);
        }
        if (entity.services == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.services);
        }
        if (entity.statut == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.statut);
        }
        if (entity.region == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.region);
        }
        if (entity.etat == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.etat);
        }
        if (entity.district == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.district);
        }
        // Binds the same id used in SET, so the matched row keeps its key; changing entity.id
        // targets a different row rather than renaming one.
        statement.bindLong(14, entity.id);
      }
    };
  }

  @Override
  public void insert(final Providers providers) {
    // The arguments ask for a writable connection (read-only false) and a transaction (true), so
    // the write either completes or is rolled back as a whole.
    DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      this.__insertAdapterOfProviders.insert(_connection, providers);
      // The block must return a value for performBlocking; null is returned because insert has
      // nothing to hand back.
      return null;
    });
  }

  @Override
  public void delete(final Providers providers) {
    DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      // handle also yields the number of affected rows, which this method drops, so callers cannot
      // tell whether a row matched.
      this.__deleteAdapterOfProviders.handle(_connection, providers);
      return null;
    });
  }

  @Override
  public void update(final Providers providers) {
    DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
      this.__updateAdapterOfProviders.handle(_connection, providers);
      return null;
    });
  }

  @Override
  public List<Providers> providers() {
    final String _sql = "SELECT * FROM providers";
    // Read-only connection with no transaction. The statement is prepared inside the block so it
    // lives only as long as the borrowed connection.
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before any row is read, so the table's
        // physical column order does not matter. A missing column throws here rather than yielding
        // wrong fields.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "matricule");
        final int _columnIndexOfNom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nom");
        final int _columnIndexOfPrenoms = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prenoms");
        final int _columnIndexOfQualification = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "qualification");
        final int _columnIndexOfIdentifiant = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifiant");
        final int _columnIndexOfMotDePasse = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mot_de_passe");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfServices = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "services");
        final int _columnIndexOfStatut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "statut");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
        final int _columnIndexOfEtat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "etat");
        final int _columnIndexOfDistrict = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "district");
        final List<Providers> _result = new ArrayList<Providers>();
        // step returns false once the rows are exhausted, so an empty table returns an empty list,
        // not null.
        while (_stmt.step()) {
          final Providers _item = new Providers();
          // SQLite hands integers back as long; the value is narrowed to the entity's int field.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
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
          if (_stmt.isNull(_columnIndexOfQualification)) {
            _item.qualification = null;
          } else {
            _item.qualification = _stmt.getText(_columnIndexOfQualification);
          }
          if (_stmt.isNull(_columnIndexOfIdentifiant)) {
            _item.identifiant = null;
          } else {
            _item.identifiant = _stmt.getText(_columnIndexOfIdentifiant);
          }
          if (_stmt.isNull(_columnIndexOfMotDePasse)) {
            _item.mot_de_passe = null;
          } else {
            _item.mot_de_passe = _stmt.getText(_columnIndexOfMotDePasse);
          }
          if (_stmt.isNull(_columnIndexOfCode)) {
            _item.code = null;
          } else {
            _item.code = _stmt.getText(_columnIndexOfCode);
          }
          if (_stmt.isNull(_columnIndexOfServices)) {
            _item.services = null;
          } else {
            _item.services = _stmt.getText(_columnIndexOfServices);
          }
          if (_stmt.isNull(_columnIndexOfStatut)) {
            _item.statut = null;
          } else {
            _item.statut = _stmt.getText(_columnIndexOfStatut);
          }
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _item.region = null;
          } else {
            _item.region = _stmt.getText(_columnIndexOfRegion);
          }
          if (_stmt.isNull(_columnIndexOfEtat)) {
            _item.etat = null;
          } else {
            _item.etat = _stmt.getText(_columnIndexOfEtat);
          }
          if (_stmt.isNull(_columnIndexOfDistrict)) {
            _item.district = null;
          } else {
            _item.district = _stmt.getText(_columnIndexOfDistrict);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a row read
        // throws.
        _stmt.close();
      }
    });
  }

  // Returns an empty list, since every entity field is an int or a String and none needs a type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
