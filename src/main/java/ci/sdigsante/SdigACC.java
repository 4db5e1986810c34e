/*
 * Runs the AC delivery visit as a SdigForm. declare_fields binds each key of the ten sections to a
 * view by section index. check passes a section's values to the matching CheckACC rule, and send
 * passes the section body to the matching SendACC save. The "domicile" answer from section 0 is
 * read again for each rule of sections 1 to 8, and the exit rule also reads "vivant" from the
 * child section. Partograph photos are files rather than typed values: take_photo has the camera
 * write into ".hidden_images", onActivityResult redraws them, and the value and set overrides for
 * "images" work from the files on disk instead of a view.
 */
package ci.sdigsante;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import ci.sdigsante.libs.CheckACC;
import ci.sdigsante.libs.SendACC;
import ci.sdigsante.libs.ToastPerso;
import ci.sdigsante.libs.Validators;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Screen for an AC visit (delivery), in ten sections: the mother's identity, arrival,
 * antecedents, HIV and family-planning offers, examination at entry, delivery, newborn
 * resuscitation, the child, the exit, then the partograph. Rules: CheckACC; local saves: SendACC.
 * The partograph is attached as photos taken with the camera into the app's ".hidden_images"
 * folder; the section saves their file names.
 */
public class SdigACC extends SdigForm {

    /**
     * Request code that onActivityResult matches, so that only results from take_photo's camera
     * intent redraw the partograph.
     */
    private static final int TAKE_PHOTO = 10;
    private SendACC sendACC;
    /**
     * The file handed to the camera by the latest take_photo call. It is kept until
     * onActivityResult checks whether the camera actually wrote it, and each new shot replaces it.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before the base onCreate runs with this layout and the "sdig_acc" name, so the
        // SendACC already exists while the form sets itself up.
        sendACC = new SendACC(this);
        super.onCreate(savedInstanceState, R.layout.activity_sdig_acc, "sdig_acc");
    }

    @Override
    protected String registre() {
        return "AC";
    }

    @Override
    protected String endpoint() {
        return "/sdig-acc";
    }

    @Override
    protected String[] sections() {
        // The position in this array is the section index used by declare_fields, check and send.
        // For example, "partogramme" is index 9, the last case in both switches.
        return new String[]{"identite", "arrivee", "antecedents", "offre", "iceo", "aed", "rnn", "enfant", "som", "partogramme"};
    }

    @Override
    protected void declare_fields() {
        // 1. Identité de la mère
        edit(0, "gestante", R.id.inputk0);
        edit(0, "noms", R.id.inputX3);
        spinner(0, "mode", R.id.inputX0, "Venue d'elle même", "Référée d'un centre de santé", "Référé par un tradi-praticien", "Autre mode d'entrée");
        edits(0, new String[]{"centre", "a_mode", "age", "nationalite", "profession", "habituel", "actuel", "tel_1", "tel_2"},
                new int[]{R.id.inputX1, R.id.inputX2, R.id.inputX5, R.id.inputX7, R.id.inputX9, R.id.inputX11, R.id.inputX12, R.id.inputX13, R.id.inputX14});
        spinner(0, "scolarisation", R.id.inputX15, "Non", "Oui");
        spinner(0, "conjugal", R.id.inputX10, "Celibataire", "Marié(e)", "Divorcé(e)", "Veuf/Veuve", "Concubinage", "Séparé(e)", "Autre", "NA");
        edit(0, "a_conjugal", R.id.inputXx00);
        spinner(0, "domicile", R.id.inputx00, "Non", "Oui");
        // The referring-centre block appears only for the referred-from-a-centre choice, and the
        // free-text mode block appears only for "Autre mode d'entrée".
        showWhen("mode", R.id.blocCentreAyantRefere, "Référée d'un centre de santé");
        showWhen("mode", R.id.blocAutreModeDentree, "Autre mode d'entrée");
        showWhen("conjugal", R.id.blocStatutConjugal, "Autre");
        set("gestante", Validators.get_gestante());

        // 2. Arrivée
        date_time(1, "date_arrivee", R.id.input1);
        edit(1, "motif", R.id.input2);
        spinner(1, "travail", R.id.input3, "Oui", "Non");
        spinner(1, "poche", R.id.input4, "Oui", "Non");
        edits(1, new String[]{"nombre", "aspect"}, new int[]{R.id.input5, R.id.input6});

        // 3. Antécédents
        spinner(2, "hta", R.id.input10, "Non", "Oui");
        spinner(2, "diabete", R.id.input11, "Non", "Oui");
        edits(2, new String[]{"chirurgicaux", "gestite", "parite", "gemelite", "prematurite", "enfants_vivants", "enfants_deces", "cesariennes", "avortement", "toxemie"},
                new int[]{R.id.input12, R.id.input13, R.id.input14, R.id.input15, R.id.input16, R.id.input17, R.id.input18, R.id.input19, R.id.input20, R.id.input21});
        // The HIV status chosen here decides below whether the PEC number block is shown: it is
        // shown only for "Positif".
        spinner(2, "vih", R.id.input22, "Négatif", "Positif", "Inconnu");
        edit(2, "pec", R.id.input23);
        spinner(2, "arv_mere", R.id.input24, "Oui", "Non");
        edits(2, new String[]{"age_cpn", "cpn"}, new int[]{R.id.input25, R.id.input26});
        spinner(2, "vat", R.id.input27, "Non vaccinée", "Correctement vaccinée", "Incomplètement vaccinée");
        showWhen("vih", R.id.blocNumeroPEC, "Positif");

        // 4. Offres et conseils (VIH, PF)
        spinner(3, "p_vih", R.id.input30, "NA", "Oui", "Non");
        edit(3, "numero_depistage", R.id.input31);
        spinner(3, "r_vih", R.id.input32, "NA", "Positif", "Négatif");
        spinner(3, "annonce", R.id.input33, "NA", "Oui", "Non");
        spinner(3, "arv_init", R.id.input34, "NA", "Oui", "Non");
        spinner(3, "conseil_pf", R.id.input35, "NA", "Oui", "Non");
        spinner(3, "methode", R.id.input36, "Orale", "Injectable", "Implant", "DIU", "Permanente", "Aucune");
        // The screening block opens only when the HIV test was proposed ("Oui"), and the method
        // block only when family-planning advice was given.
        showWhen("p_vih", R.id.blocVihTestYes, "Oui");
        showWhen("conseil_pf", R.id.blocMethSCPF, "Oui");

        // 5. Examen à l'entrée (ICEO)
        spinner(4, "rhesus", R.id.input40, "Inconnu", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-");
        edits(4, new String[]{"hu", "poids_mere", "po", "taille_mere", "presentation", "rcf", "oedeme", "varices", "ta_entree", "pouls_entree", "bassin", "temperature", "conjonctives", "tv"},
                new int[]{R.id.input41, R.id.input42, R.id.input43, R.id.input44, R.id.input45, R.id.input46, R.id.input47, R.id.input48, R.id.input49, R.id.input50, R.id.input51, R.id.input52, R.id.input53, R.id.input54});

        // 6. Accouchement et délivrance
        date_time(5, "date_acc", R.id.input60);
        edit(5, "numero_acc", R.id.input61);
        spinner(5, "mode_acc", R.id.input62, "Voie basse", "Césarienne");
        edit(5, "mode_exp", R.id.input63);
        spinner(5, "mode_de", R.id.input64, "TCC", "Normale", "Artificielle");
        edits(5, new String[]{"deliv_h", "deliv_m", "poids_placenta", "examen", "membranes", "cordon", "particularite", "vo"},
                new int[]{R.id.input65, R.id.input66, R.id.input67, R.id.input68, R.id.input69, R.id.input70, R.id.input71, R.id.input72});
        spinner(5, "revision", R.id.input73, "Non", "Oui");
        edits(5, new String[]{"ta_apres", "pouls_apres", "conscience", "globe", "vulvaires"},
                new int[]{R.id.input74, R.id.input75, R.id.input76, R.id.input77, R.id.input78});
        spinner(5, "complication", R.id.input79, "Non", "Oui");
        edit(5, "type_comp", R.id.input80);
        spinner(5, "hppi", R.id.input81, "NA", "Oui", "Non", "UBT", "Autres méthodes", "Référées");
        spinner(5, "int_med", R.id.input82, "Non", "Oui");
        spinner(5, "int_sage", R.id.input83, "Oui", "Non");
        edit(5, "actes", R.id.input84);
        // The complication-type block stays hidden unless a complication is answered "Oui".
        showWhen("complication", R.id.blocTypeCompObsr, "Oui");

        // 7. Réanimation du nouveau-né
        spinner(6, "respire", R.id.input90, "Oui", "Non", "NA");
        spinner(6, "reanime_t", R.id.input91, "Aspiration", "Ventilation avec ballon autogonflable", "Oxygènes");
        edits(6, new String[]{"duree", "autres"}, new int[]{R.id.input92, R.id.input93});
        // The resuscitation details only matter for a newborn who did not breathe, so the block is
        // tied to the "Non" answer.
        showWhen("respire", R.id.blocReanimation, "Non");

        // 8. Enfant
        spinner(7, "sexe_enfant", R.id.input96, "Feminin", "Masculin");
        edits(7, new String[]{"poids_enfant", "taille_enfant", "cranien"}, new int[]{R.id.input97, R.id.input98, R.id.input99});
        spinner(7, "terme", R.id.input100, "A terme", "Prématuré", "Post-terme");
        spinner(7, "vivant", R.id.input101, "Oui", "Non");
        spinner(7, "mort", R.id.input102, "Frais", "Macéré");
        // Each of the five signs has two keys, the 1st-minute score at an even index and the
        // 5th-minute score at the next odd index. The two totals sit at indexes 10 and 11.
        // apgar_total relies on this exact layout.
        String[] apgar = {"coeur1", "coeur5", "resp1", "resp5", "tonus1", "tonus5", "coul1", "coul5", "ref1", "ref5", "t1", "t5"};
        int[] apgarIds = {R.id.input103, R.id.input104, R.id.input105, R.id.input106, R.id.input107, R.id.input108, R.id.input109,
                R.id.input110, R.id.input111, R.id.input112, R.id.input113, R.id.input114};
        edits(7, apgar, apgarIds);
        // Only the first ten ids get a watcher, so editing a total does not trigger a recount.
        // Each score change recomputes the total of its own minute.
        for (int i = 0; i < 10; i++) {
            // Even indexes give 0 (first minute) and odd indexes give 1 (fifth minute). The value
            // is copied into a local because the lambda can only capture an effectively final
            // variable, not the loop counter.
            int minute = i % 2;
            watch(apgarIds[i], () -> apgar_total(apgar, minute));
        }
        spinner(7, "malformation", R.id.input115, "Non", "Oui");
        edit(7, "t_malformation", R.id.input116);
        date_time(7, "date_sein", R.id.input117);
        spinner(7, "conseil_allaitement", R.id.input118, "Oui", "Non");
        spinner(7, "smk", R.id.input119, "Oui", "Non");
        edit(7, "traitement", R.id.input120);
        spinner(7, "sat", R.id.input121, "Oui", "Non");
        spinner(7, "vit_k1", R.id.input122, "Oui", "Non");
        spinner(7, "collyre", R.id.input123, "Oui", "Non");
        spinner(7, "soins_omb", R.id.input124, "Oui", "Non");
        spinner(7, "arv_enfant", R.id.input125, "NA", "Oui", "Non");
        spinner(7, "evacue_enfant", R.id.input126, "Non", "Oui");
        edits(7, new String[]{"evacue_p", "lieu"}, new int[]{R.id.input127, R.id.input128});
        date_time(7, "date_evacue", R.id.input129);
        spinner(7, "deces_maternite", R.id.input130, "Non", "Oui");
        date_time(7, "date_deces", R.id.input131);
        // A stillborn child ("Non") gets the stillbirth block. A live child gets the Apgar block
        // and blocPad4 instead.
        showWhen("vivant", R.id.blocSIMortNee, "Non");
        showWhen("vivant", R.id.blocIndiceApgar, "Oui");
        showWhen("vivant", R.id.blocPad4, "Oui");
        showWhen("malformation", R.id.blocTypeDeMalFormation, "Oui");
        showWhen("evacue_enfant", R.id.blocEvacue, "Oui");
        showWhen("deces_maternite", R.id.blocSiDecesMartenite, "Oui");

        // 9. Sortie (SOM)
        edits(8, new String[]{"ord_mere", "ord_enf"}, new int[]{R.id.inpx0, R.id.inpx1});
        date(8, "date_sortie", R.id.inpx2);
        edits(8, new String[]{"heure", "min"}, new int[]{R.id.inpx3, R.id.inpx4});
        spinner(8, "mode_sortie", R.id.inpx5, "Suites de couches", "Domicile", "Décédée", "Evacuée");
        edits(8, new String[]{"cause_deces", "motif_evacuation", "evacue_heure", "evacue_heure_dep", "evacue_etat"},
                new int[]{R.id.inpx6, R.id.inpx7, R.id.inpx8, R.id.inpx9, R.id.inpx10});
        spinner(8, "ambulance", R.id.inpx11, "Oui", "Non");
        edit(8, "amb_p", R.id.inpx12);
        date(8, "date_1_dose", R.id.inpx13);
        date(8, "date_2_dose", R.id.inpy0);
        spinner(8, "fiche", R.id.inpy1, "NA", "Oui", "Non");
        spinner(8, "fiche_info", R.id.input133, "Oui", "Non");
        date(8, "date_rdv", R.id.input134);
        // Only a dead mother gets the cause-of-death block, and only an evacuated one gets the
        // evacuation block.
        showWhen("mode_sortie", R.id.blocsiMereDecedee, "Décédée");
        showWhen("mode_sortie", R.id.blocMereEvacue, "Evacuée");
        showWhen("ambulance", R.id.blocSiOuiAmbulance, "Non");
        showWhen("fiche", R.id.blocFicheSiOui, "Oui");

        // 10. Partogramme
        edit(9, "images", R.id.partogramme);
        findViewById(R.id.add_img).setOnClickListener(v -> take_photo());
        // Draws the photos already stored for this visit as soon as the screen opens.
        show_images();
    }

    /** The Apgar total of the minute (0: first, 1: fifth), from its five scores. */
    private void apgar_total(String[] apgar, int minute) {
        // Sums the five scores of one minute. For example, minute 0 with coeur1=2, resp1=2,
        // tonus1=1, coul1=2, ref1=1 gives t1 = 8. One blank or non-numeric score makes parseInt
        // fail, and the total is then cleared rather than left at a partial sum.
        int total = 0;
        try {
            // The start index and step of 2 pick one minute's scores: 0,2,4,6,8 for the first
            // minute and 1,3,5,7,9 for the fifth.
            for (int i = minute; i < 10; i += 2) {
                total += Integer.parseInt(value(apgar[i]).trim());
            }
            set(apgar[10 + minute], String.valueOf(total));
        } catch (NumberFormatException e) {
            set(apgar[10 + minute], "");
        }
    }

    /** The device's camera takes the photo into the app's hidden images folder. */
    private void take_photo() {
        // mkdirs makes the folder on first use and changes nothing when it already exists.
        File dir = new File(getExternalFilesDir(null), ".hidden_images");
        dir.mkdirs();
        // Names each photo "<visit_id>_<milliseconds>.jpg". images() finds a visit's photos by
        // this prefix.
        photo = new File(dir, visit_id + "_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared for the app under the package name plus
        // ".fileprovider". With EXTRA_OUTPUT the camera writes the full image to this uri.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content uri, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // If no activity handles ACTION_IMAGE_CAPTURE, the start throws. The catch turns that
            // into a message instead of a crash.
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            ToastPerso.show(this, "Aucun appareil photo disponible", 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold: a cancelled capture or a shot that never reached the file
        // leaves the partograph as it was.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && photo != null && photo.exists()) {
            show_images();
        }
    }

    /** This visit's photos, by their file names. */
    private List<String> images() {
        // Lists every hidden image of the app and keeps only those of the current visit.
        List<String> names = new ArrayList<>();
        for (File file : Validators.getHiddenImages(this)) {
            // The "_" in the prefix keeps visits apart. For visit 12 the prefix is "12_", so
            // "123_…jpg" from visit 123 does not match.
            if (file.getName().startsWith(visit_id + "_")) names.add(file.getName());
        }
        // The names share one prefix, so sorting them orders the photos by their millisecond
        // stamp, provided the stamps have the same number of digits.
        java.util.Collections.sort(names);
        return names;
    }

    private void show_images() {
        LinearLayout partogramme = findViewById(R.id.partogramme);
        // Clears the container first, so each call redraws the list without duplicating earlier
        // images.
        partogramme.removeAllViews();
        List<String> names = images();
        File dir = new File(getExternalFilesDir(null), ".hidden_images");
        for (String name : names) {
            ImageView image = new ImageView(this);
            // Each image is decoded from the file at full size and stretched to the container's
            // width, with its height following the bitmap.
            image.setImageBitmap(BitmapFactory.decodeFile(new File(dir, name).getPath()));
            image.setAdjustViewBounds(true);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            partogramme.addView(image);
        }
        // With no photo, a placeholder image takes the place of the list.
        if (names.isEmpty()) {
            ImageView none = new ImageView(this);
            none.setImageResource(R.drawable.image_no);
            partogramme.addView(none);
        }
        ((TextView) findViewById(R.id.txt_add_img)).setText(names.size() + " photo(s) du partogramme");
    }

    @Override
    protected String value(String key) {
        // "images" reads the files on disk, not a view. For example, two photos give a JSON array
        // of their two sorted file names, so the saved list always matches what is on disk.
        return key.equals("images") ? new Gson().toJson(images()) : super.value(key);
    }

    @Override
    protected void set(String key, String value) {
        // The given value is not used: setting "images" only redraws from the files present.
        if (key.equals("images")) {
            show_images();
        } else {
            super.set(key, value);
        }
    }

    @Override
    protected String check(int section, Map<String, String> v) {
        // Section 0's answer on home delivery is passed to each rule of sections 1 to 8, so those
        // rules can depend on it.
        String maison = value("domicile");
        switch (section) {
            case 0:
                return CheckACC.check_identite_mere(v.get("gestante"), v.get("noms"), v.get("mode"), v.get("centre"), v.get("a_mode"),
                        v.get("habituel"), v.get("actuel"), v.get("scolarisation"), v.get("conjugal"), v.get("a_conjugal"), v.get("age"),
                        v.get("domicile"), v.get("tel_1"), v.get("tel_2"));
            case 1:
                return CheckACC.check_arrivee(v.get("date_arrivee"), v.get("motif"), v.get("travail"), v.get("poche"), v.get("nombre"),
                        v.get("aspect"), maison);
            case 2:
                return CheckACC.check_antecedent(v.get("hta"), v.get("diabete"), v.get("chirurgicaux"), v.get("gestite"), v.get("parite"),
                        v.get("gemelite"), v.get("prematurite"), v.get("enfants_vivants"), v.get("enfants_deces"), v.get("cesariennes"),
                        v.get("avortement"), v.get("toxemie"), v.get("vih"), v.get("pec"), v.get("arv_mere"), v.get("age_cpn"), v.get("cpn"),
                        v.get("vat"), maison);
            case 3:
                return CheckACC.check_offres_vih(v.get("numero_depistage"), v.get("p_vih"), v.get("r_vih"), v.get("annonce"),
                        v.get("arv_init"), v.get("conseil_pf"), v.get("methode"), maison);
            case 4:
                return CheckACC.check_iceo(v.get("rhesus"), v.get("hu"), v.get("poids_mere"), v.get("po"), v.get("taille_mere"),
                        v.get("presentation"), v.get("rcf"), v.get("oedeme"), v.get("varices"), v.get("ta_entree"), v.get("pouls_entree"),
                        v.get("bassin"), v.get("temperature"), v.get("conjonctives"), v.get("tv"), maison);
            case 5:
                return CheckACC.check_aed(v.get("mode_acc"), v.get("mode_exp"), v.get("mode_de"), v.get("deliv_h"), v.get("deliv_m"),
                        v.get("poids_placenta"), v.get("examen"), v.get("membranes"), v.get("cordon"), v.get("particularite"), v.get("vo"),
                        v.get("revision"), v.get("ta_apres"), v.get("pouls_apres"), v.get("conscience"), v.get("globe"), v.get("vulvaires"),
                        v.get("complication"), v.get("type_comp"), v.get("hppi"), v.get("int_med"), v.get("int_sage"), v.get("actes"),
                        maison, v.get("date_acc"), v.get("numero_acc"));
            case 6:
                return CheckACC.check_rnn(v.get("respire"), v.get("reanime_t"), v.get("duree"), v.get("autres"), maison);
            case 7:
                return CheckACC.check_enfant(v.get("sexe_enfant"), v.get("poids_enfant"), v.get("taille_enfant"), v.get("cranien"),
                        v.get("terme"), v.get("vivant"), v.get("mort"), v.get("coeur1"), v.get("coeur5"), v.get("resp1"), v.get("resp5"),
                        v.get("tonus1"), v.get("tonus5"), v.get("coul1"), v.get("coul5"), v.get("ref1"), v.get("ref5"), v.get("t1"),
                        v.get("t5"), v.get("malformation"), v.get("t_malformation"), v.get("date_sein"), v.get("conseil_allaitement"),
                        v.get("smk"), v.get("traitement"), v.get("sat"), v.get("vit_k1"), v.get("collyre"), v.get("soins_omb"),
                        v.get("arv_enfant"), v.get("evacue_enfant"), v.get("evacue_p"), v.get("lieu"), v.get("date_evacue"),
                        v.get("deces_maternite"), v.get("date_deces"), maison);
            // The exit rule also receives "vivant" from section 7, read through value() because it
            // is not part of this section's map.
            case 8:
                return CheckACC.check_som(v.get("ord_mere"), v.get("ord_enf"), v.get("date_sortie"), v.get("heure"), v.get("min"),
                        v.get("mode_sortie"), v.get("cause_deces"), v.get("motif_evacuation"), v.get("evacue_heure"),
                        v.get("evacue_heure_dep"), v.get("evacue_etat"), v.get("ambulance"), v.get("amb_p"), v.get("date_1_dose"),
                        v.get("date_2_dose"), v.get("fiche"), v.get("fiche_info"), v.get("date_rdv"), maison, value("vivant"));
            default:
                // The partograph has no rule of its own.
                return "OK";
        }
    }

    @Override
    protected void send(int section, Map<String, Object> body, Runnable onSuccess, Consumer<Throwable> onError) {
        switch (section) {
            case 0: sendACC.send_identite(body, onSuccess, onError); break;
            case 1: sendACC.send_arrivee(body, onSuccess, onError); break;
            case 2: sendACC.send_antecedents(body, onSuccess, onError); break;
            case 3: sendACC.send_offre(body, onSuccess, onError); break;
            case 4: sendACC.send_iceo(body, onSuccess, onError); break;
            case 5: sendACC.send_aed(body, onSuccess, onError); break;
            case 6: sendACC.send_rnn(body, onSuccess, onError); break;
            case 7: sendACC.send_enfant(body, onSuccess, onError); break;
            case 8: sendACC.send_som(body, onSuccess, onError); break;
            // Index 9, the partograph, and any higher index go to the partograph save.
            default: sendACC.send_partogramme(body, onSuccess, onError);
        }
    }
}
