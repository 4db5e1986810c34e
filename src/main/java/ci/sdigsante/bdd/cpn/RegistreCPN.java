/*
 * Row type for table registre_cpn; an id of 0 asks the database to assign a new key on insert.
 */
package ci.sdigsante.bdd.cpn;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "registre_cpn")
public class RegistreCPN {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String matricule ;
    public String da ;
    public String acp ;
    public String ect ;
    public String date ;

}
