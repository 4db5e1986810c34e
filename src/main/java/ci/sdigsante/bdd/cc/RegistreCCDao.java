/*
 * Declares the Room operations on registre_cc: insert, delete and update of one RegistreCC at a
 * time, plus a read of all rows with no ordering.
 */
package ci.sdigsante.bdd.cc;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RegistreCCDao {

    @Insert
    public void insert(RegistreCC registreCC);

    @Delete
    public void delete(RegistreCC registreCC);

    @Update
    public void update(RegistreCC registreCC);

    @Query("SELECT * FROM registre_cc")
    public List<RegistreCC> registre_cc();
}
