/*
 * Describes one row of registre_cc for Room: an auto-numbered int key and eight text columns, any
 * of which may be null.
 */
package ci.sdigsante.bdd.cc;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "registre_cc")
public class RegistreCC {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String matricule;
    public String da;
    public String aai;
    public String eccp;
    public String ec;
    public String crp;
    public String ctt;
    public String date;
}
