/*
 * Declares the Room operations on visits: insert, delete and update of one Visits object, and two
 * reads returning every row or only rows whose prestataire equals the argument.
 */
package ci.sdigsante.bdd;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VisitsDao {

    @Insert
    void insert(Visits visits);

    @Delete
    void delete(Visits visits);

    @Update
    void update(Visits visits);


    @Query("SELECT * FROM visits")
    List<Visits> visits();

    @Query("SELECT * FROM visits WHERE visits.prestataire = :prestataire")
    List<Visits> visitsFull(String prestataire);


}
