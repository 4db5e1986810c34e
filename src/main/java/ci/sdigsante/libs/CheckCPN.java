/*
 * Validates the fields of a pregnancy follow-up form in three stages: administrative data, history
 * and vital signs, then examinations and follow-up actions. Each stage is a static method that
 * takes every field as a String. Each method walks a fixed if/else-if chain and returns the French
 * message for the first rule that fails, or the literal "OK" when all rules pass, so callers must
 * compare the result with "OK". The methods share no state and build their allowed-value lists on
 * every call. Because each chain stops at the first failure, branch order decides which error the
 * user sees when several fields are wrong.
 */
package ci.sdigsante.libs;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Holds only static methods and no fields, so it is used without creating an instance.
 */
public class CheckCPN {
    /**
     * Checks the administrative section. Select-type fields must exactly equal one of the listed
     * labels, including case and accents. Free-text fields only have to be non-empty, and some of
     * them are required only when a related select holds a particular value. Returns "OK" or the
     * first error message.
     */
    public static String check_donnees_administratives(String mode, String centre, String aModeEntree,
                                                       String gestante, String noms, String sexe, String ageNombre, String ageType, String statutConjugal,
                                                       String statutConjugalAutre, String resHabituel, String resActuel,
                                                       String tel1, String tel2, String scolarisation, String populationClé, String autrePopulationClé,
                                                       String protectionSociale, String numCMU){
        // Set before the chain but only read at the CMU branches. Those branches run after
        // protectionSociale has passed the list check, so haveCmu is true only for "CMU" or "CMU +
        // AP".
        boolean haveCmu=false;
        // List.contains uses equals, so a null or differently accented selection is rejected with
        // the generic "incorrect" message. For example, "Celibataire" passes but "Célibataire"
        // does not.
        List<String>modeEntrees=Arrays.asList("Venue d'elle même","Référée d'un centre de santé","Référé par un tradi-praticien","Autre mode d'entrée");
        List<String>sitConjugales=Arrays.asList("Celibataire","Marié(e)","Divorcé(e)","Veuf/Veuve","Concubinage","Séparé(e)","Autre","NA");
        List<String>protegeSociales=Arrays.asList("Non assuré","CMU","Assurance privée(AP)","CMU + AP","Indigent");
        List<String>populationClefs=Arrays.asList("Population générale","TS","UD","HSH","PC","Autres populations à haut risque");
        if ("CMU".equals(protectionSociale)||"CMU + AP".equals(protectionSociale)){
            haveCmu=true;
        }
        if (!modeEntrees.contains(mode)){
            return  "Veuillez sélectionner un Mode d'entrée correct !";
        }else if("Référée d'un centre de santé".equals(mode)&&TextUtils.isEmpty(centre)){
            return  "Si vous avez sélectionné \"Référé(e) d'un centre de santé\" comme mode d'entrée, le champ Centre ayant référé doit obligatoirement être rempli. !";
        }else if("Autre mode d'entrée".equals(mode)&&TextUtils.isEmpty(aModeEntree)){
            return  "Si vous avez sélectionné \"Autre mode d'entrée\" comme mode d'entrée, le champ Autre mode d'entrée(à préciser) doit obligatoirement être rempli. !";
        }else if (!Validators.check_name(noms)){
            return "Le champs Noms et prénoms est vide ou incorrect !";
        }else if (!("Masculin".equals(sexe)||"Feminin".equals(sexe))){
            return "Veuillez sélectionner un sexe correct !";
        }else if (!Validators.check_number(ageNombre) || !ageNombre.matches("\\d+")) {
            return "Veuillez entrer un âge correct !";
        }else if (Integer.parseInt(ageNombre)<=7){
            return "L'âge doit être supérieur à 7 ans!";
        }else if (!sitConjugales.contains(statutConjugal)){
            return  "Veuillez sélectionner un Statut conjugal correct !";
        }else if ("Autre".equals(statutConjugal)&&TextUtils.isEmpty(statutConjugalAutre)){
            return  "Si vous avez sélectionné \"Autre\" comme Statut conjugal, le champ Autre Statut conjugal doit obligatoirement être rempli. !";
        }else if (TextUtils.isEmpty(resHabituel)){
            return "Veuillez remplir le champs Résidence habituelle !";
        }else if(TextUtils.isEmpty(resActuel)){
            return "Veuillez remplir le champs Résidence actuelle !";
        }else if(TextUtils.isEmpty(tel1)||!Validators.check_tel(tel1)){
            return "N° Téléphone 1 vide ou incorrect !";
        }else if(null!=tel2&&!tel2.isEmpty()&&!Validators.check_tel(tel2)){
            return "N° Téléphone 2 vide ou incorrect !";
        }else if(!Arrays.asList("Oui","Non","NA").contains(scolarisation)){
            return "Veuillez sélectionner une valeur correcte pour le champ (En cours de scolarisation) !";
        }else if (!populationClefs.contains(populationClé)){
            return "Veuillez sélectionner un type de population correct !";
        }else if ("Autres populations à haut risque".equals(populationClé)&&TextUtils.isEmpty(autrePopulationClé)){
            return  "Si vous avez sélectionné \"Autres populations à haut risque\" comme Type de population, le champ Autre population hauts risques(à préciser) doit obligatoirement être rempli. !";
        }else if(!protegeSociales.contains(protectionSociale)){
            return "Veuillez sélectionner une Protection sociale correcte !";
        }else if(haveCmu&&TextUtils.isEmpty(numCMU)){
            return "Si vous avez sélectionné (CMU,CMU + AP) protection sociale, le champ N° CMU doit obligatoirement être rempli. !";
        }else if(haveCmu&& !Validators.is_numerike(numCMU)){
            return "La valeur du champs N° CMU est incorrecte !";
        }else if(TextUtils.isEmpty(gestante)){
            return "Une erreur s'est produite !";
        }else {
            return "OK";
        }
    }

    /**
     * Checks medical history, pregnancy dating, vaccination, HIV status and vital signs in a fixed
     * order. Returns the first failing rule's message or "OK".
     */
    public static String checkAntecedentsConstantesPhysiques(String hta,String diabete,String churigicaux,String obstetricaux,String gs,
                                                             String paritié,String enfantVivant,String enfantDecedes,String cesariennes,String avortement,
                                                             String toxemieGravide,String ddr,String prevu,String derniere,String amenorhée,
                                                             String tVisite,String pVisite,String sVat,String vat1,String vat2,
                                                             String dRappel,String sVih,String pec,String tVih,String proposition,
                                                             String vVih,String poids,String taille,String brachial,String temperatue,
                                                             String ta,String pouls,String nutrition){
        List<String>confirmations=Arrays.asList("Oui","Non");
        List<String>sVihs=Arrays.asList("Négatif","Non connu","Positif");
        List<String>sVats=Arrays.asList("Non vacciné","Incomplètement vacciné","Correctement vacciné");
        List<String>tCpns=Arrays.asList("CPN1 au 1er trimestre de la grossesse","CPN1 autre trimestre","CPN2","CPN3","CPN4 au 9eme mois de la grossesse","CPN4","CPN4 autre trimestre","CPN5 et plus");
        // Subset of tCpns whose visit type needs the free-text "Préciser" field filled. The other
        // visit types leave it optional.
        List<String>tCpnsPrecises=Arrays.asList("CPN1 autre trimestre","CPN4 autre trimestre","CPN5 et plus");
        if (!confirmations.contains(hta)){
            return "La valeur du champ HTA est incorrecte !";
        }else if (!confirmations.contains(diabete)){
            return "La valeur du champ Diabète est incorrecte !";
        }else if (TextUtils.isEmpty(churigicaux)){
            return "Veuillez remplir le champ \"Churigicaux\" ";
        }else if (TextUtils.isEmpty(obstetricaux)){
            return "Veuillez remplir le champ \"Obstétricaux\" ";
        }else if(!Validators.check_number(gs)){
            return "La valeur du champ \"Gestité\" est incorrecte !";
        }else if(!Validators.check_number(paritié)){
            return "La valeur du champ \"Parité\" est incorrecte !";
        }else if(!Validators.check_number(enfantVivant)){
            return "La valeur du champ \"Enfants vivants\" est incorrecte !";
        }else if(!Validators.check_number(enfantDecedes)){
            return "La valeur du champ \"Enfants décédés\" est incorrecte !";
        }else if(!Validators.check_number(cesariennes)){
            return "La valeur du champ \"Césariennes\" est incorrecte !";
        }else if(!Validators.check_number(avortement)){
            return "La valeur du champ \"Avortements\" est incorrecte !";
        }else if(!Validators.check_number(toxemieGravide)){
            return "La valeur du champ \"Toxémie gravidique\" est incorrecte !";
        }else if(TextUtils.isEmpty(ddr)||!Validators.check_date(ddr)){
            return "La valeur du champ \"DDR\" est vide ou incorrecte !";
        }else if(TextUtils.isEmpty(prevu)||!Validators.check_date(prevu)||!Validators.predict_acc(ddr).equals(prevu)) {
            return "La valeur du champ \"Terme prévu\" est vide ou incorrecte !";
        }else if(TextUtils.isEmpty(derniere)){
            return "Veuillez remplir le champ \"Date de la dernière CPN\" ";
        }else if(TextUtils.isEmpty(amenorhée)){
            return "Veuillez remplir le champ \"Semaine d’aménorrhée\" ";
        }else if (!tCpns.contains(tVisite)){
            return "La valeur du champ \"Type de visite\" est incorrecte !";
        }else if (TextUtils.isEmpty(pVisite)&&tCpnsPrecises.contains(tVisite)){
            return "Veuillez remplir le champ \"Préciser\" ";
        }else if (!sVats.contains(sVat)){
            return "Veuillez remplir le champ \"Statut VAT\" ";
        }else if (!TextUtils.isEmpty(vat1)&& !Validators.check_date(vat1)){
            return "La valeur du champ \"Date VAT 1\" est vide ou incorrecte !"+vat1;
        }else if (!TextUtils.isEmpty(vat2)&&!Validators.check_date(vat2)){
            return "La valeur du champ \"Date VAT 2\" est vide ou incorrecte !"+vat2;
        }else if (!TextUtils.isEmpty(dRappel)&&!Validators.check_date(dRappel)){
            return "La valeur du champ \"Date VAT Rappel\" est vide ou incorrecte !";
        }else if (!sVihs.contains(sVih)){
            return "Veuillez remplir le champ \"Statut VIH à l’accueil\" ";
        }else if ("Positif".equals(sVih) && TextUtils.isEmpty(pec)){
            return "Veuillez remplir le champ \"Numéro PEC\"";
        }else if (!confirmations.contains(tVih)&&!"NA".equals(tVih)){
            return "La valeur du champ Proposition de Test VIH est incorrecte !";
        }else if (!confirmations.contains(proposition)&&!"NA".equals(proposition)){
            return "La valeur du champ Retesting est incorrecte !";
        }else if (!Validators.check_number(poids)){
            return "La valeur du champ \"Poids\" est vide ou incorrecte !";
        }else if (!Validators.check_number(taille)){
            return "La valeur du champ \"Taille\" est vide ou incorrecte !";
        }else if (!Validators.check_number(brachial)){
            return "La valeur du champ \"Périmètre brachial\" est vide ou incorrecte !";
        }else if (!Validators.check_number(temperatue)){
            return "La valeur du champ \"Température\" est vide ou incorrecte !";
        }else if (!ta.matches("^\\d+(?:[.,]\\d+)?/\\d+(?:[.,]\\d+)?$")){
            return "La valeur du champ \"TA\" est vide ou incorrecte !";
        }else if (!TextUtils.isEmpty(pouls) && !Validators.check_number(pouls)){
            return "La valeur du champ \"Pouls\" est vide ou incorrecte !";
        }else if(!Arrays.asList("Normal","Malnutrition aiguë modérée","Malnutrition aiguë sévère","Surpoids","Obésité").contains(nutrition)){
                return  "La valeur du champ Etat nutritionnel est incorrecte !";
        }else {
            return "OK";
        }
    }

    /**
     * Checks physical examination, consultation outcome, laboratory tests, HIV follow-up,
     * prescriptions and the next appointment. Many fields are required only when a parent select
     * holds "Oui" or "Réalisé". Each dependent check tests only its immediate parent's value, not
     * the parent's own parent. Returns the first failing message or "OK".
     */
    public static String check_examens_conduites_tenir(String conjoncive, String seins, String vergetures,
                                                       String varices, String oedemes, String po,
                                                       String ph, String ag, String bdc,
                                                       String presentation, String tv, String pa,
                                                       String antemiaC, String conseil, String methodeSouhaitee,
                                                       String resultat, String siGR, String gsR,
                                                       String tab, String proteinurie, String glycosurie,
                                                       String ecbu, String expG, String resExamG,
                                                       String glycemieReliquat, String exJeun, String gJeun,
                                                       String exNonJeun, String eS,
                                                       String resES, String resS, String resTox,
                                                       String rIpGSt, String rIgMSt, String resRub,
                                                       String rIgSmSr, String rIgGoSR, String aghbs,
                                                       String aghbs_res, String aghbs_r, String ResTdv,
                                                       String arVih, String tdVC, String rSVC,
                                                       String prChVir, String reChVir, String eER,
                                                       String prescriptions, String cN, String sN,
                                                       String precises, String aM, String dRdV){
        // conjoncive, seins, varices and oedemes must be non-null because isEmpty is called on
        // them directly. The other text fields go through Validators.valueIsEmpty instead.
        if (conjoncive.isEmpty()){
            return "Veuillez remplir le champs \"Conjonctives\"";
        }else if (seins.isEmpty()){
            return "Veuillez remplir le champs \"Seins\"";
        }else if (Validators.valueIsEmpty(vergetures)){
            return "Veuillez remplir le champs \"Vergetures\"";
        }else if (varices.isEmpty()){
            return "Veuillez remplir le champs \"Varices\"";
        }else if (oedemes.isEmpty()){
            return "Veuillez remplir le champs \"Œdèmes\"";
        }else if(Validators.valueIsEmpty(po)||!Validators.check_number(po)){
            return "Le champs \"PO\" est vide ou incorrect !. Exemple de valeur attendue(1..20,3.5,etc)";
        }else if(Validators.valueIsEmpty(ph)||!Validators.check_number(ph)){
            return "Le champs \"HU\" est vide ou incorrect !. Exemple de valeur attendue(1..20,3.5,etc)";
        }else if(Validators.valueIsEmpty(ag)){
            return "Veuillez remplir le champs \"Age gestationnel\"";
        }else if (Validators.valueIsEmpty(bdc)){
            return "Veuillez remplir le champs \"BDC\"";
        }else if (Validators.valueIsEmpty(presentation)){
            return "Veuillez remplir le champs \"Présentation\"";
        }else if (Validators.valueIsEmpty(tv)){
            return "Veuillez remplir le champs \"TV\"";
        }else if (Validators.valueIsEmpty(pa)){
            return "Veuillez remplir le champs \"Pathologie associées\"";
        }else if (!Arrays.asList("Oui","Non").contains(antemiaC)){
            return "Veuillez remplir le champs \"Anémie Clinique\"";
        }else if (!Arrays.asList("Oui","Non").contains(conseil)){
            return "Veuillez remplir le champs \"Conseil PF\"";
        }else if ("Oui".equals(conseil) && !Arrays.asList("Orale","Injection","Implant","DIU").contains(methodeSouhaitee)){
            return "Veuillez remplir le champs \"Méthode souhaitée\" avant Conseil PF !";
        }else if (!Arrays.asList("Grossesse Normale","Grossesse à risque").contains(resultat)){
            return "Veuillez remplir le champs \"Résultats de la consultation\"";
        }else if("Grossesse à risque".equals(resultat) &&
                !Arrays.asList("A revoir", "A référer", "A hospitaliser").contains(siGR)){
            return "La valeur pour le champs \"Si grossesse à risque, préciser\" après le champs Résultat de consultation est incorrecte !";
        }else if (!Validators.valueIsEmpty(tab) && !Validators.check_number(tab)){
            return "La \"Valeur Taux d’hémoglobine\" dans Examens biologiques est incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
        }else if (!Arrays.asList("A+","A-","B+","B-","AB+","AB-","O+","O-","Demandé").contains(gsR)){
            return "Veuillez remplir le champs \"Groupe sanguin Rhésus\"";
        }else if (!Arrays.asList("Négatif","Positif","Non Réalisé").contains(proteinurie)){
            return "La valeur du champs \"Albumine\" dans Analyse d’urine est incorrecte !";
        }else if (!Arrays.asList("Négatif","Positif","Non Réalisé").contains(glycosurie)){
            return "La valeur du champs \"Sucre\" dans Analyse d’urine est incorrecte !";
        }else if (!Arrays.asList("Négatif","Positif","Non Réalisé").contains(ecbu)){
            return "La valeur du champs \"Recherche de Nitrite dans les urines / ECBU\" dans Analyse d’urine est incorrecte !";
        }else if (!Arrays.asList("Oui","Non","NA").contains(expG)){
            return "La valeur du champs \"Examen demandé\" dans Glycémie est incorrecte !";
        }else if ("Oui".equals(expG)&&!Arrays.asList("Oui","Non","NA").contains(resExamG)){
            return "La valeur du champs \"Résultat reçu\" dans Glycémie est incorrecte !";
        }else if ("Oui".equals(resExamG)&&!Arrays.asList("Oui","Non","NA").contains(glycemieReliquat)){
            return "La valeur du champs \"Glycemie à jeun\" dans Glycémie est incorrecte !";
        }else if ("Oui".equals(glycemieReliquat)&& (Validators.valueIsEmpty(exJeun)||!Validators.check_number(exJeun))){
            return "La \"Valeur de Glycemie à jeun\" dans Glycémie est incorrecte ou vide. Le format attendu est du type \"2\", \"1.24\", etc.";
        }else if ("Oui".equals(resExamG) && !Arrays.asList("Oui","Non","NA").contains(gJeun)){
            return "La valeur du champs \"Glycemie non à jeun\" dans Glycémie est incorrecte !";
        }else if ("Oui".equals(gJeun) && (Validators.valueIsEmpty(exNonJeun)||!Validators.check_number(exNonJeun))){
            return "La \"Valeur de Glycemie non à jeun\" dans Glycémie est incorrecte ou vide. Le format attendu est du type \"2\", \"1.24\", etc.";
        }else if (!Arrays.asList("Oui","Non").contains(eS)){
            return "La valeur du champs \"Examen démandé\" dans Test de Syphilis est incorrecte !";
        }else if ("Oui".equals(eS) &&!Arrays.asList("Oui","Non").contains(resES)){
            return "Veuillez remplir le champs \"Résultat reçu\" dans Test de Syphilis";
        }else if ("Oui".equals(resES) &&!Arrays.asList("Positif","Négatif").contains(resS)){
            return "La valeur du champs \"Résultat\" dans Test de Syphilis est incorrecte !";
        }else if (!Arrays.asList("Réalisé","Non réalisé").contains(resTox)){
            return "La valeur du champs \"Examen demandé\" dans Sérologie Toxoplasmos est incorrecte !";
        }else if ("Réalisé".equals(resTox) &&Validators.valueIsEmpty(rIpGSt)){
            return "Veuillez remplir le champs \"IpG\" dans Sérologie Toxoplasmos";
        }else if ("Réalisé".equals(resTox) &&Validators.valueIsEmpty(rIgMSt)){
            return "Veuillez remplir le champs \"IgM\" dans *";
        }else if (!Arrays.asList("Réalisé","Non réalisé").contains(resRub)){
            return "La valeur du champs \"Examen demandé\" dans Sérologie Rubéole est incorrecte !";
        }else if ("Réalisé".equals(resRub) &&Validators.valueIsEmpty(rIgSmSr)){
            return "Veuillez remplir le champs \"IgM\" dans Sérologie Rubéole";
        }else if ("Réalisé".equals(resRub) &&Validators.valueIsEmpty(rIgGoSR)){
            return "Veuillez remplir le champs \"IgM\" dans Sérologie Rubéole";
        }else if (!Arrays.asList("Oui","Non","NA").contains(aghbs)){
            return "La valeur du champs \"Examen démandé\" dans Test de AgHBs est incorrecte !";
        }else if ("Oui".equals(aghbs)&&!Arrays.asList("Oui","Non","NA").contains(aghbs_res)){
            return "La valeur du champs \"Résultat reçu\" dans Test de AgHBs est incorrecte !";
        }else if ("Oui".equals(aghbs_res)&&!Arrays.asList("NA","Positif","Négatif").contains(aghbs_r)){
            return "La valeur du champs \"Résultat\" dans Test de AgHBs est incorrecte !";
        }else if (!Arrays.asList("Positif","Négatif","NA").contains(ResTdv)){
            return "Veuillez remplir le champs \"Résultat du test de dépistage VIH\"";
        }else if (!Arrays.asList("Oui","Non","NA").contains(arVih)){
            return "La valeur du champs \"Annonce du résultat VIH\" est incorrecte !";
        }else if (!Arrays.asList("Oui","Non","NA").contains(tdVC)){
            return "La valeur du champs \"Dépistage VIH du conjoint\" est incorrecte !";
        }else if (!Arrays.asList("Positif","NA","Négatif").contains(rSVC)){
            return "La valeur du champs \"Statut sérologique VIH du conjoint\" est incorrecte !";
        }else if (!Arrays.asList("Oui","Non","NA").contains(prChVir)){
            return "La valeur du champs \"Prélèvement pour la charge virale\" est incorrecte !";
        }else if (!Arrays.asList("Oui","Non","NA").contains(reChVir)){
            return "La valeur du champs \"Charge Virale ≤ à 1000 copies/ml(dernier trimestre dela grossesse)\" est incorrecte !";
        }else if (Validators.valueIsEmpty(eER)){
            return "Veuillez remplir le champs \"Examens échographiques et radiographique\"";
        }else if (!Validators.prescriptionsList(prescriptions)){
            return "Merci de bien vouloir sélectionner au moins une prescription avant de continuer.";
        }else if (!Arrays.asList("Oui","Non").contains(cN)){
            return "La valeur du champs \"Conseils Nutritionnel\" est incorrecte !";
        }else if (!Arrays.asList("Oui","Non").contains(sN)){
            return "La valeur du champs \"Services Nutritionnel\" est incorrecte !";
        }else if ("Oui".equals(sN)&&Validators.valueIsEmpty(precises)){
            return "Veuillez remplir le champs \"Préciser\" après le champs Services Nutritionnel";
        }else if (Validators.valueIsEmpty(aM)){
            return "Veuillez remplir le champs \"Autres médicaments\"";
        }else if (Validators.valueIsEmpty(dRdV) ||!Validators.check_date(dRdV)){
            return "Veuillez remplir le champs \"Date du prochaine RDV\"";
        }else {
            return "OK";
        }
    }
}
