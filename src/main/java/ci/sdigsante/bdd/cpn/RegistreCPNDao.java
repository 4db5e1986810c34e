/*
 * Declares the operations on registre_cpn: read every row in no set order, and insert, delete or
 * update one record matched by its key.
 */
package ci.sdigsante.bdd.cpn;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RegistreCPNDao {
    @Query("SELECT * FROM registre_cpn")
    List<RegistreCPN> registre_cpn();

    @Insert
    void insert(RegistreCPN item) ;
    @Delete
    void delete(RegistreCPN item) ;
    @Update
    void update(RegistreCPN item) ;
}
