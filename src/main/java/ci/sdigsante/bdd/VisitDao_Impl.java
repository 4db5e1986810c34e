/*
 * Reads visit records for two lookups, one by the prestataire value and one by the visit
 * matricule, by running one SQL join over visits, patients and four registre tables through a Room
 * database handle. Both query methods follow the same path: run a read-only blocking block,
 * prepare the statement, bind the single argument, resolve every result column by name, then step
 * through the rows and copy each column into a new VisitFull. The only shared state is the
 * database passed to the constructor. Each call prepares and closes its own statement, so the
 * calls do not depend on one another's order.
 */
package ci.sdigsante.bdd;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements VisitDao with two list queries that differ only in their WHERE key. Every VisitFull
 * field is filled as a nullable String, so a joined row that is missing shows up as null fields
 * rather than as a missing item.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VisitDao_Impl implements VisitDao {
  // Database handle used by every query call. It is never reassigned, and each query prepares its
  // own statement through it; the class keeps no connection or statement between calls.
  private final RoomDatabase __db;

  // Stores the database that both queries run against. Nothing is opened or checked here, so the
  // first query call is the first point where the handle is used.
  public VisitDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<VisitFull> getVisitsFull(final String prestataire) {
    // The second argument marks the block read-only and the third runs it without a wrapping
    // transaction. The calling thread blocks until the lambda returns the finished list.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Each LEFT JOIN to a register table also tests visits.registre, so only the table matching
      // the visit's register contributes values. For example, a visit with registre 'CPN' gets the
      // registre_cpn columns, while the cc_, registre_acc and registre_cro columns stay null. 'AC'
      // is matched against registre_acc. A visit with no patients row still appears, with null
      // patient fields. If a register table holds several rows for one matricule, the visit is
      // returned once per row.
      final String _sql = "SELECT visits.matricule AS v_matricule, visits.*, registre_cc.da AS cc_da, registre_cc.aai AS cc_aai, registre_cc.eccp AS cc_eccp, registre_cc.ec AS cc_ec, registre_cc.crp AS cc_crp, registre_cc.ctt AS cc_ctt, registre_cpn.*, registre_acc.*, registre_cro.*, patients.matricule AS p_matricule, patients.* FROM visits LEFT JOIN patients ON patients.matricule = visits.patient LEFT JOIN registre_cc ON registre_cc.matricule = visits.matricule AND visits.registre = 'CC' LEFT JOIN registre_cpn ON registre_cpn.matricule = visits.matricule AND visits.registre = 'CPN' LEFT JOIN registre_acc ON registre_acc.matricule = visits.matricule AND visits.registre = 'AC' LEFT JOIN registre_cro ON registre_cro.matricule = visits.matricule AND visits.registre = 'CRO' WHERE visits.registre IN ('CC', 'CPN', 'AC', 'CRO') AND visits.prestataire = ? ORDER BY visits.date_debut DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The SQL has a single placeholder, so index 1 is the only binding.
        int _argIndex = 1;
        // A null argument is bound as SQL NULL. In SQL, visits.prestataire = NULL is never true,
        // so a null prestataire returns an empty list, not the visits that have no prestataire.
        if (prestataire == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, prestataire);
        }
        // Column positions are looked up once by name, before stepping. getColumnIndexOrThrow
        // throws if a name is absent from the result, so a column renamed in the SQL or the schema
        // fails here before any row is read.
        final int _columnIndexOfVMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "v_matricule");
        // Visits, the register tables selected with *, and patients each expose a column named
        // matricule, so this plain name is ambiguous in the result. v_matricule and p_matricule
        // are the aliased copies that pin down the visit key and the patient key.
        final int _columnIndexOfMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "matricule");
        // The WHERE clause guarantees that registre is one of 'CC', 'CPN', 'AC' or 'CRO' and never
        // null. This value decides which register join supplied data for the row.
        final int _columnIndexOfRegistre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "registre");
        final int _columnIndexOfService = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "service");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfNiveau = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "niveau");
        final int _columnIndexOfStatut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "statut");
        // In this query every row's prestataire equals the bound argument, because the WHERE
        // clause filters on it.
        final int _columnIndexOfPrestataire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prestataire");
        // date_debut is also the sort key of the query, so it determines each item's position in
        // the list.
        final int _columnIndexOfDateDebut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_debut");
        final int _columnIndexOfDateFin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_fin");
        final int _columnIndexOfVMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "v_month");
        // The CC register columns are aliased with a cc_ prefix in the SQL, so these names must
        // stay in step with the AS clauses there.
        final int _columnIndexOfCcDa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_da");
        final int _columnIndexOfCcAai = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_aai");
        final int _columnIndexOfCcEccp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_eccp");
        final int _columnIndexOfCcEc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_ec");
        final int _columnIndexOfCcCrp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_crp");
        final int _columnIndexOfCcCtt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_ctt");
        // From here on, the names resolve against columns brought in by the star selections of the
        // CPN, AC and CRO register tables and of patients, not by explicit aliases.
        final int _columnIndexOfDa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "da");
        final int _columnIndexOfAcp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "acp");
        final int _columnIndexOfEct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ect");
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
        final int _columnIndexOfDaCro = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "da_cro");
        final int _columnIndexOfDatas = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "datas");
        // The aliased patient key is null whenever the LEFT JOIN found no patient for
        // visits.patient. This lets a caller tell a missing patient apart from a patient row whose
        // other fields are null.
        final int _columnIndexOfPMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "p_matricule");
        final int _columnIndexOfNom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nom");
        final int _columnIndexOfPrenoms = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prenoms");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfTel1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tel1");
        // The result list is filled in cursor order, so it keeps the ORDER BY date_debut DESC
        // order. It is never null.
        final List<VisitFull> _result = new ArrayList<VisitFull>();
        // step() advances one row and returns false after the last, so zero matching rows leave
        // the list empty.
        while (_stmt.step()) {
          final VisitFull _item;
          _item = new VisitFull();
          // Each column is null-checked before it is read, so SQL NULL is stored as Java null;
          // this includes every column of a LEFT JOIN that matched nothing. All other values,
          // whatever their stored type, are read as text.
          if (_stmt.isNull(_columnIndexOfVMatricule)) {
            _item.v_matricule = null;
          } else {
            _item.v_matricule = _stmt.getText(_columnIndexOfVMatricule);
          }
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
          if (_stmt.isNull(_columnIndexOfPrestataire)) {
            _item.prestataire = null;
          } else {
            _item.prestataire = _stmt.getText(_columnIndexOfPrestataire);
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
          if (_stmt.isNull(_columnIndexOfVMonth)) {
            _item.v_month = null;
          } else {
            _item.v_month = _stmt.getText(_columnIndexOfVMonth);
          }
          // For a visit outside the CC register these cc_ fields are null, because the registre
          // condition in the join excluded the registre_cc row.
          if (_stmt.isNull(_columnIndexOfCcDa)) {
            _item.cc_da = null;
          } else {
            _item.cc_da = _stmt.getText(_columnIndexOfCcDa);
          }
          if (_stmt.isNull(_columnIndexOfCcAai)) {
            _item.cc_aai = null;
          } else {
            _item.cc_aai = _stmt.getText(_columnIndexOfCcAai);
          }
          if (_stmt.isNull(_columnIndexOfCcEccp)) {
            _item.cc_eccp = null;
          } else {
            _item.cc_eccp = _stmt.getText(_columnIndexOfCcEccp);
          }
          if (_stmt.isNull(_columnIndexOfCcEc)) {
            _item.cc_ec = null;
          } else {
            _item.cc_ec = _stmt.getText(_columnIndexOfCcEc);
          }
          if (_stmt.isNull(_columnIndexOfCcCrp)) {
            _item.cc_crp = null;
          } else {
            _item.cc_crp = _stmt.getText(_columnIndexOfCcCrp);
          }
          if (_stmt.isNull(_columnIndexOfCcCtt)) {
            _item.cc_ctt = null;
          } else {
            _item.cc_ctt = _stmt.getText(_columnIndexOfCcCtt);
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
          if (_stmt.isNull(_columnIndexOfPMatricule)) {
            _item.p_matricule = null;
          } else {
            _item.p_matricule = _stmt.getText(_columnIndexOfPMatricule);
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
          // age is read as text like every other column, so a numeric value stored in the table
          // reaches VisitFull in its string form.
          if (_stmt.isNull(_columnIndexOfAge)) {
            _item.age = null;
          } else {
            _item.age = _stmt.getText(_columnIndexOfAge);
          }
          if (_stmt.isNull(_columnIndexOfTel1)) {
            _item.tel1 = null;
          } else {
            _item.tel1 = _stmt.getText(_columnIndexOfTel1);
          }
          // Each row yields a new VisitFull and no deduplication is done, so repeated join matches
          // appear as repeated items.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<VisitFull> getVisitFull(final String mat_search) {
    // Runs with the same read-only, non-transactional blocking execution as the other query. The
    // two share no statement and no cached state.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The SELECT list and joins match the other query, so the column lookups below are
      // identical. Only the WHERE clause differs: it filters on visits.matricule instead of
      // visits.prestataire.
      final String _sql = "SELECT visits.matricule AS v_matricule, visits.*, registre_cc.da AS cc_da, registre_cc.aai AS cc_aai, registre_cc.eccp AS cc_eccp, registre_cc.ec AS cc_ec, registre_cc.crp AS cc_crp, registre_cc.ctt AS cc_ctt, registre_cpn.*, registre_acc.*, registre_cro.*, patients.matricule AS p_matricule,patients.* FROM visits LEFT JOIN patients ON patients.matricule = visits.patient LEFT JOIN registre_cc ON registre_cc.matricule = visits.matricule AND visits.registre = 'CC' LEFT JOIN registre_cpn ON registre_cpn.matricule = visits.matricule AND visits.registre = 'CPN' LEFT JOIN registre_acc ON registre_acc.matricule = visits.matricule AND visits.registre = 'AC' LEFT JOIN registre_cro ON registre_cro.matricule = visits.matricule AND visits.registre = 'CRO' WHERE visits.registre IN ('CC', 'CPN', 'AC', 'CRO') AND visits.matricule = ? ORDER BY visits.date_debut DESC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding null here produces visits.matricule = NULL, which matches no row, so a null
        // search key returns an empty list.
        if (mat_search == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, mat_search);
        }
        // Both methods resolve this same list of names. If the SELECT in either method changes,
        // its lookups must change with it, because a missing name throws before any row is read.
        final int _columnIndexOfVMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "v_matricule");
        final int _columnIndexOfMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "matricule");
        final int _columnIndexOfRegistre = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "registre");
        final int _columnIndexOfService = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "service");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfNiveau = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "niveau");
        final int _columnIndexOfStatut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "statut");
        final int _columnIndexOfPrestataire = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prestataire");
        final int _columnIndexOfDateDebut = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_debut");
        final int _columnIndexOfDateFin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_fin");
        // v_month is read from the visits.* selection like the other visit columns above it.
        final int _columnIndexOfVMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "v_month");
        final int _columnIndexOfCcDa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_da");
        final int _columnIndexOfCcAai = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_aai");
        final int _columnIndexOfCcEccp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_eccp");
        final int _columnIndexOfCcEc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_ec");
        final int _columnIndexOfCcCrp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_crp");
        final int _columnIndexOfCcCtt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cc_ctt");
        final int _columnIndexOfDa = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "da");
        final int _columnIndexOfAcp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "acp");
        final int _columnIndexOfEct = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ect");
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
        final int _columnIndexOfDaCro = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "da_cro");
        final int _columnIndexOfDatas = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "datas");
        // p_matricule and the patient fields after it are null for a visit whose patient value has
        // no row in patients.
        final int _columnIndexOfPMatricule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "p_matricule");
        final int _columnIndexOfNom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nom");
        final int _columnIndexOfPrenoms = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prenoms");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfTel1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tel1");
        // Items are added in ORDER BY date_debut DESC order. SQLite treats NULL as smaller than
        // any value, so visits with a NULL date_debut come last.
        final List<VisitFull> _result = new ArrayList<VisitFull>();
        while (_stmt.step()) {
          final VisitFull _item;
          _item = new VisitFull();
          // This uses the same mapping as getVisitsFull: a NULL column becomes a null field, and
          // any other value is read as text.
          if (_stmt.isNull(_columnIndexOfVMatricule)) {
            _item.v_matricule = null;
          } else {
            _item.v_matricule = _stmt.getText(_columnIndexOfVMatricule);
          }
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
          if (_stmt.isNull(_columnIndexOfPrestataire)) {
            _item.prestataire = null;
          } else {
            _item.prestataire = _stmt.getText(_columnIndexOfPrestataire);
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
          if (_stmt.isNull(_columnIndexOfVMonth)) {
            _item.v_month = null;
          } else {
            _item.v_month = _stmt.getText(_columnIndexOfVMonth);
          }
          // For a visit whose registre is 'CC' these fields carry the registre_cc values. For the
          // other three registers they are null.
          if (_stmt.isNull(_columnIndexOfCcDa)) {
            _item.cc_da = null;
          } else {
            _item.cc_da = _stmt.getText(_columnIndexOfCcDa);
          }
          if (_stmt.isNull(_columnIndexOfCcAai)) {
            _item.cc_aai = null;
          } else {
            _item.cc_aai = _stmt.getText(_columnIndexOfCcAai);
          }
          if (_stmt.isNull(_columnIndexOfCcEccp)) {
            _item.cc_eccp = null;
          } else {
            _item.cc_eccp = _stmt.getText(_columnIndexOfCcEccp);
          }
          if (_stmt.isNull(_columnIndexOfCcEc)) {
            _item.cc_ec = null;
          } else {
            _item.cc_ec = _stmt.getText(_columnIndexOfCcEc);
          }
          if (_stmt.isNull(_columnIndexOfCcCrp)) {
            _item.cc_crp = null;
          } else {
            _item.cc_crp = _stmt.getText(_columnIndexOfCcCrp);
          }
          if (_stmt.isNull(_columnIndexOfCcCtt)) {
            _item.cc_ctt = null;
          } else {
            _item.cc_ctt = _stmt.getText(_columnIndexOfCcCtt);
          }
          // These come from the star selections of the CPN, AC and CRO tables. Because each join
          // is gated on registre, at most one of those tables supplies non-null values for a given
          // row.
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
          if (_stmt.isNull(_columnIndexOfPMatricule)) {
            _item.p_matricule = null;
          } else {
            _item.p_matricule = _stmt.getText(_columnIndexOfPMatricule);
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
          if (_stmt.isNull(_columnIndexOfAge)) {
            _item.age = null;
          } else {
            _item.age = _stmt.getText(_columnIndexOfAge);
          }
          if (_stmt.isNull(_columnIndexOfTel1)) {
            _item.tel1 = null;
          } else {
            _item.tel1 = _stmt.getText(_columnIndexOfTel1);
          }
          // One item is added per result row, with no merging of duplicate visit keys.
          _result.add(_item);
        }
        return _result;
      } finally {
        // The statement is closed here even if a lookup or read throws, and the exception still
        // propagates out of the method.
        _stmt.close();
      }
    });
  }

  // Room asks each DAO for the type converter classes it relies on. This one reads every column as
  // a String and needs none, so it returns the immutable empty list.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
