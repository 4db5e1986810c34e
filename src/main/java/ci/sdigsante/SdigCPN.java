/*
 * Runs the CPN antenatal visit as a SdigForm with three sections. declare_fields binds keys to
 * views, check passes a section's values to its CheckCPN rule, and send passes the body to its
 * SendCPN save. A change of the DDR fills the expected delivery date, the amenorrhoea and the "ag"
 * examination field. Prescriptions are not typed in: choose_prescriptions edits a set of indexes
 * into PRESCRIPTIONS. The value and set overrides keep those indexes in str_temp as a JSON array
 * and show the matching labels.
 */
package ci.sdigsante;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ci.sdigsante.libs.CheckCPN;
import ci.sdigsante.libs.SendCPN;
import ci.sdigsante.libs.Validators;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Screen for a CPN visit (antenatal consultation), in three sections: administrative data,
 * antecedents and vital signs, then examinations and what to do. Rules: CheckCPN; local saves:
 * SendCPN.
 */
public class SdigCPN extends SdigForm {

    /** The prescriptions offered; the form posts the chosen indexes as a JSON array. */
    private static final String[] PRESCRIPTIONS = {"Fer + Acide folique", "TPI SP1", "TPI SP2", "TPI SP3", "TPI SP4", "TPI SP5 et plus",
            "Mébendazole", "MILDA", "VAT", "ARV", "Cotrimoxazole", "Autres"};

    private SendCPN sendCPN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sendCPN = new SendCPN(this);
        super.onCreate(savedInstanceState, R.layout.activity_sdig_cpn, "sdig_cpn");
    }

    @Override
    protected String registre() {
        return "CPN";
    }

    @Override
    protected String endpoint() {
        return "/sdig-cpn";
    }

    @Override
    protected String[] sections() {
        // The position in this array is the section index used by declare_fields, check and send.
        // For example, "ect" is index 2, the fallback branch of both methods.
        return new String[]{"da", "acp", "ect"};
    }

    @Override
    protected void declare_fields() {
        // 1. Données administratives
        administrative("Référée d'un centre de santé", "Venue d'elle même", "Référée d'un centre de santé", "Référé par un tradi-praticien", "Autre mode d'entrée");
        // The key must be declared here before the set below writes the generated number into it.
        edit(0, "gestante", R.id.inputk0);
        // A new pregnancy gets its N° gestante here; a known patient's is prefilled over it.
        set("gestante", Validators.get_gestante());

        // 2. Antécédents et constantes physiques
        spinner(1, "hta", R.id.input100, "Non", "Oui");
        spinner(1, "diabete", R.id.input101, "Non", "Oui");
        edit(1, "chirurgicaux", R.id.input102);
        edit(1, "obstetricaux", R.id.input103);
        edit(1, "gs", R.id.input104);
        edit(1, "parite", R.id.input105);
        edit(1, "enfants_vivants", R.id.input106);
        edit(1, "enfants_decedes", R.id.input107);
        edit(1, "cesariennes", R.id.input108);
        edit(1, "avortements", R.id.input109);
        edit(1, "toxemie", R.id.input110);
        date(1, "ddr", R.id.input111);
        edit(1, "prevu", R.id.input112);
        date(1, "derniere", R.id.input113);
        edit(1, "amenorrhee", R.id.input114);
        spinner(1, "t_visite", R.id.input115, "CPN1 au 1er trimestre de la grossesse", "CPN1 autre trimestre", "CPN2", "CPN3",
                "CPN4 au 9eme mois de la grossesse", "CPN4", "CPN4 autre trimestre", "CPN5 et plus");
        edit(1, "p_visite", R.id.input116);
        spinner(1, "s_vat", R.id.input117, "Non vacciné", "Incomplètement vacciné", "Correctement vacciné");
        date(1, "vat1", R.id.input118);
        date(1, "vat2", R.id.input119);
        date(1, "d_rappel", R.id.input120);
        spinner(1, "s_vih", R.id.input121, "Négatif", "Non connu", "Positif");
        edit(1, "pec", R.id.input122);
        spinner(1, "t_vih", R.id.input123, "NA", "Oui", "Non");
        spinner(1, "proposition", R.id.input124, "NA", "Oui", "Non");
        edit(1, "v_vih", R.id.input125);
        edit(1, "poids", R.id.input126);
        edit(1, "taille", R.id.input127);
        edit(1, "brachial", R.id.input128);
        edit(1, "temperature", R.id.input129);
        edit(1, "ta", R.id.input130);
        edit(1, "pouls", R.id.input131);
        spinner(1, "nutrition", R.id.input132, "Normal", "Malnutrition aiguë modérée", "Malnutrition aiguë sévère", "Surpoids", "Obésité");
        // The field that details the visit appears only for the visit types that need one: the two
        // "autre trimestre" types and CPN5 and more.
        showWhen("t_visite", R.id.bloc_precise_visite, "CPN1 autre trimestre", "CPN4 autre trimestre", "CPN5 et plus");
        showWhen("s_vih", R.id.blocNumeroPEC, "Positif");
        // An HIV-positive woman gets the PEC number block. A negative or unknown status gets the
        // test-proposal block instead.
        showWhen("s_vih", R.id.blocProTestVih, "Négatif", "Non connu");
        showWhen("t_vih", R.id.blocVihTestYes, "Oui");
        // The expected delivery date and the amenorrhoea follow the DDR.
        watch(R.id.input111, () -> {
            // The DDR is read once, and all three derived fields below are computed from that same
            // value.
            String ddr = value("ddr");
            // predict_acc can return null, and the next line turns that into an empty field
            // instead of passing null on.
            String prevu = Validators.predict_acc(ddr);
            set("prevu", prevu == null ? "" : prevu);
            set("amenorrhee", Validators.sa_init(ddr));
            set("ag", Validators.SA_init2(ddr));
        });

        // 3. Examens et conduite à tenir
        String[] examens = {"conjonctives", "seins", "vergetures", "varices", "oedemes", "po", "hu", "ag", "bdc", "presentation", "tv", "pa"};
        // This array must stay the same length and order as examens: entry i of one binds to entry
        // i of the other.
        int[] ids = {R.id.input1, R.id.input2, R.id.input3, R.id.input4, R.id.input5, R.id.input6, R.id.input7, R.id.input8, R.id.input9,
                R.id.input10, R.id.input11, R.id.input12};
        for (int i = 0; i < examens.length; i++) {
            edit(2, examens[i], ids[i]);
        }
        spinner(2, "anemie_c", R.id.input13, "Non", "Oui");
        spinner(2, "conseil_pf", R.id.input14, "Non", "Oui");
        spinner(2, "methode", R.id.input15, "Orale", "Injection", "Implant", "DIU");
        spinner(2, "resultat", R.id.input16, "Grossesse Normale", "Grossesse à risque");
        spinner(2, "si_gr", R.id.input17, "A revoir", "A référer", "A hospitaliser");
        edit(2, "tab", R.id.input18);
        spinner(2, "gs_r", R.id.input19, "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-", "Demandé");
        spinner(2, "proteinurie", R.id.input20, "Négatif", "Positif", "Non Réalisé");
        spinner(2, "glycosurie", R.id.input21, "Négatif", "Positif", "Non Réalisé");
        spinner(2, "ecbu", R.id.input22, "Négatif", "Positif", "Non Réalisé");
        spinner(2, "exp_g", R.id.input23, "NA", "Oui", "Non");
        spinner(2, "res_exam_g", R.id.input24, "NA", "Oui", "Non");
        spinner(2, "glycemie_reliquat", R.id.input25, "NA", "Oui", "Non");
        edit(2, "ex_jeun", R.id.input26);
        spinner(2, "g_jeun", R.id.input27, "NA", "Oui", "Non");
        edit(2, "ex_non_jeun", R.id.input28);
        spinner(2, "e_s", R.id.input29, "Non", "Oui");
        spinner(2, "res_es", R.id.input30, "Non", "Oui");
        spinner(2, "res_s", R.id.input31, "Négatif", "Positif");
        spinner(2, "res_tox", R.id.input32, "Non réalisé", "Réalisé");
        edit(2, "ipg", R.id.input33);
        edit(2, "igm", R.id.input34);
        spinner(2, "res_rub", R.id.input35, "Non réalisé", "Réalisé");
        edit(2, "igm_r", R.id.input36);
        edit(2, "igg_r", R.id.input37);
        spinner(2, "aghbs", R.id.input38, "NA", "Oui", "Non");
        spinner(2, "aghbs_res", R.id.input39, "NA", "Oui", "Non");
        spinner(2, "aghbs_r", R.id.input40, "NA", "Positif", "Négatif");
        spinner(2, "res_tdv", R.id.input41, "NA", "Positif", "Négatif");
        spinner(2, "ar_vih", R.id.input42, "NA", "Oui", "Non");
        spinner(2, "td_vc", R.id.input43, "NA", "Oui", "Non");
        spinner(2, "r_svc", R.id.input44, "NA", "Positif", "Négatif");
        spinner(2, "pr_ch_vir", R.id.input45, "NA", "Oui", "Non");
        spinner(2, "re_ch_vir", R.id.input46, "NA", "Oui", "Non");
        edit(2, "e_er", R.id.input47);
        // The key is bound to the TextView that set() fills with the labels. The stored value
        // itself is the JSON array kept in str_temp.
        edit(2, "prescriptions", R.id.prescriptions);
        spinner(2, "c_n", R.id.input48, "Non", "Oui");
        spinner(2, "s_n", R.id.input49, "Non", "Oui");
        edit(2, "precises", R.id.input50);
        edit(2, "a_m", R.id.input51);
        date(2, "d_rdv", R.id.input52);
        showWhen("conseil_pf", R.id.blocMethSCPF, "Oui");
        showWhen("resultat", R.id.blocSiGrosARisk, "Grossesse à risque");
        showWhen("exp_g", R.id.blocGlyResultatRecu, "Oui");
        showWhen("res_exam_g", R.id.blocGlycemieJeun, "Oui");
        showWhen("res_exam_g", R.id.blocGlycemieNonJeun, "Oui");
        showWhen("glycemie_reliquat", R.id.blocValJeun, "Oui");
        showWhen("g_jeun", R.id.blocValNJeun, "Oui");
        showWhen("e_s", R.id.blocSyphilisExRecu, "Oui");
        showWhen("res_es", R.id.blocSyphilisRecu, "Oui");
        showWhen("res_tox", R.id.blocToxoplasmos, "Réalisé");
        showWhen("res_rub", R.id.blocRubeole, "Réalisé");
        showWhen("aghbs", R.id.blocAgHBsRR, "Oui");
        showWhen("aghbs_res", R.id.blocPad3, "Oui");
        showWhen("s_n", R.id.blocPreciseNutritionnel, "Oui");
        // The button opens the multiple-choice dialog, which is the only way this screen changes
        // the prescriptions.
        findViewById(R.id.choose_prescriptions).setOnClickListener(v -> choose_prescriptions());
    }

    /** A multiple choice of the prescriptions; the chosen indexes are kept as a JSON array. */
    private void choose_prescriptions() {
        // One flag per entry of PRESCRIPTIONS, so the index order of that list gives each saved
        // number its meaning. Reordering the list would change the meaning of saved data.
        boolean[] checked = new boolean[PRESCRIPTIONS.length];
        // Before any choice, value() gives "[]", so the dialog opens with nothing checked. A
        // stored index marks its entry as checked.
        for (int index : new Gson().fromJson(value("prescriptions"), int[].class)) {
            checked[index] = true;
        }
        // Ticking and unticking only change the local checked array. "Annuler" leaves the stored
        // value untouched, and only "Valider" writes it.
        new AlertDialog.Builder(this)
                .setTitle("Prescriptions")
                .setMultiChoiceItems(PRESCRIPTIONS, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("Valider", (dialog, which) -> {
                    // Collects the ticked indexes in ascending order. For example, ticking "MILDA"
                    // then "Fer + Acide folique" stores [0,7].
                    List<Integer> chosen = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) chosen.add(i);
                    }
                    set("prescriptions", new Gson().toJson(chosen));
                })
                .setNegativeButton("Annuler", null)
                .show();
    }

    @Override
    protected String value(String key) {
        // Prescriptions live only in str_temp, with "[]" when nothing has been chosen yet. Every
        // other key is read by the base class.
        return key.equals("prescriptions") ? str_temp.getOrDefault(key, "[]") : super.value(key);
    }

    @Override
    protected void set(String key, String value) {
        // Every key except "prescriptions" goes to the base set unchanged.
        if (!key.equals("prescriptions")) {
            super.set(key, value);
            return;
        }
        // The JSON array is stored as given, then turned into labels for display. For example,
        // "[1,2]" shows "TPI SP1, TPI SP2", and "[]" shows an empty text.
        str_temp.put(key, value);
        List<String> labels = new ArrayList<>();
        for (int index : new Gson().fromJson(value, int[].class)) {
            labels.add(PRESCRIPTIONS[index]);
        }
        ((TextView) findViewById(R.id.prescriptions)).setText(String.join(", ", labels));
    }

    @Override
    protected String check(int section, Map<String, String> v) {
        // Section 0 uses the administrative rule, which also checks the N° gestante.
        if (section == 0) {
            return CheckCPN.check_donnees_administratives(v.get("mode"), v.get("centre"), v.get("autre_mode"), v.get("gestante"),
                    v.get("noms"), v.get("sexe"), v.get("age_nombre"), v.get("age_type"), v.get("statut_conjugal"), v.get("a_conjugal"),
                    v.get("res_habituel"), v.get("res_actuel"), v.get("tel_1"), v.get("tel_2"), v.get("scolarisation"),
                    v.get("population"), v.get("autre_population"), v.get("protection"), v.get("cmu"));
        } else if (section == 1) {
            // Section 1 passes the derived "prevu" and "amenorrhee" values along with the typed
            // ones.
            return CheckCPN.checkAntecedentsConstantesPhysiques(v.get("hta"), v.get("diabete"), v.get("chirurgicaux"), v.get("obstetricaux"),
                    v.get("gs"), v.get("parite"), v.get("enfants_vivants"), v.get("enfants_decedes"), v.get("cesariennes"),
                    v.get("avortements"), v.get("toxemie"), v.get("ddr"), v.get("prevu"), v.get("derniere"), v.get("amenorrhee"),
                    v.get("t_visite"), v.get("p_visite"), v.get("s_vat"), v.get("vat1"), v.get("vat2"), v.get("d_rappel"),
                    v.get("s_vih"), v.get("pec"), v.get("t_vih"), v.get("proposition"), v.get("v_vih"), v.get("poids"),
                    v.get("taille"), v.get("brachial"), v.get("temperature"), v.get("ta"), v.get("pouls"), v.get("nutrition"));
        }
        // Section 2, and any other index, goes to the examination rule. It receives the
        // prescriptions as the JSON array of indexes, not as labels.
        return CheckCPN.check_examens_conduites_tenir(v.get("conjonctives"), v.get("seins"), v.get("vergetures"), v.get("varices"),
                v.get("oedemes"), v.get("po"), v.get("hu"), v.get("ag"), v.get("bdc"), v.get("presentation"), v.get("tv"), v.get("pa"),
                v.get("anemie_c"), v.get("conseil_pf"), v.get("methode"), v.get("resultat"), v.get("si_gr"), v.get("gs_r"), v.get("tab"),
                v.get("proteinurie"), v.get("glycosurie"), v.get("ecbu"), v.get("exp_g"), v.get("res_exam_g"), v.get("glycemie_reliquat"),
                v.get("ex_jeun"), v.get("g_jeun"), v.get("ex_non_jeun"), v.get("e_s"), v.get("res_es"), v.get("res_s"), v.get("res_tox"),
                v.get("ipg"), v.get("igm"), v.get("res_rub"), v.get("igm_r"), v.get("igg_r"), v.get("aghbs"), v.get("aghbs_res"),
                v.get("aghbs_r"), v.get("res_tdv"), v.get("ar_vih"), v.get("td_vc"), v.get("r_svc"), v.get("pr_ch_vir"),
                v.get("re_ch_vir"), v.get("e_er"), v.get("prescriptions"), v.get("c_n"), v.get("s_n"), v.get("precises"),
                v.get("a_m"), v.get("d_rdv"));
    }

    @Override
    protected void send(int section, Map<String, Object> body, Runnable onSuccess, Consumer<Throwable> onError) {
        // Index 2 and any higher index go to the examination save through the final else.
        if (section == 0) sendCPN.send_donnees_administratives(body, onSuccess, onError);
        else if (section == 1) sendCPN.send_antecedents_constantes_physiques(body, onSuccess, onError);
        else sendCPN.send_examen_conduite(body, onSuccess, onError);
    }
}
