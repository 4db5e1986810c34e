/*
 * Runs the CC curative visit as a SdigForm with five sections. declare_fields binds keys to views,
 * check passes a section's values to its CheckCC rule, and send passes the body to its SendCC
 * save. Some fields are recomputed when others change: the pregnancy age follows the DDR, and the
 * IMC follows weight and height. age_apply turns the patient's age into months, shows the age
 * band, and shows only the examination blocks suited to that age and to the pregnancy answer. It
 * runs once at the end of declare_fields and again after age or pregnancy changes.
 */
package ci.sdigsante;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ci.sdigsante.libs.CheckCC;
import ci.sdigsante.libs.SendCC;
import ci.sdigsante.libs.Validators;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Screen for a CC visit (curative consultation), in five sections: administrative data,
 * antecedents and general information, clinical examination and vital signs, further
 * examinations, then diagnosis and treatment. Rules: CheckCC; local saves: SendCC.
 */
public class SdigCC extends SdigForm {

    private SendCC sendCC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sendCC = new SendCC(this);
        super.onCreate(savedInstanceState, R.layout.activity_sdig_cc, "sdig_cc");
    }

    @Override
    protected String registre() {
        return "CC";
    }

    @Override
    protected String endpoint() {
        return "/sdig-cc";
    }

    @Override
    protected String[] sections() {
        // The position in this array is the section index used by declare_fields, check and send.
        // For example, "ctt" is index 4, which both check and send reach through their final
        // fallback.
        return new String[]{"da", "aai", "eccp", "ec", "ctt"};
    }

    @Override
    protected void declare_fields() {
        // 1. Données administratives
        administrative("Référé(e) d'un centre de santé", "Venue de lui-même", "Référé(e) d'un centre de santé", "Référé par un tradi-praticien", "Autre mode d'entrée");

        // 2. Antécédents et informations générales
        edit(1, "traitement", R.id.input20);
        edit(1, "antecedents_med", R.id.input21);
        edit(1, "antecedents_ch", R.id.input22);
        spinner(1, "hta", R.id.input23, "Oui", "Non", "NA");
        spinner(1, "diabete", R.id.input24, "Oui", "Non", "NA");
        spinner(1, "gyneco", R.id.input25, "NA", "Applicable");
        date(1, "ddr", R.id.input26);
        spinner(1, "grossesse", R.id.input27, "Non", "Oui");
        edit(1, "age_gest", R.id.input28);
        edit(1, "autres", R.id.input29);
        spinner(1, "mode_vie", R.id.input30, "NA", "Applicable");
        spinner(1, "tabac", R.id.input31, "Oui", "Non");
        spinner(1, "alcool", R.id.input32, "Oui", "Non");
        spinner(1, "type_visite", R.id.input33, "Contrôle", "Consultant", "Soins");
        // The DDR field appears only when the gynaecological part is "Applicable", and the
        // pregnancy-age field only for a pregnancy.
        showWhen("gyneco", R.id.ddrBloc, "Applicable");
        showWhen("grossesse", R.id.blocAgeGesta, "Oui");
        // Tobacco and alcohol are both tied to "mode_vie", so "Applicable" opens both blocks
        // together.
        showWhen("mode_vie", R.id.blocTabac, "Applicable");
        showWhen("mode_vie", R.id.blocAlcool, "Applicable");
        // The age of pregnancy is the one Validators.sa_init gives from the DDR.
        watch(R.id.input26, () -> set("age_gest", Validators.sa_init(value("ddr"))));

        // 3. Examen clinique et constantes physiques
        edit(2, "motif", R.id.input40);
        edit(2, "poids", R.id.input41);
        edit(2, "taille", R.id.input42);
        edit(2, "imc", R.id.input43);
        edit(2, "zscore", R.id.input44);
        edit(2, "temperature", R.id.input45);
        edit(2, "respiratoire", R.id.input46);
        edit(2, "ta", R.id.input47);
        edit(2, "pouls", R.id.input48);
        edit(2, "brachial", R.id.input49);
        edit(2, "cranien", R.id.input50);
        spinner(2, "nutrition", R.id.input51, "Normal", "MAM", "MAS", "Maigreur", "Surpoids", "Obésité");
        spinner(2, "tuberculose", R.id.input52, "Oui", "Non", "NA");
        edit(2, "examen", R.id.input53);
        // Both watchers run the same calculation, so the IMC is refreshed whichever of weight or
        // height is edited last.
        watch(R.id.input41, () -> set("imc", Validators.calcul_imc(value("poids"), value("taille"))));
        watch(R.id.input42, () -> set("imc", Validators.calcul_imc(value("poids"), value("taille"))));
        // An edit of inputX5 reruns age_apply so that the age-dependent blocks follow the new age.
        watch(R.id.inputX5, this::age_apply);

        // 4. Examens complémentaires
        spinner(3, "tdr", R.id.input60, "Négatif", "Positif", "Non realisé", "NA");
        spinner(3, "goute", R.id.input61, "Négatif", "Positif", "Non realisé", "NA");
        spinner(3, "milda", R.id.input62, "Oui", "Non", "NA");
        spinner(3, "re_milda", R.id.input63, "Oui", "Non", "NA");
        spinner(3, "cdip_p", R.id.input64, "Oui", "Non", "NA");
        spinner(3, "cdip_r", R.id.input65, "Non", "Oui");
        edit(3, "code", R.id.input66);
        spinner(3, "gly_aj_k", R.id.input67, "Oui", "NA", "Non réalisée");
        edit(3, "gly_aj_v", R.id.input68);
        spinner(3, "gly_nj_k", R.id.input69, "Oui", "NA", "Non réalisée");
        edit(3, "gly_nj_v", R.id.input70);
        edit(3, "autres_examens", R.id.input71);
        spinner(3, "pt_ch", R.id.input72, "Ablation d'ongles", "Circoncision", "Extraction de corps étranger avec effraction de la peau",
                "Mise à plat d'abcès", "Suture", "Autre petite chirurgie", "NA");
        edit(3, "a_pt_ch", R.id.input73);
        spinner(3, "soins", R.id.input74, "Pansement", "Injection", "Perfusion sanguine", "Transfusion sanguine", "Autre soins", "NA");
        edit(3, "a_soins", R.id.input75);
        // The result block shows for a proposal answered either "Oui" or "Non", and is hidden only
        // for "NA".
        showWhen("cdip_p", R.id.blocCdipR, "Oui", "Non");
        showWhen("cdip_r", R.id.blocCodeD, "Oui");
        showWhen("gly_aj_k", R.id.blocGlycemieJeunEdit, "Oui");
        showWhen("gly_nj_k", R.id.blocGlycemieNonJeunEdit, "Oui");
        // The minor-surgery block depends on "type_visite" from section 1, not on a field of this
        // section.
        showWhen("type_visite", R.id.blocChirurgie, "Soins");
        showWhen("pt_ch", R.id.blocPad2, "Autre petite chirurgie");
        showWhen("soins", R.id.blocASoins, "Autre soins");

        // 5. Conduite à tenir et traitement
        spinner(4, "diagnostic", R.id.input80, "Paludisme simple", "Paludisme Grave", "Paludisme chronique", "IRA", "Diarrhée aiguë", "Anémie", "Dermatose", "Autre Diagnostic");
        edit(4, "ira", R.id.input81);
        edit(4, "anemie", R.id.input82);
        edit(4, "dermatose", R.id.input83);
        edit(4, "autre_diagnostic", R.id.input84);
        edit(4, "pathologies", R.id.input85);
        spinner(4, "protocole", R.id.input86, "1", "2", "3", "4");
        edit(4, "traitement_ctt", R.id.input87);
        spinner(4, "issue", R.id.input88, "Sorti(e)", "Hospitalisé(e)", "M.O", "Référé(e) en interne", "Référé(e) externe", "Cas presumé de TB référé", "A revoir", "Décédé(e)");
        edit(4, "duree", R.id.input89);
        date_time(4, "debut", R.id.input90);
        date_time(4, "fin", R.id.input91);
        showWhen("diagnostic", R.id.blocIra, "IRA");
        showWhen("diagnostic", R.id.blocAnemie, "Anémie");
        showWhen("diagnostic", R.id.blocDermatose, "Dermatose");
        showWhen("diagnostic", R.id.blocAutreDiagn, "Autre Diagnostic");
        // blocPad1 is shown for any of the three malaria diagnoses.
        showWhen("diagnostic", R.id.blocPad1, "Paludisme simple", "Paludisme Grave", "Paludisme chronique");
        // The three M.O blocks (duration, start, end) share one condition, so they always appear
        // and disappear together.
        showWhen("issue", R.id.blocDureeMo, "M.O");
        showWhen("issue", R.id.blocDebutMo, "M.O");
        showWhen("issue", R.id.blocFinMo, "M.O");
        // Applies the age rules once, after every field has been declared, so the blocks match the
        // age before the first edit.
        age_apply();
    }

    @Override
    protected void on_choice(String key) {
        // The base handling runs first. A change of age unit or of the pregnancy answer then
        // redraws the age-dependent blocks.
        super.on_choice(key);
        if (key.equals("age_type") || key.equals("grossesse")) age_apply();
    }

    /** The age band, and the measures that the examination asks at this age. */
    private void age_apply() {
        // The age unit comes from str_temp, while the number comes through value().
        String months = Validators.get_month_by_age(value("age_nombre"), str_temp.get("age_type"));
        ((TextView) findViewById(R.id.tranche_dage)).setText(Validators.tranche_age(months));
        // -1 stands for an age that could not be read, and it falls below every threshold except
        // the head-circumference one.
        int month = -1;
        try {
            // The cast truncates: "59.9" months gives 59, which is still under the 60-month limit.
            month = (int) Double.parseDouble(months);
        } catch (NumberFormatException ignored) {
        }
        // The age in months picks the blocks. For example, 24 months shows the z-score and
        // head-circumference blocks only, while 72 months shows IMC and blood pressure. The
        // brachial block also needs a pregnancy, and an unreadable age (-1) leaves only the
        // head-circumference block visible.
        findViewById(R.id.blocIMC).setVisibility(month >= 60 ? View.VISIBLE : View.GONE);
        findViewById(R.id.blocZscore).setVisibility(month >= 0 && month < 60 ? View.VISIBLE : View.GONE);
        findViewById(R.id.blocTA).setVisibility(month >= 36 ? View.VISIBLE : View.GONE);
        findViewById(R.id.blocBrachial).setVisibility(month >= 36 && "Oui".equals(str_temp.get("grossesse")) ? View.VISIBLE : View.GONE);
        findViewById(R.id.blocCranien).setVisibility(month < 60 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String check(int section, Map<String, String> v) {
        if (section == 0) {
            return CheckCC.check_donnees_administratives(v.get("mode"), v.get("centre"), v.get("autre_mode"), v.get("noms"), v.get("sexe"),
                    v.get("age_nombre"), v.get("age_type"), v.get("statut_conjugal"), v.get("a_conjugal"), v.get("res_habituel"),
                    v.get("res_actuel"), v.get("tel_1"), v.get("tel_2"), v.get("scolarisation"), v.get("population"),
                    v.get("autre_population"), v.get("protection"), v.get("cmu"));
        } else if (section == 1) {
            return CheckCC.check_antecedents_informations(v.get("traitement"), v.get("antecedents_med"), v.get("antecedents_ch"),
                    v.get("hta"), v.get("diabete"), v.get("gyneco"), v.get("ddr"), v.get("grossesse"), v.get("age_gest"),
                    v.get("autres"), v.get("mode_vie"), v.get("tabac"), v.get("alcool"), v.get("type_visite"));
        } else if (section == 2) {
            // The examination rule needs the age in months, so it is recomputed here, along with
            // the pregnancy answer from section 1.
            String months = Validators.get_month_by_age(value("age_nombre"), value("age_type"));
            return CheckCC.check_examenConstante_physique(v.get("motif"), v.get("poids"), v.get("taille"), v.get("imc"), v.get("zscore"),
                    v.get("temperature"), v.get("respiratoire"), v.get("ta"), v.get("pouls"), v.get("brachial"), v.get("cranien"),
                    v.get("nutrition"), v.get("tuberculose"), v.get("examen"), value("grossesse"), months);
        } else if (section == 3) {
            // The complementary-exam rule also receives "type_visite" from section 1, which
            // decides whether the surgery and care answers apply.
            return CheckCC.check_examen_complementaire(v.get("tdr"), v.get("goute"), v.get("milda"), v.get("re_milda"), v.get("cdip_p"),
                    v.get("cdip_r"), v.get("code"), v.get("gly_aj_k"), v.get("gly_aj_v"), v.get("gly_nj_k"), v.get("gly_nj_v"),
                    v.get("autres_examens"), v.get("pt_ch"), v.get("a_pt_ch"), v.get("soins"), v.get("a_soins"), value("type_visite"));
        }
        // Section 4, and any index not matched above, is checked by the treatment rule.
        return CheckCC.check_conduite_tenir_traitement(v.get("diagnostic"), v.get("ira"), v.get("anemie"), v.get("dermatose"),
                v.get("autre_diagnostic"), v.get("pathologies"), v.get("protocole"), v.get("traitement_ctt"), v.get("issue"),
                v.get("duree"), v.get("debut"), v.get("fin"));
    }

    @Override
    protected void send(int section, Map<String, Object> body, Runnable onSuccess, Consumer<Throwable> onError) {
        // Index 4 and any higher index go to the treatment save through the final else.
        if (section == 0) sendCC.send_donnees_administratives(body, onSuccess, onError);
        else if (section == 1) sendCC.send_antecedents_informations(body, onSuccess, onError);
        else if (section == 2) sendCC.send_examen_clinique_constantes_physiques(body, onSuccess, onError);
        else if (section == 3) sendCC.send_examen_complementaire(body, onSuccess, onError);
        else sendCC.send_conduite_tenir(body, onSuccess, onError);
    }
}
