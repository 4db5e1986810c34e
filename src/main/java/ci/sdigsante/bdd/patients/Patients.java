package ci.sdigsante.bdd.patients;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Patients {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "matricule")
    public String matricule;

    @ColumnInfo(name = "nom")
    public String nom;

    @ColumnInfo(name = "prenoms")
    public String prenoms;

    @ColumnInfo(name = "etablissement")
    public String etablissement;

    /**
     * Stored as free text with no format enforced by the entity; whatever string is assigned is
     * written unchanged.
     */
    @ColumnInfo(name = "recent_date")
    public String recent_date;

    @ColumnInfo(name = "nom_complet")
    public String nom_complet;

    @ColumnInfo(name = "date")
    public String date;

    /**
     * Kept as text, so SQL comparisons on age follow string order; for example '9' sorts after
     * '10'.
     */
    @ColumnInfo(name = "age")
    public String age;

    @ColumnInfo(name = "sexe")
    public String sexe;

    @ColumnInfo(name = "cni")
    public String cni;

    @ColumnInfo(name = "cmu")
    public String cmu;

    @ColumnInfo(name = "assurance")
    public String assurance;

    @ColumnInfo(name = "tel1")
    public String tel1;

    @ColumnInfo(name = "tel2")
    public String tel2;

    @ColumnInfo(name = "gestante")
    public String gestante;

    @ColumnInfo(name = "ethnie")
    public String ethnie;

    @ColumnInfo(name = "nationalite")
    public String nationalite;

    @ColumnInfo(name = "statut_conjugal")
    public String statut_conjugal;

    @ColumnInfo(name = "prestataire")
    public String prestataire;

    @ColumnInfo(name = "profession")
    public String profession;

    @ColumnInfo(name = "scolarisation")
    public String scolarisation;

    @ColumnInfo(name = "res_actuelle")
    public String res_actuelle;

    @ColumnInfo(name = "res_habituelle")
    public String res_habituelle;
}
