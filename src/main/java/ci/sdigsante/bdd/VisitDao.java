/*
 * Two queries return VisitFull lists, one matching patients rows on matricule and one matching
 * visits rows on etablissement, each run in a transaction.
 */
package ci.sdigsante.bdd;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface VisitDao {
    @Transaction
    @Query("Select * from patients where matricule = :matricule")
    List<VisitFull> getVisitsFull(String matricule);

    @Transaction
    @Query("SELECT * FROM visits where etablissement = :matricule")
    List<VisitFull> getVisitFull(String matricule);
}
