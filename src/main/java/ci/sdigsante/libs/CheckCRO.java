/*
 * Validates two French-language forms, a patient's administrative data and a surgical operative
 * report, by checking fields one at a time in a fixed order. Each method returns the French
 * message of the first rule that fails, or "OK" when every check passes. The two static methods
 * share no state: each builds its own allowed-value lists on every call and hands format checks
 * (names, numbers, phone numbers, dates, numeric strings) to Validators. Callers must compare the
 * result with "OK", since errors come back as strings rather than exceptions, and only one error
 * is reported per call.
 */
package ci.sdigsante.libs;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class CheckCRO {
    /**
     * The else-if chain decides which error wins. For example, with a valid mode but sexe1 "M", it
     * returns the sex message even if age or phone are also wrong. Choice fields must match the
     * listed labels exactly, accents and case included.
     */
    public static String check_donnees_administratives(
            String mode_entre1,
            String centre1,
            String autre_mode_entre1,
            String noms1,
            String sexe1,
            String age_nombre1,
            String age_type1,
            String statut_conjugal1,
            String a_conjugal1,
            String res_habituel1,
            String res_actuel1,
            String tel11,
            String tel21,
            String scolarisation1,
            String population1,
            String autre_population1,
            String protection1,
            String cmu1
    ) {
        // Only "Référé(e) d'un centre de santé" and "Autre mode d'entrée" require a companion
        // field below; the other two modes need nothing more.
        List<String> modes = (Arrays.asList(
                "Venue de lui-même",
                "Référé(e) d'un centre de santé",
                "Référé par un tradi-praticien",
                "Autre mode d'entrée"
        ));
        List<String> statutsConjugaux = (Arrays.asList(
                "Celibataire","Marié(e)","Divorcé(e)",
                "Veuf/Veuve","Concubinage","Séparé(e)","Autre","NA"
        ));


        List<String> populations = (Arrays.asList(
                "Population générale",
                "TS","UD","HSH","PC",
                "Autres populations à haut risque"
        ));

        List<String> protections = (Arrays.asList(
                "Non assuré","CMU","Assurance privée(AP)","CMU + AP","Indigent"
        ));

        // The flag is computed before the chain so both CMU-number checks at the end can use it.
        // It is true only for "CMU" and "CMU + AP", not for "Assurance privée(AP)" or the other
        // options.
        boolean cmu_bool = false;
        if ("CMU".equals(protection1) || "CMU + AP".equals(protection1)) {
            cmu_bool = true;
        }

        // A null mode also fails here, because none of the listed values is null.
        if (!modes.contains(mode_entre1)) {
            return "Veuillez sélectionner un Mode d'entrée correct !";
        } else if ("Référé(e) d'un centre de santé".equals(mode_entre1) && TextUtils.isEmpty(centre1)) {
            return "Si vous avez sélectionné \"Référé(e) d'un centre de santé\" comme mode d'entrée, le champ Centre ayant référé doit obligatoirement être rempli. !";
        } else if ("Autre mode d'entrée".equals(mode_entre1) && TextUtils.isEmpty(autre_mode_entre1)) {
            return "Si vous avez sélectionné \"Autre mode d'entrée\" comme mode d'entrée, le champ Autre mode d'entrée(à préciser) doit obligatoirement être rempli. !";
        } else if (!Validators.check_name(noms1)) {
            return "Le champs Noms et prénoms est vide ou incorrect !";
        } else if (!("Masculin".equals(sexe1)  || "Feminin".equals(sexe1))) {
            return "Veuillez sélectionner un sexe correct !";
        } else if (!Validators.check_number(age_nombre1)) {
            return "Veuillez entrer un âge correct !";
        } else if (!("An(s)".equals(age_type1)  || "Mois".equals(age_type1))) {
            return "Veuillez sélectionner une unité d'âge correcte !";
        } else if (!statutsConjugaux.contains(statut_conjugal1)) {
            return "Veuillez sélectionner un Statut conjugal correct !";
        } else if ("Autre".equals(statut_conjugal1) && TextUtils.isEmpty(a_conjugal1)) {
            return "Si vous avez sélectionné \"Autre\" comme Statut conjugal, le champ Autre Statut conjugal doit obligatoirement être rempli. !";
        } else if (TextUtils.isEmpty(res_habituel1)) {
            return "Veuillez remplir le champs Résidence habituelle !";
        } else if (TextUtils.isEmpty(res_actuel1)) {
            return "Veuillez remplir le champs Résidence actuelle !";
        } else if (TextUtils.isEmpty(tel11) || !Validators.check_tel(tel11)) {
            return "N° Téléphone 1 vide ou incorrect !";
        } else if (tel21 != null && !tel21.isEmpty() && !Validators.check_tel(tel21)) {
            return "N° Téléphone 2 vide ou incorrect !";
        } else if (!Arrays.asList("Oui", "Non", "NA").contains(scolarisation1)) {
            return "Veuillez sélectionner une valeur correcte pour le champ (En cours de scolarisation) !";
        }else if (!populations.contains(population1)) {
            return "Veuillez sélectionner un type de population correct !";
        } else if ("Autres populations à haut risque".equals(population1) && TextUtils.isEmpty(autre_population1)) {
            return "Si vous avez sélectionné \"Autres populations à haut risque\" comme Type de population, le champ Autre population hauts risques(à préciser) doit obligatoirement être rempli. !";
        } else if (!protections.contains(protection1)) {
            return "Veuillez sélectionner une Protection sociale correcte !";
        } else if (cmu_bool && TextUtils.isEmpty(cmu1)) {
            return "Si vous avez sélectionné (CMU,CMU + AP) protection sociale, le champ N° CMU doit obligatoirement être rempli. !";
        } else if (cmu_bool && !Validators.is_numerike(cmu1)) {
            return "La valeur du champs N° CMU est incorrecte !";
        }
        else {
            return "OK";
        }

    }

    /**
     * Applies the same first-failure chain to the operative report. Check order differs from
     * parameter order: the anesthetist is checked before the optional dictation and transcription
     * dates, which come before the surgeon and assistants.
     */
    public static String checkCompteRenduOperatoire(
            String acte,
            String aActe,
            String etablissement,
            String docute,
            String diag_prea,
            String op_projeter,
            String op_pratique,
            String diag_postop,
            String classeContamination,
            String compte_rendu,
            String categorie_anesthesie,
            String date_dictee,
            String date_transcrite,
            String anesthesiste,
            String chirurgien,
            String assistants
    ) {

        List<String> contaminations = Arrays.asList(
                "Propre","Propre contaminé","Contaminé","Infecté"
        );

        // Choosing "Autre chirurgie majeure" makes aActe required on the next check.
        List<String> actes = Arrays.asList(
                "Appendicite", "Chirurgie traumatologique", "Grossesse extra utérine", "Hernie",
                "Hydrocèle", "Laparotomies","Occlusion","Péritonite","Autre chirurgie majeure"
        );

        if (!actes.contains(acte)) {
            return (
                    "Veuillez sélectionner une valeur correcte dans le champ Acte chirurgie majeure !"
            );
        } else if ("Autre chirurgie majeure" .equals(acte) && TextUtils.isEmpty(aActe)) {
            return "Veuillez remplir le champ \"Autre chirurgie majeure (à préciser)\"";
        } else  if (TextUtils.isEmpty(etablissement)) {
            return "Veuillez remplir le champ \"Nom d'établissement\"";
        } else if (TextUtils.isEmpty(docute)) {
            return "Veuillez remplir le champ \"Date de l'opération\"";
        } else if (!Validators.check_date(docute)) {
            return "Veuillez entrer une date valide dans le champ \"Date de l'opération\"";
        } else if (TextUtils.isEmpty(diag_prea)) {
            return "Veuillez remplir le champ \"Diagnostic préopératoire\"";
        } else if (TextUtils.isEmpty(op_projeter)) {
            return "Veuillez remplir le champ \"Opération projetée\"";
        } else if (TextUtils.isEmpty(op_pratique)) {
            return "Veuillez remplir le champ \"Opération pratiquée\"";
        } else if (TextUtils.isEmpty(diag_postop)) {
            return "Veuillez remplir le champ \"Diagnostic postopératoire\"";
        } else if (!contaminations.contains(classeContamination)) {
            return "Veuillez sélectionner une Classe de contamination correcte !";
        } else if (TextUtils.isEmpty(compte_rendu)) {
            return "Veuillez remplir le champ \"COMPTE RENDU (incision, Constations, Techniques, sutures, drains, fermeture)\"";
        } else if (TextUtils.isEmpty(anesthesiste)) {
            return "Veuillez remplir le champ \"Anesthésistes\"";
        } else if (!TextUtils.isEmpty(date_dictee) && !Validators.check_date(date_dictee)) {
            return "Veuillez entrer une date valide dans le champ \"Date de la dictée\"";
        } else if (!TextUtils.isEmpty(date_transcrite) && !Validators.check_date(date_transcrite)) {
            return "Veuillez entrer une date valide dans le champ \"Date de la transcription\"";
        } else if (TextUtils.isEmpty(chirurgien)) {
            return "Veuillez remplir le champ \"Chirurgien\"";
        } else if (TextUtils.isEmpty(assistants)) {
            return "Veuillez remplir le champ \"Assistants\"";
        } else {
            // "OK" is the only success value; every other return is an error message.
            return "OK";
        }
    }

}
