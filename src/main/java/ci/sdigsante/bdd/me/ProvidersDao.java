/*
 * Room DAO contract for the providers table: insert, delete and update one entity, matched by
 * primary key, and list every stored row.
 */
package ci.sdigsante.bdd.me;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ProvidersDao {
    @Insert
    void insert(Providers providers);

    @Delete
    void delete(Providers providers);

    @Update
    void update(Providers providers);

    @Query("SELECT * FROM providers")
    List<Providers> providers();
}
