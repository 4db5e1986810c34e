/*
 * Row type for table registre_cro; an id of 0 asks the database to assign a new key on insert.
 */
package ci.sdigsante.bdd.cro;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "registre_cro")
public class RegistreCRO {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String matricule;
    public String da_cro ;
    public String datas ;
    public String date ;

}
