/*
 * Validates the free-text fields of a maternity and newborn record, one form section per static
 * method. Each method takes the raw field strings, runs its checks in a fixed order and stops at
 * the first failure, returning that failure's French message. When every check passes it returns
 * the literal "OK", so callers must compare against that exact string. There is no shared state,
 * and the methods rely on the Validators helpers and on exact string matches for the fields chosen
 * from lists. All but check_identite_mere gate their checks on the maison argument, and most need
 * it to equal "Non" before they check anything.
 */
package ci.sdigsante.libs;

import java.util.Arrays;
import java.util.List;

/**
 * Stateless holder of static checks with no fields, so the methods can be called in any order and
 * from several threads at once.
 */
public class CheckACC
{
      
      
    /**
     * The only section whose checks do not depend on maison: identity, entry mode, residence,
     * schooling, marital status, age and phone are always checked, in that order.
     */
    public static String check_identite_mere(
                                       String gestante, 
                                       String noms, String mode, String centre, String a_mode, 
                                       String habituel, String actuel, String scolarisation,
                                       String conjugal, String a_conjugal,
                                       String age, String domicile, String tel_1, String tel_2
                                        
                                   )
    {
        // Entry modes accepted by List.contains, which compares with equals, so case, accents and
        // apostrophes must match exactly. A null mode is not in the list and fails the check
        // below.
        List<String> listIdentite = Arrays.asList(
                "Venue d'elle même", 
                "Référée d'un centre de santé", 
                "Référé par un tradi-praticien",
                "Autre mode d'entrée"
        );    
        
        // "NA" and "Autre" are both accepted. Only "Autre" makes the free-text a_conjugal field
        // required.
        List<String> listStatutConju = Arrays.asList(
                "Celibataire", 
                "Marié(e)", 
                "Divorcé(e)",
                "Veuf/Veuve",
                "Concubinage", 
                "Séparé(e)", 
                "Autre",
                "NA"
        );
        
        
        
        // The pregnancy number is only checked as non-empty; its format is not examined.
        if (Validators.valueIsEmpty(gestante)) {
            return  "Veuillez remplir le champs Numéro gestante !";
        }    
        if (!Validators.check_name(noms)) {
            return  "Le champs Noms est vide ou incorrect !";
        }    
        // Passing this check also guarantees that mode is non-null, which the mode.equals calls
        // just below rely on.
        if (!listIdentite.contains(mode)) {
            return  "Veuillez sélectionner un Mode d'entrée correct !";
        }
        
        // The referring centre is required only for the referral mode. For the other three modes,
        // centre may be empty or hold any text.
        if (mode.equals("Référée d'un centre de santé") && Validators.valueIsEmpty(centre)) {
           return  "Si vous avez sélectionné \"Référée d'un centre de santé\" comme mode d'entrée, le champ Centre ayant référé doit obligatoirement être rempli. !";
        }        
        // The same conditional rule as above, but the free-text a_mode is required only when the
        // mode is "Autre mode d'entrée".
        if (mode.equals("Autre mode d'entrée") && Validators.valueIsEmpty(a_mode)) {
           return  "Si vous avez sélectionné \"Autre mode d'entrée\" comme mode d'entrée, le champ Autre mode d'entrée(à préciser) doit obligatoirement être rempli. !";
        }       
        if (Validators.valueIsEmpty(habituel)) {
           return "Veuillez remplir le champs Résidence habituelle !";
        }    
        if (Validators.valueIsEmpty(actuel)) {
           return "Veuillez remplir le champs Résidence actuelle !";
        }      
        // Schooling is required, and only "Oui" or "Non" are accepted. Compare domicile further
        // down, which may be left empty.
        if (!Arrays.asList("Oui", "Non").contains(scolarisation)) {
            return  "Veuillez sélectionner une valeur correct pour le champs (En cours de scolarisation) !";
        }   
                
        // As with mode, passing this check means conjugal is non-null, so conjugal.equals on the
        // next test cannot throw.
        if (!listStatutConju.contains(conjugal)) {
           return "Veuillez sélectionner un Statut conjugal correct !";
        }    
        
        // Only the exact value "Autre" triggers this requirement. "NA" and the named statuses need
        // no extra text.
        if (conjugal.equals("Autre") && Validators.valueIsEmpty(a_conjugal)) {
            return "Si vous avez sélectionner \"Autre\" dans Statut conjugal, vous devez remplir le champs Autre statut conjugal(à préciser)";
        }

        
        // Both tests must pass. The regex accepts one or more ASCII digits and nothing else, so
        // "8.5", "+9" and " 9" fail here even if check_number accepts them. A digit string beyond
        // Integer.MAX_VALUE, such as "12345678901", passes the regex, and the parseInt below then
        // throws NumberFormatException instead of returning a message.
        if (!Validators.check_number(age) || !age.matches("\\d+")) {
            return "Veuillez entrer un âge correct !";
        }          
        // Runs only after the checks above have passed, so parseInt gets a value already screened
        // as a whole number. Ages up to 7 get the same message as a malformed age: "7" is rejected,
        // "8" is accepted.
        if (Integer.parseInt(age) <= 7) {
            return "Veuillez entrer un âge correct !";
        }        
        // Home birth is optional. An empty value passes, and a non-empty one must be exactly "Oui"
        // or "Non".
        if (!Validators.valueIsEmpty(domicile) && !Arrays.asList("Oui", "Non").contains(domicile)) {
            return  "Veuillez sélectionner une valeur correct pour le champs (Accouchement à Domicile) !";
        }            

        // The first phone number is required and must pass check_tel.
        if (Validators.valueIsEmpty(tel_1) || !Validators.check_tel(tel_1) ) {
           return "N° Téléphone 1 vide ou inccorect !";
        }

        // The second phone number is optional and is checked with check_tel only when it is
        // non-empty. The message still says "vide" even though an empty value passes.
        if (!Validators.valueIsEmpty(tel_2) && !Validators.check_tel(tel_2)) {
           return "N° Téléphone 2 vide ou inccorect !";
        }   
                
        
        // Reached only when every check above passed. This is the exact success token callers
        // compare against.
        return "OK";
    }  
    
    
    
 
    
    /**
     * Every rule here is conditioned on maison being "Non", so any other value returns "OK"
     * without looking at the other fields. maison must be non-null because maison.equals is called
     * on it directly.
     */
    public static String check_arrivee(
            String date, String motif, String travail, String poche, String nombre, String aspect, String maison
    )
    {
        // The date is checked first, so a bad date hides any problem in the later arrival fields.
        if (maison.equals("Non") && !Validators.check_date(date)) {
            return  "Veuillez entrer une date et heure valide !";
        }    
        if (maison.equals("Non") && Validators.valueIsEmpty(motif)) {
            return  "Veuillez remplir le champs Motif d'admission";
        }    
        if (maison.equals("Non") && !Arrays.asList("Oui", "Non").contains(travail)) {
            return  "Veuillez sélectionner une valeur correct pour le champs (En travail) !";
        }   
        if (maison.equals("Non") && !Arrays.asList("Oui", "Non").contains(poche)) {
            return  "Veuillez sélectionner une valeur correct pour le champs (Poche des eaux intactes) !";
        }          
        
        // The hours since membrane rupture are required whenever maison is "Non", whatever the
        // travail and poche answers. The value is only checked as non-empty, not as a number.
        if (maison.equals("Non") && Validators.valueIsEmpty(nombre)) {
            return  "Veuillez remplir le champs Nombre d’heures écoulées depuis la rupture des membranes";
        }             
        
        if (maison.equals("Non") && Validators.valueIsEmpty(aspect)) {
            return  "Veuillez remplir le champs Aspect du liquide amniotique";
        }             
        
        // Also returned immediately whenever maison is anything other than "Non".
        return "OK";
    }    
    
    /**
     * History checks, each ANDed with maison.equals("Non"). Unlike the later sections, this one
     * dereferences maison directly, so a null maison throws rather than returning "OK".
     */
    public static String check_antecedent(
            String hta, String diabete, String churigicaux, String gestite, String parite, String gemelite, 
            String prematurite, String vivant, String deces, String cesariennes, String avortement, 
            String toxemie, String vih, String pec, String arv, String age, String cpn, String vat, String maison)
    
    {
        // Yes/no fields are compared against a two-item list with contains, so null, lowercase
        // "oui" or "" all fail.
        if (maison.equals("Non") && !Arrays.asList("Oui", "Non").contains(hta)) {
                return  "Veuillez sélectionner une valeur correct pour le champs (HTA) !";
        }         
        if (maison.equals("Non") && !Arrays.asList("Oui", "Non").contains(diabete)) {
            return "Veuillez sélectionner une valeur correct pour le champs (Diabète) !";
        }    
        if (maison.equals("Non") && Validators.valueIsEmpty(churigicaux)) {
            return  "Veuillez remplir le champs Churigicaux !";
        }       
        
        // Gestité and parité are only required to be non-empty. The count-like fields from
        // gemelite onward go through check_number instead.
        if (maison.equals("Non") && Validators.valueIsEmpty(gestite)) {
            return  "Veuillez remplir le champs Gestité !";
        }           
        if (maison.equals("Non") && Validators.valueIsEmpty(parite)) {
            return  "Veuillez remplir le champs Parité !";
        }            
        
        if (maison.equals("Non") && !Validators.check_number(gemelite)) {
            return  "La valeur du champs Gémellité est vide ou incorrect. Le format attendu est du type \"2\", \"1.24\", etc.";
        }        
        if (maison.equals("Non") && !Validators.check_number(prematurite)) {
            return  "La valeur du champs Prématurité est vide ou incorrect. Le format attendu est du type \"2\", \"1.24\", etc.";
        }          
        
        // Empty is rejected unless the value is the literal "0". If Validators.valueIsEmpty counts
        // "0" as empty, the extra clause still lets a zero count of living children through.
        if (maison.equals("Non") && Validators.valueIsEmpty(vivant) && !"0".equals(vivant)) {
            return  "Veuillez remplir le champs Enfants vivants !";
        }  
        
        
        // The same "0" exemption as for living children, applied to deceased children.
        if (maison.equals("Non") && Validators.valueIsEmpty(deces) && !"0".equals(deces)) {
            return  "Veuillez remplir le champs Enfants décédés !";
        }  
        
        if (maison.equals("Non") && !Validators.check_number(cesariennes)) {
            return  "La valeur du champs Césariennes est vide ou incorrect. Le format attendu est du type \"2\", \"1.24\", etc.";
        }        
        
                
        if (maison.equals("Non") && !Validators.check_number(avortement)) {
            return  "La valeur du champs Avortements est vide ou incorrect. Le format attendu est du type \"2\", \"1.24\", etc.";
        }             
        
        
        if (maison.equals("Non") && !Validators.check_number(toxemie)) {
            return  "La valeur du champs Toxémie gravidique est vide ou incorrect. Le format attendu est du type \"2\", \"1.24\", etc.";
        }          
        
        // When maison is "Non", passing this list check guarantees vih is non-null, so the
        // vih.equals calls on the next two rules cannot throw.
        if (maison.equals("Non") && !Arrays.asList("Négatif", "Positif", "Inconnu").contains(vih)) {
            return  "Veuillez sélectionner une valeur correct pour le champs (Statut VIH à l’accueil) !";
        }        
        
        // The PEC number is needed only for an HIV-positive mother. "Négatif" and "Inconnu" skip
        // it.
        if (maison.equals("Non") && vih.equals("Positif") && Validators.valueIsEmpty(pec)) {
            return  "Veuillez remplir le champs Numéro PEC !";
        }          
        
        // The ARV answer is also checked only for "Positif". For other statuses, any value of arv
        // is accepted.
        if (maison.equals("Non") && vih.equals("Positif") && !Arrays.asList("Oui", "Non").contains(arv)) {
            return  "Veuillez sélectionner une valeur correct pour le champs (Sous ARV) !";
        }        
        
        if (maison.equals("Non") && Validators.valueIsEmpty(age)) {
            return  "Veuillez remplir le champs Age de la grossesse à la première CPN !";
        }        
        
        if (maison.equals("Non") && !Validators.check_number(cpn)) {
            return  "La valeur du champs Nombre de CPN est vide ou incorrect. Le format attendu est du type \"2\", \"1.24\", etc.";
        }       
        
        // Three vaccination statuses are accepted and must match exactly, including accents.
        if (maison.equals("Non") && !Arrays.asList("Non vaccinée", "Correctement vaccinée", "Incomplètement vaccinée").contains(vat)) {
            return  "Veuillez sélectionner une valeur correct pour le champs (Statut vaccinal VAT) !";
        }   
        
        // Success token; also returned at once when maison is not "Non".
        return "OK";
    }

    
    /**
     * Newborn section. Every check sits inside the maison "Non" block, and the vivant answer then
     * chooses between the stillbirth rule and the long set of live-birth rules.
     */
    public static String check_enfant(
            String sexe, String poids, String taille, String cranien, String terme, String vivant, String mort,
            String coeur1, String coeur5, String resp1, String resp5, String tonus1, String tonus5, String coul1,
            String coul5, String ref1, String ref5, String t1, String t5, String malformation, String tMalformation,
            String dateSein, String conseil, String smk, String traitement, String sat, String vitK1, String collyre,
            String soinsOmb, String arv, String evacue, String evacueP, String lieu, String dateEvacue, String deces,
            String dateDeces, String maison
    )
    {
        
        
        // "Non".equals(maison) is null-tolerant: a null maison skips every check and the method
        // returns "OK".
        if ("Non".equals(maison)) {
            
            // Sexe 
            if (!(sexe.equals("Feminin") || sexe.equals("Masculin"))) {
                // Sex is always required when maison is "Non". sexe.equals means a null sexe
                // throws instead of producing this message.
                return   "La valeur du champ Sexe est vide ou incorrecte";
            }    
                        
            // Poids
            if (!Validators.check_number(poids)) {
                return   "La valeur du champ Poids est vide ou incorrecte. Format attendu : 2, 1.24, etc.";
            } 
            
            // Taille
            if (!Validators.check_number(taille)) {
                return   "La valeur du champ Taille est vide ou incorrecte.";
            }       
            
            
            // Périmètre crânien
            if (!Validators.check_number(cranien)) {
                return   "La valeur du champ Périmètre Crânien est vide ou incorrecte.";
            }              
            
            
            // Terme
            if (!(terme.equals("A terme") || terme.equals("Prématuré") || terme.equals("Post-terme"))) {
                return   "Veuillez sélectionner une valeur correcte pour le champ Terme.";
            }            
            
            // Mort Né 
            if ("Non".equals(vivant) && !(mort.equals("Frais") || mort.equals("Macéré"))) {
                // Reached only for a stillbirth (vivant "Non"), which must then be "Frais" or
                // "Macéré". A vivant that is neither "Oui" nor "Non" skips both this rule and all
                // the live-birth rules below.
                return   "Veuillez sélectionner une valeur correcte pour le champ Si Mort Né.";
            }             
            
            
            // Coeur 1 mn 
            if ("Oui".equals(vivant) && !Validators.check_number(coeur1)) {
                // From here down, each rule applies only when vivant is "Oui". The twelve 1 and 5
                // minute fields are each checked on their own with check_number.
                return   "La valeur du champ Coeur 1mn est incorrecte.";
            }          
            
            // Coeur 5 mn 
            if ("Oui".equals(vivant) && !Validators.check_number(coeur5)) {
                return   "La valeur du champ Coeur 5mn est incorrecte.";
            }         
            
            
            
            // Respirations 1mn 
            if ("Oui".equals(vivant) && !Validators.check_number(resp1)) {
                return   "La valeur du champ Respiration 1mn est incorrecte.";
            }           
            
            
            // Respirations 5mn 
            if ("Oui".equals(vivant) && !Validators.check_number(resp5)) {
                return   "La valeur du champ Respiration 5mn est incorrecte.";
            }             
            
            // Tonus 1 mn 
            if ("Oui".equals(vivant) && !Validators.check_number(tonus1)) {
                return   "La valeur du champ Tonus 1mn est incorrecte.";
            }       
                        
            // Tonus 5mn 
            if ("Oui".equals(vivant) && !Validators.check_number(tonus5)) {
                return   "La valeur du champ Tonus 5mn est incorrecte.";
            }              
            
            // Couleur 1 mn 
            if ("Oui".equals(vivant) && !Validators.check_number(coul1)) {
                return   "La valeur du champ Couleur 1mn est incorrecte.";
            }  
            
            // Couleur 5mn 
            if ("Oui".equals(vivant) && !Validators.check_number(coul5)) {
                return   "La valeur du champ Couleur 5mn est incorrecte.";
            }         
                        
            // Réflexes 1 mn 
            if ("Oui".equals(vivant) && !Validators.check_number(ref1)) {
                return   "La valeur du champ Réflexes 1mn est incorrecte.";
            }      
            
            // Réflexes 5mn 
            if ("Oui".equals(vivant) && !Validators.check_number(ref5)) {
                return   "La valeur du champ Réflexes 5mn est incorrecte.";
            }           
            
                        
            // Total 1 mn 
            if ("Oui".equals(vivant) && !Validators.check_number(t1)) {
                // The totals go through the same check_number test as the individual fields they
                // sit beside.
                return   "La valeur du champ Total 1mn est incorrecte.";
            }      
            
            // Total 5mn 
            if ("Oui".equals(vivant) && !Validators.check_number(t5)) {
                return   "La valeur du champ Total 5mn est incorrecte.";
            }               
            
            // Malformation
            if ("Oui".equals(vivant) && !(malformation.equals("Oui") || malformation.equals("Non")) ) {
                // For live births, malformation must be exactly "Oui" or "Non", and that answer
                // controls the next rule.
                return   "Veuillez sélectionner une valeur correcte pour le champ Malformation.";
            }            
            
            
            // Type de malformation
            if ("Oui".equals(vivant) && "Oui".equals(malformation) && Validators.is_empty(tMalformation)) {
                // The malformation type is required only for a live birth with malformation "Oui".
                // This method uses Validators.is_empty, while the other sections use valueIsEmpty.
                return   "Si Malformation=Oui, le champ Type de malformation doit être rempli.";
            }         
            
            // Date et heure de mise au sein
            if ("Oui".equals(vivant) && (!Validators.is_empty(dateSein) &&  !Validators.check_date(dateSein))) {
                // The breastfeeding date is optional. Only a non-empty value is passed to
                // check_date.
                return   "La valeur du champ Date et heure de mise au sein est incorrecte.";
            }               
            
            // Conseil allaitement 
            if ("Oui".equals(vivant) && !(conseil.equals("Oui") || conseil.equals("Non")) ) {
                return   "Le champ Conseil allaitement est incorrect.";
            }                
            
            // Prophylaxie SMK 
            if ("Oui".equals(vivant) && !(smk.equals("Oui") || smk.equals("Non")) ) {
                return   "Le champ SMK est incorrect.";
            }         
            
            // Traitement
            if ("Oui".equals(vivant) && Validators.is_empty(traitement)) {
                return   "Veuillez remplir le champ Traitement.";
            }              
            
         // SAT
            if ("Oui".equals(vivant) && !(sat.equals("Oui") || sat.equals("Non")) ) {
                return   "Le champ S.A.T est incorrect.";
            }          
            
            
            //VIT K1  
            if ("Oui".equals(vivant) && !(vitK1.equals("Oui") || vitK1.equals("Non")) ) {
                return   "Le champ Vit K1 est incorrect.";
            }          

            //Collyre  
            if ("Oui".equals(vivant) && !(collyre.equals("Oui") || collyre.equals("Non")) ) {
                return   "Le champ Collyre est incorrect.";
            }         
            
            //Soins ombilicaux  
            if ("Oui".equals(vivant) && !(soinsOmb.equals("Oui") || soinsOmb.equals("Non")) ) {
                return   "Le champ Soins ombilicaux est incorrect.";
            }          
            
            //Prophylaxie ARV  
            if ("Oui".equals(vivant) && !(arv.equals("Oui") || arv.equals("Non") || arv.equals("NA"))) {
                // Unlike the neighbouring yes/no fields, ARV prophylaxis also accepts "NA".
                return   "Le champ Prophylaxie ARV est incorrect.";
            }                   
            
            //Evacué  
            if ("Oui".equals(vivant) && !(evacue.equals("Oui") || evacue.equals("Non"))) {
                return   "Le champ Evacué est incorrect.";
            }    
            
            //Evacué (Préciser)
            if ("Oui".equals(vivant) && "Oui".equals(evacue) && Validators.is_empty(evacueP)) {
                 // The evacuation details (this field, place and date) are required only when
                 // evacue is "Oui". "Non" skips all three.
                 return   "Veuillez remplir le champ Evacué (Préciser).";
            }   
            
            //Lieu d'évacuation
            if ("Oui".equals(vivant) && "Oui".equals(evacue) && Validators.is_empty(lieu)) {
                 return   "Veuillez remplir le champ Lieu d'évacuation.";
            }          
                        
            
            //Date et heure d'évacuation
            if ("Oui".equals(vivant) && "Oui".equals(evacue) && (!Validators.check_date(dateEvacue))) {
                // Unlike the breastfeeding date, the evacuation date is not allowed to be empty
                // here, because check_date is applied whether or not the value is blank.
                return   "La valeur du champ Date et heure d'évacuation est incorrecte.";
            }   
            
            //Décédé à la maternité
            if ("Oui".equals(vivant) && ((!Validators.is_empty(deces)) && (!(deces.equals("Oui") || deces.equals("Non"))) ) ) {
                // Death at the maternity ward is optional: an empty value passes, and a non-empty
                // one must be "Oui" or "Non".
                return   "Le champ Décédé à la maternité est incorrect.";
            }   
            
            //Date et heure du décès
            if ("Oui".equals(vivant) && "Oui".equals(deces) && (!Validators.check_date(dateDeces))) {
                // The death date is required only when deces is exactly "Oui". An empty deces
                // skips it.
                return   "La valeur du champ Date et heure du décès est incorrecte.";
            }               
        }
        
            
        // Also returned for maison values other than "Non", with no field examined.
        return "OK";
    }   
    
    
    /**
     * HIV prevention and family-planning offers. Test details depend on pVih being "Oui", and the
     * method choice depends on conseil being "Oui".
     */
    public static String check_offres_vih(
            String numero, String pVih, String rVih, String annonce, String arv, String conseil, String method, String maison) 
    {
         // OFFRES & CONSEILS SPECIFIQUE
         // A. INTERVENTION DE PREVENTION DE LA TRANSMISSION MERE VERS ENFANT DU VIH/SIDA
        
        if ("Non".equals(maison) && (!Validators.inArray(pVih, "Oui", "Non", "NA"))) {
             // "NA" is a valid answer for the test proposal. Like "Non", it skips the four
             // test-related checks that follow.
             return "La valeur du champ \"Proposition de test VIH\" est incorrecte !";
        }
                
        // The screening number is only checked for non-emptiness. pVih.equals is called directly
        // here, whereas the next rules use the null-tolerant "Oui".equals form.
        if ("Non".equals(maison) && pVih.equals("Oui") && Validators.valueIsEmpty(numero)) {
            return "Veuillez remplir le champs \"Numéro de dépistage\" !";
        }       
        
        // The result, announcement and ARV initiation fields are only validated once a test was
        // proposed. Each of them also accepts "NA".
        if ("Non".equals(maison) && "Oui".equals(pVih) && (!Validators.inArray(rVih, "Positif", "Négatif", "NA"))) {
            return "La valeur du champ \"Résultat du test VIH\" est incorrecte !";
        }         
        
        
        if ("Non".equals(maison) && "Oui".equals(pVih) && (!Validators.inArray(annonce, "Oui", "Non", "NA"))) {
             return "La valeur du champ \"Annonce du résultat\" est incorrecte !";
        }         
        
        
        if ("Non".equals(maison) && "Oui".equals(pVih) && (!Validators.inArray(arv, "Oui", "Non", "NA"))) {
             return "La valeur du champ \"Initiation ARV\" est incorrecte !";
        }          
        
        // The counselling answer is checked for every record with maison "Non", independent of the
        // HIV answers above.
        if ("Non".equals(maison) && (!Validators.inArray(conseil, "Oui", "Non", "NA"))) {
             return "La valeur du champ \"Conseil PF-PPI (≤ 48 heures après accouchement)\" est incorrecte !";
        }          
        
         // The adopted method is required only when counselling is "Oui". "Aucune" is one of the
         // six accepted values, so "no method" is stated explicitly rather than left empty.
         if ("Non".equals(maison) && "Oui".equals(conseil) && (!Validators.inArray(method, "Orale", "Injectable", "Implant", "DIU", "Permanente", "Aucune"))) {
             return "La valeur du champ \"Méthode adoptée\" est incorrecte !";
        }      
               
        return "OK";
    }    
    
    
    /**
     * Clinical examination section. All checks sit inside the maison "Non" block, and the numeric
     * and free-text fields are checked in the order they are listed below.
     */
    public static String check_iceo(
        String rhesus, String hu, String poids,  String po,
        String taille, String presentation, String rcf, String oedeme,
        String varices, String ta, String pouls, String basin, 
        String temperature, String conjonctives, String tv,
        String maison
    ) 
    {
        // A null or non-"Non" maison skips the whole block and yields "OK".
        if ("Non".equals(maison)) {
     
            // Groupe Rhesus 
            if (!(Validators.inArray(rhesus, "Inconnu", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"))) {
                // Nine exact values are accepted, including "Inconnu". Lowercase or spaced forms
                // such as "a+" or "A +" fail.
                return "La valeur du champ \"Groupe Rhésus\" est incorrecte !";
            }    
            
            //H.U
            if (!Validators.check_number(hu) ) {
                return   "La valeur du champ \"H.U\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
            }  
            
            //Poids
            if (!Validators.check_number(poids) ) {
                return   "La valeur du champ \"Poids\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
            } 
            
            // P.O
            if (!Validators.check_number(po) ) {
                return   "La valeur du champ \"P.O\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
            }  
            
            // Taille
            if (!Validators.check_number(taille) ) {
                return   "La valeur du champ \"Taille\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
            }  
            // Presentation
            if (Validators.valueIsEmpty(presentation)) {
                return  "Veuillez remplir le champs Présentation !";
            }         
            
            // R.C.F
            if (Validators.valueIsEmpty(rcf)) {
                return  "Veuillez remplir le champs R.C.F !";
            }       

            //Oedemes
            if (Validators.valueIsEmpty(oedeme)) {
                return  "Veuillez remplir le champs \"Oedèmes\".";
            }       
            
            //Varices
            if (Validators.valueIsEmpty(varices)) {
                return  "Veuillez remplir le champs \"Varices\".";
            }     
            
            // TA
            if (!ta.matches("^\\d+(?:[.,]\\d+)?/\\d+(?:[.,]\\d+)?$")) {
                // The regex needs two numbers separated by a single slash, each with an optional
                // decimal part using a dot or a comma. "12/8" and "12,5/8.0" match, while "12/",
                // "12 / 8" and "12" fail. ta.matches requires ta to be non-null.
                return   "La valeur du champ \"TA\" est vide ou incorrecte. Le format attendu est du type \"2/23\", \"1.24/34\", etc.";
            }              
            
            // Pouls
            if (!Validators.check_number(pouls) ) {
                return   "La valeur du champ \"Pouls\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
            }            
            
            // Bassin
            if (Validators.valueIsEmpty(basin)) {
                return  "Veuillez remplir le champs Bassin !";
            }           
            
            // Temperature
            if (!Validators.check_number(temperature) ) {
                return "La valeur du champ \"Temperature\" est vide ou incorrecte. Le format attendu est du type \"2\", \"1.24\", etc.";
            }              
            
            // Conjonctives
            if (Validators.valueIsEmpty(conjonctives)) {
                return  "Veuillez remplir le champs Conjonctives !";
            }             
            //TV
            if (Validators.valueIsEmpty(tv)) {
                return  "Veuillez remplir le champs T.V !";
            }                 
        }
        
        return "OK"; 
    
    }    
    
    /**
     * Suivi POST ACCOUCHEMENT / Le nouveau-né-nourrisson 
     */
    public static String check_rnn(String respire, String reanimeT, String duree, String autres, String maison) 
    {
        // Suivi POST ACCOUCHEMENT / Le nouveau-né-nourrisson 
        if ("Non".equals(maison)) {
        
            // A-t-il respiré/pleuré dans la 1ère minute de vie ?
            if (!(Validators.inArray(respire, "Oui", "Non", "NA"))) {
                // The resuscitation questions depend on this answer. "Oui" and "NA" both skip the
                // three rules that follow.
                return "La valeur du champ \"A-t-il respiré/pleuré dans la 1ère minute de vie ?\" est incorrecte !";
            }    
                   
            // Type reanimation 
            if ("Non".equals(respire) && !(Validators.inArray(reanimeT, "Aspiration", "Ventilation avec ballon autogonflable", "Oxygènes"))) {
                // Only a "Non" answer to the breathing question requires one of these three
                // resuscitation types, matched exactly.
                return "La valeur du champ \"Type de réanimation\" est incorrecte !";
            }   
            
            // Durée
            if ("Non".equals(respire) && Validators.valueIsEmpty(duree)) {
                // Duration is only required to be non-empty. Its unit and numeric form are not
                // checked.
                return "Veuillez remplir le champs durée";
            }             
            
            // Autres médicaments administrés
            if ("Non".equals(respire) && Validators.valueIsEmpty(autres)) {
                return "Veuillez remplir le champ durée Autres Médicaments administrés";
            }                
        }
        
        // Success token; also returned when maison is not "Non".
        return "OK";
    }    
    
    
    /**
     * ACCOUCHEMENT ET EXAMEN DU NOUVEAU-NE
     */
    public static String check_aed(
            String modeAcc, String modeExp, String modeDe, String delivH, String delivM, String poids,
            String examen, String membranes, String cordon, String particularite, String vo, String revision,
            String ta, String pouls, String conscience,  String globe, String vulvaires, String complication,
            String typeComp, String hppi, String intMed, String intSage, String actes,
            String maison, String date, String numero
    ) 
    {
        // Delivery section, checked only when maison is "Non". The date and delivery number are
        // tested before the delivery mode.
        if ("Non".equals(maison)) {
     
            // Date et heure d'accouche 
            if (!Validators.check_date(date)) {
                // check_date runs on the raw string, so an empty date fails here with the
                // "incorrecte ou vide" message.
                return "La valeur du champs \"Date et heure d'accouchement\" est incorrecte ou vide !";
            }    
           
            // Numero Acouchement 
            if (Validators.valueIsEmpty(numero)) {
                return "Veuillez remplir le \"Numéro Accouchement\"";
            } 
            
             // Mode d'accouche 
            if (!(Validators.inArray(modeAcc, "Voie basse", "Césarienne"))) {
                // Only the two listed modes are accepted. The mode of expulsion below is free text
                // and only checked as non-empty.
                return "La valeur du champ \"Mode d'accouchement\" est incorrecte !";
            }    
	    
            // Mode d'expultion 
            if (Validators.valueIsEmpty(modeExp)) {
                return "Veuillez remplir le champs Mode d'expulsion";
            }     
        
 
            // Mode de délivrance 
            if (!(Validators.inArray(modeDe, "TCC", "Normale", "Artificielle"))) {
                return "La valeur du champ \"Mode de Délivrance\" est incorrecte !";
            }      
            
            // Delivrance a H 
            if (!Validators.check_number(delivH)) {
                return "La valeur du champ \"Délivrance à /Heures\" est incorrecte.";
            }       
            
            // Delivrance a m 
            if (!Validators.check_number(delivM)) {
                return "La valeur du champ \"Délivrance à /Min\" est incorrecte.";
            }          
            
            // Poids
            if (!Validators.check_number(poids)) {
                return "La valeur du champ \"Poids\" est incorrecte.";
            }           
            
            // Examen 
            if (Validators.valueIsEmpty(examen)) {
                return "Veuillez remplir le champs \"Examen\"";
            } 
            
            // Membranes 
            if (Validators.valueIsEmpty(membranes)) {
                return "Veuillez remplir le champs \"Membranes\"";
            }        
            
              // Cordon 
            if (Validators.valueIsEmpty(cordon)) {
                return "Veuillez remplir le champs \"Cordon\"";
            }   
            
            // Particularite 
            if (Validators.valueIsEmpty(particularite)) {
                return "Veuillez remplir le champs \"Particularité\"";
            }                
 
            // Nbre de VO
            if (!Validators.check_number(vo)) {
                return "La valeur du champ \"Nombre de V.O\" est incorrecte.";
            }           
            
            // Révision utérine 
            if (!(Validators.inArray(revision, "Oui", "Non"))) {
                return "La valeur du champ \"Révision utérine\" est incorrecte !";
            }            
            
             // TA 
            if (!ta.matches("^\\d+(?:[.,]\\d+)?/\\d+(?:[.,]\\d+)?$")) {
                // The same two-number slash pattern as the TA check in check_iceo, for example
                // "11/7" or "11,5/7". A null ta throws instead of returning this message.
                return   "La valeur du champ \"T.A après accouchement\" est vide ou incorrecte.";
            }        
              
            // Pouls
            if (!Validators.check_number(pouls)) {
                return   "La valeur du champ \"Pouls\" est incorrecte.";
            }                
            
            // Conscience 
            if (Validators.valueIsEmpty(conscience)) {
                return "Veuillez remplir le champs \"Conscience\"";
            }       
            
            // Globe utérin 
            if (Validators.valueIsEmpty(globe)) {
                return "Veuillez remplir le champs \"Globe utérin\"";
            }    
            
             // Saignement vulvaires 
            if (Validators.valueIsEmpty(vulvaires)) {
                return "Veuillez remplir le champs \"Saignements vulvaires\"";
            }       
            
            // complication 
            if (!(Validators.inArray(complication, "Oui", "Non"))) {
                return "La valeur du champ \"Complications obstétricales\" est incorrecte !";
            }            
            
            // Type complication 
            if ("Oui".equals(complication) && Validators.valueIsEmpty(typeComp)) {
                // The complication type is needed only when complication is "Oui", which the list
                // check just above limits to "Oui" or "Non".
                return "Veuillez remplir le champs (Type de Complications)";
            }                 
            
             // HPPI 
            if (!(Validators.inArray(hppi, "Oui", "Non", "UBT", "Autres méthodes", "Référées", "NA"))) {
                // HPPI management accepts six exact values, including "NA", and none of them
                // requires an extra field.
                return "La valeur du champ \"Prise en charges des HPPI\" est incorrecte !";
            }             
            
            // Interv medecin 
            if (!(Validators.inArray(intMed, "Oui", "Non"))) {
                return "La valeur du champ \"Intervention du medecin\" est incorrecte !";
            }    
            
           // Interv Sage-Femme/ide 
            if (!(Validators.inArray(intSage, "Oui", "Non"))) {
                return "La valeur du champ \"Intervention de la sage-femme/IDE\" est incorrecte !";
            }                 
            
            // actes 
            if (Validators.valueIsEmpty(actes)) {
                return "Veuillez remplir le champs Actes";
            }                
        }
        
        // Success token; also returned when maison is not "Non".
        return "OK";
    }    
    
    
    /**
     * Discharge section. Nothing is checked unless vivant is "Oui" and maison is "Non" together,
     * so a stillbirth, a home birth or a null flag returns "OK" straight away.
     */
    public static String check_som(
            String ordMere, String ordEnf, String date, String heure, String min, String mode, String deces,
            String evacue, String evacue_heure, String evacue_heure_dep, String evacue_etat, String ambulance,
            String amb_p, String date_1_dose, String date_2_dose, String fiche, String fiche_info, String date_rdv,
            String maison, String vivant
    ) 
    {
        // ORDO DE SORTIE
        // Si né vivant 
        if ("Oui".equals(vivant) && "Non".equals(maison)) {  

            // Both discharge prescriptions are required and only checked for non-emptiness.
            if (Validators.valueIsEmpty(ordMere)) {
                return "Veuillez remplir le champs Ordonnance de sortie de la mère";
            }     

            if (Validators.valueIsEmpty(ordEnf)) {
                return "Veuillez remplir le champs Ordonnance de sortie de l’enfant";
            }      

            // Date de sortie
            if (!Validators.check_date(date)) {
                return  "La valeur du champ \"Date de sortie\" est incorrecte.";
            }   

            // Heure de sortie heures
            if (!Validators.check_number(heure)) {
                return  "La valeur du champ \"Heure de sortie  /Heures \" est incorrecte. Le format attendu est du type \"2\", \"20\", etc.";
            }

            // Heure de sortie minute
            if (!Validators.check_number(min)) {
                return  "La valeur du champ \"Heure de sortie /Min \" est incorrecte. Le format attendu est du type \"2\", \"20\", etc.";
            }

            // Mode de sortie
            if (!Arrays.asList("Suites de couches", "Domicile", "Décédée", "Evacuée").contains(mode)) {
                // Four exit modes are accepted. Passing this check also guarantees mode is
                // non-null for the mode.equals call further down.
                return  "La valeur du champ \"Mode de sortie\" est incorrecte !";
            } 

            // Si decédée
            if ("Décédée".equals(mode) && Validators.valueIsEmpty(deces)) {
                // The cause of death is needed only when mode is "Décédée". The other modes ignore
                // deces.
                return "Veuillez remplir le champs (Si Décédée, cause de décès)";   
            }                


            // EVACUEE
            if ("Evacuée".equals(mode) && Validators.valueIsEmpty(evacue)) {
                // The four evacuation fields are each required when mode is "Evacuée", and are
                // checked one by one in this order.
                return "Veuillez remplir le champs (Si évacuée, Motif d'évacuation)";   
            }     

            // EVACUEE
            if ("Evacuée".equals(mode) && Validators.valueIsEmpty(evacue_heure)) {
                return "Veuillez remplir le champs (Si évacuée, heure de décision d'évacuation)";   
            }              

            // EVACUEE
            if ("Evacuée".equals(mode) && Validators.valueIsEmpty(evacue_heure_dep)) {
                return "Veuillez remplir le champs (Si évacuée, heure de depart effectif)";   
            }           

            // EVACUEE
            if ("Evacuée".equals(mode) && Validators.valueIsEmpty(evacue_etat)) {
                return "Veuillez remplir le champs (Si évacuée, nom de l'établissement sanitaire où a eu lieu l'évacuation)"; 
            }           

            // EVACUEE
            if (!Validators.valueIsEmpty(ambulance) && !Arrays.asList("Oui", "Non").contains(ambulance) && mode.equals("Evacuée") ) {
                // The ambulance answer is optional. When it is non-empty and mode is "Evacuée", it
                // must be "Oui" or "Non".
                return "La valeur du champ \"Ambulance\" dans (Mode d'évacuation) est incorrecte !";   
            }               
            // EVACUEE
            if ("Non".equals(ambulance) && Validators.valueIsEmpty(amb_p) ) {
                // This rule looks only at ambulance, not at mode: any record whose ambulance is
                // exactly "Non" needs amb_p, whatever the exit mode.
                return "La valeur du champ \"Si non, précise\" dans (Mode d'évacuation) est incorrecte !";   
            }             

            // Suppl. en vit. A
            if (!Validators.valueIsEmpty(date_1_dose) && !Validators.check_date(date_1_dose)) {
                // Both vitamin A dates are optional. Each is passed to check_date only when it is
                // non-empty.
                return "La valeur du champ \"Date de la 1ère dose\" dans (Supplémentaire en vitamine A) est incorrecte";
            }    

            // Suppl. en vit. A
            if (!Validators.valueIsEmpty(date_2_dose) && !Validators.check_date(date_2_dose)) {
                return "La valeur du champ \"Date de la 2è dose\" dans (Supplémentaire en vitamine A) est incorrecte";
            }    

            // Oui/Non/NA
            if (!Arrays.asList("Oui", "Non", "NA").contains(fiche)) {
                // The declaration-form answer is required and must be "Oui", "Non" or "NA". Only
                // "Oui" makes fiche_info required.
                return  "La valeur du champ \"Fiche\" dans (Mode d'évacuation) est incorrecte !";
            }   

            // Oui Non
            if ("Oui".equals(fiche) && !Arrays.asList("Oui", "Non").contains(fiche_info)) {
                return  "La valeur du champ \"Si oui, Fiche de déclaration de naissance renseignée avec les informations nécessaires\" dans (Mode d'évacuation) est incorrecte !";
            }                

            // Date de rendez-vous postnatal, sauf si décédée ou évacuée
            if (!Validators.check_date(date_rdv) && !Arrays.asList("Décédée", "Evacuée").contains(mode)) {
                // The appointment date must pass check_date unless mode is "Décédée" or "Evacuée".
                // For example, with mode "Domicile" an empty date fails, while with mode "Evacuée"
                // it passes.
                return "La valeur du champ \"Date de Rendez-vous pour la consulation postnatale\" dans (Supplémentaire en vitamine A) est incorrecte";
            }                
        } 
        
        // Success token; also returned when the vivant and maison gate at the top is not met.
        return "OK";
    }   
    
    
    
}
