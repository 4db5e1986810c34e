/*
 * Declares the operations on registre_cro: read every row in no set order, and insert, delete or
 * update one record matched by its key.
 */
package ci.sdigsante.bdd.cro;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RegistreCRODao {
    @Query("SELECT * FROM registre_cro")
    List<RegistreCRO> registre_cro();

    @Insert
    void insert(RegistreCRO item) ;
    @Delete
    void delete(RegistreCRO item) ;
    @Update
    void update(RegistreCRO item) ;
}
