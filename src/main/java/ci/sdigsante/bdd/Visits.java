/*
 * Defines the visits table for Room: each public String field becomes a text column named by its
 * @ColumnInfo, plus an integer key id that the database can assign on insert. VisitsDao_Impl binds
 * and reads these same fifteen columns in this order.
 */
package ci.sdigsante.bdd;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "visits")
public class Visits {

    /**
     * An id of 0 is sent to the database as NULL on insert, so SQLite picks the next key; a
     * nonzero id is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public int id;


    @ColumnInfo(name = "matricule")
    public String matricule;

    @ColumnInfo(name = "registre")
    public String registre;

    @ColumnInfo(name = "service")
    public String service;


    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "niveau")
    public String niveau;

    @ColumnInfo(name = "statut")
    public String statut;

    @ColumnInfo(name = "patient")
    public String patient;

    @ColumnInfo(name = "prestataire")
    public String prestataire;

    @ColumnInfo(name = "etablissement")
    public String etablissement;

    @ColumnInfo(name = "date_debut")
    public String date_debut;


    @ColumnInfo(name = "date_fin")
    public String date_fin;

    /**
     * New objects start as inactive, and the DAO writes this default on insert unless the caller
     * changes it; set to null, it is stored as NULL.
     */
    @ColumnInfo(name = "modification")
    public String modification = "inactive";


    @ColumnInfo(name = "v_month")
    public String v_month;

    @ColumnInfo(name = "date_x")
    public String date_x;












}
