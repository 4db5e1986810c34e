package ci.sdigsante.bdd.me;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Providers {
    /**
     * Leave this at 0 on a new object: the generated insert binds it through nullif(?, 0), so
     * SQLite assigns the next key; any other value is inserted as given.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "matricule")
    public String matricule;

    @ColumnInfo(name = "nom")
    public String nom;

    @ColumnInfo(name = "prenoms")
    public String prenoms;

    @ColumnInfo(name = "qualification")
    public String qualification;

    @ColumnInfo(name = "identifiant")
    public String identifiant;

    @ColumnInfo(name = "mot_de_passe")
    public String mot_de_passe;

    @ColumnInfo(name = "code")
    public String code;

    @ColumnInfo(name = "services")
    public String services;

    @ColumnInfo(name = "statut")
    public String statut;

    @ColumnInfo(name = "region")
    public String region;

    @ColumnInfo(name = "etat")
    public String etat;

    @ColumnInfo(name = "district")
    public String district;
}
