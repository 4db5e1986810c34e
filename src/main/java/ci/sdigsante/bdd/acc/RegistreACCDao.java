/*
 * Declares the Room operations on registre_acc: insert, delete and update of a single RegistreACC,
 * plus a read that returns every row with no ORDER BY.
 */
package ci.sdigsante.bdd.acc;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RegistreACCDao {

    @Insert
    public void insert(RegistreACC registreACC);

    @Delete
    public void delete(RegistreACC registreACC);

    @Update
    public void update(RegistreACC registreACC);

    @Query("SELECT * FROM registre_acc")
    public List<RegistreACC> registre_acc();

}
