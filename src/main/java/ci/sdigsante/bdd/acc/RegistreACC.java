/*
 * Describes one row of the registre_acc table for Room: an auto-numbered int key plus thirteen
 * text columns, any of which may be null.
 */
package ci.sdigsante.bdd.acc;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "registre_acc")
public class RegistreACC {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String matricule;
    public String identite;
    public String arrivee;
    public String antecedents;
    public String indice;
    public String enfant;
    public String offre;
    public String iceo;
    public String rnn;
    public String aed;
    public String partogramme;
    public String som;
    public String date;
}
