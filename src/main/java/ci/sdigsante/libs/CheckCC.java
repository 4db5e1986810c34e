package ci.sdigsante.libs;

import android.text.TextUtils;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

/**
 * Each method checks one section of the form in a fixed order and returns the first French error
 * message it meets. It returns "OK" only when every check passes, so reordering checks changes
 * which message the user sees.
 */
public class CheckCC {

    // Controle TDV -> Informations Administratives

    public static String check_donnees_administratives(String mode,String centre,String autreMode,String noms,
                                                       String sexe,String ageNombre,String ageType,
                                                       String statutConjugal,String aConjugal,String resHabituel,
                                                       String resActuel,String tel1,String tel2,
                                                       String scolarisation,String population,String autrePopulation,
                                                       String protection,String cmu){
        // check Mode entrée
        List<String> liste_mode_entree= Arrays.asList("Venue de lui-même","Référé(e) d'un centre de santé",
                "Référé par un tradi-praticien","Autre mode d'entrée");
        // check statut_conjugal
        List<String> liste_statut_conjugal= Arrays.asList("Celibataire","Marié(e)","Divorcé(e)",
                "Veuf/Veuve","Concubinage","Séparé(e)","Autre","NA");
        // check type population
        List<String> liste_type_population= Arrays.asList("Population générale","TS","UD","HSH","PC",
        "Autres populations à haut risque");
        // check protection_sociale
        List<String> liste_protec_sociale= Arrays.asList("Non assuré","CMU","Assurance privée(AP)","CMU + AP","Indigent");

        // Computed before protection is validated, but only read after the list check on
        // protection, so an unknown value never reaches the CMU checks.
        boolean check_cmu = ("CMU".equals(protection) || "CMU + AP".equals(protection));


        // Arrays.asList(...).contains(null) is false, so a null selection fails every list check
        // the same way as an unknown label.
        if(!liste_mode_entree.contains(mode)){
            // ERREUR mode entree
            return "Veuillez sélectionner un Mode d'entrée correct !";
        }
        // Centre ayant référé becomes mandatory only for this mode of entry; for other modes,
        // centre is not read at all.
        if("Référé(e) d'un centre de santé".equals(mode)){
            // check si le cas, mode = Centre santé , verifier que val
            // d'entrée est remplie
            if(TextUtils.isEmpty(centre)){
                // ERREUR : Centre remplir
                return "Si vous avez sélectionné \"Référé(e) d'un centre de santé\" comme mode d'entrée, le champ Centre ayant référé doit obligatoirement être rempli. !";
            }

        }
        // Autre mode d'entrée becomes mandatory only when this mode is selected.
        if("Autre mode d'entrée".equals(mode)){
            // check si Autre mode entree ==> verifier que la valeur d'autre mode entree est remplie
            if(TextUtils.isEmpty(autreMode)){
                // ERREUR : Autre mode --> remplir
                return "Si vous avez sélectionné \"Autre mode d'entrée\" comme mode d'entrée, le champ Autre mode d'entrée(à préciser) doit obligatoirement être rempli. !";
            }
        }
        if(!Validators.check_name(noms)){
            //ERROR: Noms et Prenoms
            return "Le champs Noms et prénoms est vide ou incorrect !";
        }
        // Check sexe
        if(!"Masculin".equals(sexe) && !"Feminin".equals(sexe)){
            // ERROR Sexe
            return "Veuillez sélectionner un sexe correct !";
        }
        // Check age
        if(!Validators.check_number(ageNombre)){
            // ERROR: age
            return "Veuillez entrer un âge correct !";
        }
        // Check age_type
        if(!"An(s)".equals(ageType) && !"Mois".equals(ageType)){
            // ERROR: Age type
            return "Veuillez sélectionner une unité d'âge correcte !";
        }
        // Check statut_conjugal
        if(!liste_statut_conjugal.contains(statutConjugal)){
            // ERROR : Statut conjugal
            return "Veuillez sélectionner un Statut conjugal correct !";
        }
        // "Autre" is in the accepted list, so its free-text detail must be filled; every other
        // status ignores aConjugal.
        if("Autre".equals(statutConjugal)){
            // check si autre statut conjugal , verifier que autre statut cojugal  est  remplie
            if(TextUtils.isEmpty(aConjugal)){
                // ERREUR : remplir Autre statut conjugal
                return "Si vous avez sélectionné \"Autre\" comme Statut conjugal, le champ Autre Statut conjugal doit obligatoirement être rempli. !";
            }

        }
        // Both residence fields are free text; only emptiness is checked.
        if(TextUtils.isEmpty(resHabituel)){
            // ERROR: Residence habituelle vide
            return "Veuillez remplir le champs Résidence habituelle !";
        }
        if(TextUtils.isEmpty(resActuel)){
            // ERROR: Residence actuelle vide
            return "Veuillez remplir le champs Résidence actuelle !";
        }

        // tel1 is mandatory: the emptiness test gives empty and null the same message before the
        // format check. tel2 below is only checked when non-empty.
        if(TextUtils.isEmpty(tel1) || !Validators.check_tel(tel1)){
            // ERROR: Tel 1
            return "N° Téléphone 1 vide ou incorrect !";
        }
        // Check tel2 si != null
        if ( (tel2 !=null && !tel2.isEmpty()) && !Validators.check_tel(tel2) ) {
            // ERROR : Tel2
            return "N° Téléphone 2 vide ou incorrect !";
        }

        // Scolarisation accepts "NA" besides "Oui" and "Non".
        if(!Arrays.asList("Oui","Non","NA").contains(scolarisation)){
            // ERROR : Scolarisation
            return "Veuillez sélectionner une valeur correcte pour le champ (En cours de scolarisation) !";
        }
        if(!liste_type_population.contains(population)){
            // ERROR: Type population
            return "Veuillez sélectionner un type de population correct !";
        }
        // Runs after the list check, so population is already a known value; the detail is only
        // required for the high-risk option.
        if("Autres populations à haut risque".equals(population) && TextUtils.isEmpty(autrePopulation)){
            // si autres population à haut risque ==> remplir Autres population à haut risque
            return "Si vous avez sélectionné \"Autres populations à haut risque\" comme Type de population, le champ Autre population hauts risques(à préciser) doit obligatoirement être rempli. !";
        }

        if(!liste_protec_sociale.contains(protection)){
            // ERROR : protec sociale
            return "Veuillez sélectionner une Protection sociale correcte !";
        }
        // The emptiness check comes before the numeric check so that a missing CMU number gets the
        // "must be filled" message rather than "incorrect".
        if(check_cmu && TextUtils.isEmpty(cmu)){
            // check si CMU quelconque ==> cmu remplie
            // ERROR: pas cmu
            return "Si vous avez sélectionné (CMU,CMU + AP) protection sociale, le champ N° CMU doit obligatoirement être rempli. !";
        }
        // Only reached with a non-empty cmu, so is_numerike judges the format alone.
        if(check_cmu && !Validators.is_numerike(cmu)){
            // check format du champs CMU
            // ERROR: cmu mal format
            return "La valeur du champs N° CMU est incorrecte !";
        }

        /* Si tout se passe correctement alors cest Okay */
        return "OK";
    }
    // Controle TDV -> Antecedents, Informations Générales

    public static String check_antecedents_informations(String traitement,String antecedentsMed,String antecedentsCh, String hta, String diabete,
                                       String gyneco, String ddr, String grossesse ,String ageGest,String autres,
                                       String modeVie,String tabac,String alcool,String typeVisite){
        // listes des valeurs acceptées
        List<String> liste_type_visite= Arrays.asList("Contrôle","Consultant","Soins");
        // The two-value list serves the sub-fields that are required only under "Applicable";
        // there "NA" is not accepted.
        List<String> liste_oui_non= Arrays.asList("Oui","Non");
        List<String> liste_oui_non_na= Arrays.asList("Oui","Non","NA");
        // Sections with this list gate their sub-fields: "Applicable" makes them mandatory, and
        // "NA" skips them.
        List<String> liste_na_applicable = Arrays.asList("NA","Applicable");

        // Traitement and both medical-history text fields are always mandatory, with no list of
        // accepted values.
        if(TextUtils.isEmpty(traitement)){
            // ERREUR : Traitement remplir
            return "Veuillez remplir le champs Traitement medicamenteux anterieur / en cours !";
        }
        if(TextUtils.isEmpty(antecedentsMed)){
            // ERREUR : antecedentsMed remplir
            return "Veuillez remplir le champs Autre antécédents medicaux !";
        }
        if(TextUtils.isEmpty(antecedentsCh)){
            // ERREUR : antecedentsChirugicaux remplir
            return "Veuillez remplir le champs Antecedents chirurgicaux !";
        }

        // The list also accepts "NA", not only the two values the message names. The same holds
        // for diabete.
        if(!liste_oui_non_na.contains(hta)){
            // verifier que hta est Oui, Non ou NA
            return "La valeur du champ HTA est incorrecte. Elle doit être \"Oui\" ou \"Non\"";
        }
        if(!liste_oui_non_na.contains(diabete)){
            // verifier que diabete est Oui, Non ou NA
            return "La valeur du champ Diabete est incorrecte. Elle doit être \"Oui\" ou \"Non\"";
        }
        if(!liste_na_applicable.contains(gyneco)){
            // verifier que gyneco est NA ou Applicable
            return "La valeur du champ Gyneco-Obstetricaux est incorrecte. Elle doit être \"NA\" ou \"Applicable\"";
        }
        // gyneco is already known to be "NA" or "Applicable" here, so calling equals on it cannot
        // meet null. Moving this before the list check would lose that guarantee.
        if(gyneco.equals("Applicable") && TextUtils.isEmpty(ddr)){
            // ERREUR : DDR remplir
            return "Si vous avez sélectionné \"Applicable\" dans le champs Gyneco-Obstetricaux, le champs DDR doit obligatoirement être rempli !";
        }
        if(gyneco.equals("Applicable") && !liste_oui_non.contains(grossesse)){
            // verifier que gyneco est Applicable alors grossesse est oui ou non
            return "Si vous avez sélectionné \"Applicable\"dans le champs Gyneco-Obstetricaux, la valeur du champ Grossesse en cours doit être \"Oui\" ou \"Non\" !";
        }
        // Age gestationnel is only required when the section is "Applicable" and a pregnancy is in
        // progress.
        if( (gyneco.equals("Applicable") && "Oui".equals(grossesse)) && TextUtils.isEmpty(ageGest) ){
            // ERREUR: age gest
            return "Si vous avez sélectionné \"Applicable\" dans le champs Gyneco-Obstetricaux et \"Oui\" dans le champs Grossesse en cours, le champs Age gestationnel doit obligatoirement être rempli !";
        }
        // This is reached only when ageGest is non-empty, because the previous check returns on
        // empty. The comparison is exact string equality with the value Validators.sa_init derives
        // from ddr, so spacing and case must match too.
        if( (gyneco.equals("Applicable") && "Oui".equals(grossesse)) && !ageGest.equals(Validators.sa_init(ddr)) ){
            // verifier que le age gest est correcte et bien formatté
            return "La valeur du champs Âge gestationnel est incorrect ou mal formaté (exemple de format attendu (10 SA...)";
        }
        // Autres antécédents gynéco-obstétricaux is required whenever the section is "Applicable",
        // whatever the pregnancy answer.
        if(gyneco.equals("Applicable") && TextUtils.isEmpty(autres)){
            // verifier que autres remplir
            return "Si vous avez sélectionné \"Applicable\" dans le champs Gyneco-Obstetricaux, le champs Autres antécédents gynéco-obstétricaux doit obligatoirement être rempli !";
        }
        if(!liste_na_applicable.contains(modeVie)){
            // verifier que modevie == NA ou Applicable
            return "La valeur du champ Mode de vie est incorrecte. Elle doit être \"NA\" ou \"Applicable\"";
        }
        // As with gyneco, modeVie has passed the list check above, so equals is called on a
        // non-null value. Alcool and tabac are only required when modeVie is "Applicable".
        if(modeVie.equals("Applicable") && !liste_oui_non.contains(alcool)){
            // si mode de vie Applicable, check alcool
            return "Si vous avez sélectionné \"Applicable\" dans le champs Mode de vie, la valeur du champs Alcool doit être \"Oui\" ou \"Non\" !";
        }
        if(modeVie.equals("Applicable") && !liste_oui_non.contains(tabac)){
            // si mode de vie Applicable, check tabac
            return "Si vous avez sélectionné \"Applicable\" dans le champs Mode de vie, la valeur du champs Tabac doit être \"Oui\" ou \"Non\" !";
        }
        if(!liste_type_visite.contains(typeVisite)){
            // si type visite = autre chose que ces 3
            return "La valeur du champ Type de visite est incorrecte. Elle doit être \"Consultant\", \"Contrôle\" ou \"Soins\"";
        }

        if(gyneco.equals("NA") && "Oui".equals(grossesse)){
        }

        if(modeVie.equals("NA")){
        }

        /* Okay si tout se passe correctement */
        return "OK";
    }

    // Controle TDV --> Examen physique et Constantes parametres
    public static String check_examenConstante_physique(String motif,String poids,String taille,String imc,String zscore,
                                                        String temperature,String respiratoire,String ta,String pouls,
                                                        String brachial,String cranien,String nutrition,String tuberculose,
                                                        String examen,String grossesse,String month_str){
        // Check month char str to int
        int month=-1;
        // month counts months, so 60 is 5 years and 36 is 3 years. For example, 48 requires
        // ZScore, TA and Crânien but not IMC, while 72 requires IMC and TA only.
        try{
            // A null or non-numeric month_str makes parseInt throw, so month stays -1. With -1 the
            // IMC, TA and brachial checks never apply and ZScore is skipped explicitly, but the
            // Crânien check still applies because -1 < 60.
            month = Integer.parseInt(month_str);
        }catch(NumberFormatException e){
            // mois non numérique : month reste à -1
        }
        // ======
        // Etat nutritionnel  =  NORMAL/MAM/MAS/MAIGREUR/SURPOIDS/OBESITE
        List<String> list_etat_nutritionnel = Arrays.asList("Normal","MAM","MAS","Maigreur","Surpoids","Obésité");

        // 1. motif de consultation
        if (TextUtils.isEmpty(motif)) {
            // ERROR 1 : Motif de consultation
            return "Veuillez remplir le champs \"Motif de consultation\"";
        }

        // 2. Poids
        if ( !Validators.check_number(poids)) {
            // ERROR 2 : Poids incorrecte
            return "La valeur du champ \"Poids\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }

        // 3. Taille
        if ( !Validators.check_number(taille)) {
            // ERROR 2 : Taille incorrecte
            return "La valeur du champ \"Taille\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }

        // 4. IMC : si age >= 5 ans ==> verifier IMC
        if (!Validators.check_number(imc) && month >= 60) {
            // ERROR 3: IMC  incorrecte
            return "La valeur du champ \"IMC\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }

        // 5. ZScore  <5ans
        if ( !Validators.check_number(zscore) && month < 60 && month!=-1) {
            // ERROR 4: ZScore  incorrecte
            return " La valeur du champ \"Zscore\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }

        // 6. Temperature
        if (!Validators.check_number(temperature)) {
            // ERROR 5 : temperature incorrecte
            return "La valeur du champ \"Temperature\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }

        // 7. respiratoire
        if(!Validators.check_number(respiratoire) ){
            // Fréquence respiratoire is optional: an empty value passes, and only a non-empty
            // value that fails check_number is rejected.
            if(!TextUtils.isEmpty(respiratoire)){
                // ERROR 6 : respiratoire incorrecte
                return "La valeur du champ \"Frequence respiratoire\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
            }
        }

        // 8. TA si age >= 3 ans ==> TA
        if (!Validators.check_ta_format(ta) && month >= 36) {
            // ERROR 7 : ta incorrecte
            return "La valeur du champ \"TA\" est vide ou incorrecte. Le format attendu est du type \"2/23\", \"1.24/34\", etc.";
        }

        // 9. Pouls
        if (!Validators.check_number(pouls)) {
            // ERROR 8 : pouls incorrecte
            if(!TextUtils.isEmpty(pouls)){
                // Pouls follows the same rule as the respiratory rate, so an empty pulse is
                // accepted and only a malformed non-empty one returns this message.
                return "La valeur du champ \"Pouls\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
            }
        }

        // 10. Brachial si age >= 3 ans et que la grossesse est OUI ==> verifier Brachial
        if (!Validators.check_number(brachial) && month >= 36 && ("Oui".equals(grossesse))) {
            // ERROR 9 : Brachial incorrecte
            return "La valeur du champ \"Périmètre brachial\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }

        // 11. Cranien si age < 5ans ==> verifier Cranien
        if (!Validators.check_number(cranien) && month < 60) {
            // ERROR 10 : Perimetre incorrecte
            return "La valeur du champ \"Périmètre Crânien\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }

        // 12. Etat nutritionnel
        if(!list_etat_nutritionnel.contains(nutrition)) {
            // ERROR 11 : Etat nutritionnel incorrecte
            return "La valeur du champ Etat nutritionnel est incorrecte";
        }

        // 13. Tuberculose
        if(!Arrays.asList("Oui","Non","NA").contains(tuberculose)) {
            // ERROR : Tuberculose incorrecte
            return "La valeur du champ Recherche active de tuberculose est incorrecte";
        }

        // 14. Examen physique
        if (TextUtils.isEmpty(examen)) {
            // ERROR 12 : examen physique
            return "Veuillez remplir le champs \"Examen physique\"";
        }

        // Si tout se passe correctement
        return "OK";
    }


    // Controle TDV --> Examens complementaires

    public static String check_examen_complementaire(String tdr,String goute,String milda, String reMilda,
                                                     String cdipP,String cdipR, String code,
                                                     String glyAjK, String glyAjV, String glyNjK,String glyNjV,
                                                     String autres,String ptCh,String aPtCh,String soins,
                                                     String aSoins, String type_visite){
        // initialisation des valeurs acceptées
        List<String> liste_resultat_all= Arrays.asList("Négatif","Positif","Non realisé","NA");
        // CDIP proposé uses this list. When it is "NA", CDIP réalisé is not checked; otherwise
        // CDIP réalisé must be "Oui" or "Non".
        List<String> liste_oui_non_na= Arrays.asList("Oui","Non","NA");
        List<String> liste_oui_non= Arrays.asList("Oui","Non");
        // The glycemia kind selects whether a value is expected: only "Oui" requires one.
        List<String> liste_glycemie= Arrays.asList("Oui","NA","Non réalisée");

        // "NA" is part of the list, so a "Soins" visit with no procedure must still select "NA"
        // explicitly.
        List<String> liste_petite_chirurgie= Arrays.asList("Ablation d'ongles","Circoncision","Extraction de corps étranger avec effraction de la peau",
                "Mise à plat d'abcès","Suture","Autre petite chirurgie","NA");
        List<String> liste_soins= Arrays.asList("Pansement","Injection","Perfusion sanguine","Transfusion sanguine",
                "Autre soins","NA");

        // Parcourir de facon generale

        // 1. TDR
        if(!liste_resultat_all.contains(tdr)){
            // ERROR : TDR paludisme
            return "La valeur du champ TDR paludisme est incorrecte";
        }

        // 2. Goute épaisse
        if(!liste_resultat_all.contains(goute)){
            // ERROR : Goute Epaisse
            return "La valeur du champ Goûte épaisse est incorrecte";
        }

        // 3. Milda (Enfant 12-59mois)
        if(!liste_oui_non_na.contains(milda)){
            // ERROR : MILDA
            return "La valeur du champ Milda(enfant 12-59 mois) est incorrecte";
        }
        // 4. Remise Milda
        if(!liste_oui_non_na.contains(reMilda)){
            // ERROR : Remise MILDA
            return "La valeur du champ Remise Milda(enfant 12-59 mois) est incorrecte";
        }

        // 5. CDIP PROPOSE
        if(!liste_oui_non_na.contains(cdipP)){
            // ERROR : CDIP
            return "La valeur du champ CDIP proposé est incorrecte";
        }

        // 6. CDIP REALISE
        if(!liste_oui_non.contains(cdipR) && !"NA".equals(cdipP)){
            // ERROR : CDIP
            return "La valeur du champ CDIP realisé est incorrecte";
        }

        // 7. Code Dépistage
        if("Oui".equals(cdipR) && TextUtils.isEmpty(code)){
            // ERROR : Code depistage
            return "Si vous avez sélectionné \"Oui\" dans le champs CDIP réalisé, le champ Code dépistage Patient doit obligatoirement être rempli !";
        }

        // The screening code is only required, and only checked as a number, when CDIP réalisé is
        // "Oui".
        if("Oui".equals(cdipR) && !Validators.check_number(code)){
            // ERROR : Code depistage incorrect
            return "La valeur du champ \"Code dépistage\" est incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }
        //  8. Glycemie A jeun
        if(!liste_glycemie.contains(glyAjK)){
            // ERROR : Glycemie AJeun
            return "La valeur du champ Glycemie à jeun est incorrecte";
        }

        // 9. Glycemie non à jeun
        if(!liste_glycemie.contains(glyNjK)){
            // ERROR : Glycemie non AJeun
            return "La valeur du champ Glycemie non à jeun est incorrecte";
        }

        // Empty is tested first for the specific message, then the format. Both the value checks
        // apply only when the matching kind is "Oui"; "NA" and "Non réalisée" need no value.
        if( "Oui".equals(glyAjK) && TextUtils.isEmpty(glyAjV)){
            // ERROR : Glycemie ajeun value
            return "Si vous avez sélectionné \"Oui\" dans le champs Glycemie à jeun, vous devez renseigner la valeur de la glycémie dans le champ prévu à cet effet.";
        }
        if("Oui".equals(glyAjK) && !Validators.check_number(glyAjV)){
            // ERROR : Glyce AJeun INcorrecte
            return "La valeur du champ \"Glycemie à jeun\" est incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }
        if( "Oui".equals(glyNjK) && TextUtils.isEmpty(glyNjV)){
            // ERROR : Glycemie non-ajeun value
            return "Si vous avez sélectionné \"Oui\" dans le champs Glycemie non à jeun, vous devez renseigner la valeur de la glycémie dans le champ prévu à cet effet.";
        }
        if("Oui".equals(glyNjK) && !Validators.check_number(glyNjV)){
            // ERROR : Glyce non AJeun INcorrecte
            return "La valeur du champ \"Glycemie non à jeun\" est incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }

        // 10 .Autres champs
        if(TextUtils.isEmpty(autres)){
            // ERROR : autre examens
            return "Veuillez remplir le champs \"Autres examens\"";
        }

        // 12. Petite chirurgie
        if( "Autre petite chirurgie".equals(ptCh) && TextUtils.isEmpty(aPtCh) && type_visite.equals("Soins")){
            // ERROR : autre petite chirugie
            return "Si vous avez sélectionné \"Autre petite chirurgie\" dans le champs Acte de petite chirurgie, le champ Autre petite chirurgie doit obligatoirement être rempli !";
        }
        // Acte de petite chirurgie is only checked for a "Soins" visit. Whenever ptCh is outside
        // the list, equals is called on type_visite, so the caller must pass it non-null.
        if(!liste_petite_chirurgie.contains(ptCh) && type_visite.equals("Soins")){
            // ERROR : petite chirugie
            return "La valeur du champ Acte de petite chirurgie est incorrecte";
        }

        // 13. Soins
        if("Autre soins".equals(soins) && TextUtils.isEmpty(aSoins)){
            // ERROR : autre soins rempli
            return "Si vous avez sélectionné \"Autre soins\" dans le champs Soins infirmiers, le champ Autre soins doit obligatoirement être rempli !";
        }
        // Soins infirmiers is checked for every visit type, unlike petite chirurgie. "NA" is the
        // value to use when no care was given.
        if(!liste_soins.contains(soins)){
            // ERROR : soins infirmiers incorrect
            return "La valeur du champ Soins infirmiers est incorrecte";
        }


        // En Cas OKAY
        return "OK";
    }

    // Controle TDV --> Conduite à tenir, correspond a la fin

    public static String check_conduite_tenir_traitement(String diagnostic,String ira,String anemie,
                                                                 String dermatose,String autreDiagnostic,
                                                                 String pathalogies,String protocole,String traitement,
                                                                 String issue,String duree,String debut,String fin){

        // Convertir debut et fin en LocalDateTime
        LocalDateTime debutDate,finDate;
        // Both dates are parsed before any validation, but the results are only read in the final
        // comparison, after check_date has passed for both when issue is "M.O". The comparison
        // also tolerates null from parse_date_time.
        debutDate = Validators.parse_date_time(debut);
        finDate = Validators.parse_date_time(fin);


        // initialisation des liste
        // Valeurs DIagnostic
        List<String> liste_diagnostic_retenu = Arrays.asList("Paludisme simple","Paludisme Grave",
                "Paludisme chronique","IRA","Diarrhée aiguë","Anémie","Dermatose","Autre Diagnostic");

        // Issue consultation
        List<String> liste_issue_consultation = Arrays.asList("Sorti(e)","Hospitalisé(e)","M.O",
                "Référé(e) en interne","Référé(e) externe","Cas presumé de TB référé",
                "A revoir","Décédé(e)");

        // 1. Diagnostic retenu
        if(!liste_diagnostic_retenu.contains(diagnostic)){
            // ERROR : Diagnostic retenu
            return "La valeur du champ Diagnostic Retenu est incorrecte";
        }

        // 2. IRA
        if("IRA".equals(diagnostic) && TextUtils.isEmpty(ira)){
            // ERROR : remplir IRA
            return "Veuillez remplir le champs IRA (à préciser)";
        }

        // 3. Anemie
        if("Anémie".equals(diagnostic) && TextUtils.isEmpty(anemie)){
            // ERROR : anemie remplir
            return "Veuillez remplir le champs Anémie (à préciser)";
        }

        // 4. Dermatose
        if("Dermatose".equals(diagnostic) && TextUtils.isEmpty(dermatose)){
            // ERROR : dermatose remplir
            return "Veuillez remplir le champs Dermatose (à préciser)";
        }

        // 5. Autre diagnostic
        if("Autre Diagnostic".equals(diagnostic) && TextUtils.isEmpty(autreDiagnostic)){
            // ERROR : autre diagnic remplir
            return "Veuillez remplir le champs Autre Diagnostic (à préciser)";
        }

        // 6. Protocole
        // SI Paludisme simple : au plus 4
        // Paludisme grave: au plus 4
        // Paludisme chronique: 1
        if("Paludisme simple".equals(diagnostic)){
            // parseInt runs only when check_number passes, because || short-circuits. Only an
            // upper bound is applied: "3" passes here and for Paludisme Grave, but "3" fails for
            // Paludisme chronique, which needs exactly 1.
            if( !Validators.check_number(protocole) || Integer.parseInt(protocole) > 4 ){
                // ERROR : protocole  remplir
                return "Veuillez selectionner un protocole sous Cliquer pour sélectionner un protocole";
            }
        }
        if("Paludisme Grave".equals(diagnostic)){
            if(!Validators.check_number(protocole) || Integer.parseInt(protocole) > 4){
                // ERROR : protocole remplir
                return "Veuillez selectionner un protocole sous Cliquer pour sélectionner un protocole";
            }
        }

        if("Paludisme chronique".equals(diagnostic)){
            // Paludisme chronique accepts only protocole 1, unlike the two other malaria
            // diagnoses, which accept anything up to 4.
            if( !Validators.check_number(protocole) || Integer.parseInt(protocole) != 1 ){
                // ERROR : protocole  remplir
                return "Veuillez selectionner un protocole sous Cliquer pour sélectionner un protocole";
            }
        }

        // 7. pathologies Associées
        if(TextUtils.isEmpty(pathalogies)){
            // ERROR : Pathologieque associé remplir
            return "Veuillez remplir le champs Autres pathologies associées";
        }

        // 8. Traitement
        if(TextUtils.isEmpty(traitement)){
            // ERROR : traitement  remplir
            return "Veuillez remplir le champs Traitement";
        }


        // 9. Issue consultation
        if(!liste_issue_consultation.contains(issue)){
            // ERROR : issue consultation
            return "La valeur du champ Issue de la consultation est incorrecte";
        }

        // 10. Duree de Mo : si issue == MO : remplir
        if("M.O".equals(issue) && TextUtils.isEmpty(duree)){
            // Error_String: Duree toujurs obligé
            return "Si vous avez sélectionné \"M.O\" dans le champs Issue de la consultation, le champ Durée de mise en observation(Mo) doit obligatoirement être rempli !";
        }

        // 10. Debut MO
        if( "M.O".equals(issue) && TextUtils.isEmpty(debut) ){
            // check si issue mo que las dates sont toujours obligé
            return "Si vous avez sélectionné \"M.O\" dans le champs Issue de la consultation, le champ Date et heure début (Mo) doit obligatoirement être rempli !";
        }
        // The date format is checked only after the emptiness check, so an empty date always gets
        // the "must be filled" message.
        if( "M.O".equals(issue) && !Validators.check_date(debut) ){
            // check si issue mo que las dates sont toujours obligé
            return "La valeur du champ Date et heure début (Mo) est incorrecte";
        }


        // 11. Fin MO
        if( "M.O".equals(issue) && TextUtils.isEmpty(fin) ){
            // check si issue mo que las dates sont toujours obligé
            return "Si vous avez sélectionné \"M.O\" dans le champs Issue de la consultation, le champ Date et heure fin (Mo) doit obligatoirement être rempli !";
        }

        // Same order for the end date: emptiness first, then format. Both must pass before the
        // dates are compared.
        if( "M.O".equals(issue) && !Validators.check_date(fin) ){
            // check si issue mo que las dates sont toujours obligé
            return "La valeur du champ Date et heure fin (Mo) est incorrecte";
        }


        // Comparer les date si tout se passe bien
        if( "M.O".equals(issue) && (debutDate != null && finDate != null) ){
            // aucune est nulle
            if(debutDate.isAfter(finDate)){
                // isAfter is strict, so a start equal to the end is accepted. For example, 10:00
                // to 10:00 passes and 11:00 to 10:00 is rejected.
                return "La date et l'heure de début(Mo) ne doivent pas être postérieures à la date et l'heure de fin(Mo)";
            }
        }


        /* Si tout se passe correctement alors cest Okay */
        return "OK";
    }
}
