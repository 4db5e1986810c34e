/*
 * Room DAO contract for the patients table: insert, delete and update one entity, matched by
 * primary key, and list every stored row.
 */
package ci.sdigsante.bdd.patients;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PatientsDao {

    @Insert
    void insert(Patients patients);

    @Delete
    void delete(Patients patients);

    @Update
    void update(Patients patients);

    @Query("SELECT * FROM patients")
    List<Patients> getPatients();
}
