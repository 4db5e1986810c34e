/*
 * Holds one query result row as text: every field is a public String, and the @ColumnInfo name on
 * each field, not the field's own name, says which result column fills it. The class is not marked
 * as an entity, so it declares no table of its own and serves as a read shape for queries that
 * select these columns.
 */
package ci.sdigsante.bdd;

import androidx.room.ColumnInfo;

public class VisitFull {

    @ColumnInfo(name = "nom")
    public String nom;

    @ColumnInfo(name = "prenoms")
    public String prenoms;

    @ColumnInfo(name = "niveau")
    public String niveau;

    @ColumnInfo(name = "matricule")
    public String matricule;

    @ColumnInfo(name = "statut")
    public String statut;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "date_debut")
    public String date_debut;

    @ColumnInfo(name = "date_fin")
    public String date_fin;

    @ColumnInfo(name = "v_month")
    public String v_month;

    @ColumnInfo(name = "enfant")
    public String enfant;

    @ColumnInfo(name = "p_matricule")
    public String p_matricule;

    @ColumnInfo(name = "v_matricule")
    public String v_matricule;

    @ColumnInfo(name = "aed")
    public String aed;

    @ColumnInfo(name = "acp")
    public String acp;

    @ColumnInfo(name = "arrivee")
    public String arrivee;


    @ColumnInfo(name = "registre")
    public String registre;


    @ColumnInfo(name = "offre")
    public String offre;

    @ColumnInfo(name = "service")
    public String service;


    @ColumnInfo(name = "patient_nom")
    public String patient_nom;

    @ColumnInfo(name = "prestataire")
    public String prestataire;

    @ColumnInfo(name = "datas")
    public String datas;

    public String identite;



    /**
     * The field name ect differs from its column eccp, so a query must select eccp for this field
     * to be filled.
     */
    @ColumnInfo(name = "eccp")
    public String ect;

    @ColumnInfo(name = "iceo")
    public String iceo;



    @ColumnInfo(name = "cc_aai")
    public String cc_aai;

    @ColumnInfo(name = "cc_eccp")
    public String cc_eccp;

    /**
     * som is filled from the column sommeil, not from a column named som.
     */
    @ColumnInfo(name = "sommeil")
    public String som;


    @ColumnInfo(name = "age")
    public String age;

    @ColumnInfo(name = "indice")
    public String indice;

    @ColumnInfo(name = "tel1")
    public String tel1;

    @ColumnInfo(name = "antecedents")
    public String antecedents;

    @ColumnInfo(name = "rnn")
    public String rnn;

    @ColumnInfo(name = "cc_crp")
    public String cc_crp;

    @ColumnInfo(name = "cc_da")
    public String cc_da;

    @ColumnInfo(name = "cc_ec")
    public String cc_ec;

    @ColumnInfo(name = "cc_ctt")
    public String cc_ctt;

    @ColumnInfo(name = "da")
    public String da;


    @ColumnInfo(name = "da_cro")
    public String da_cro;

    @ColumnInfo(name = "partogramme")
    public String partogramme;


}
