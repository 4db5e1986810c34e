package ci.sdigsante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.Spinner;

import ci.sdigsante.bdd.VisitFull;
import ci.sdigsante.libs.Validators;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class AccVisitTest extends AppTest {

    private SdigACC form;
    private static final int[] BTNS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10};
    private static final int[] CHECKS = {R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5, R.id.check6, R.id.check7, R.id.check8, R.id.check9, R.id.check10};

    /** Each section's answers for a delivery at the maternity. */
    private static final String[][] SECTIONS = {
            {"inputX3", "AKA Marie Laure", "inputX5", "27", "inputX11", "Anyama", "inputX12", "Anyama", "inputX13", "0707080910"},
            {"input1", "2026-12-17 06:30:00", "input2", "Contractions", "input5", "2", "input6", "Clair"},
            {"input12", "Aucun", "input13", "2", "input14", "1", "input15", "0", "input16", "0", "input17", "1", "input18", "0",
                    "input19", "0", "input20", "0", "input21", "0", "input25", "12 SA", "input26", "4", "input27", "Correctement vaccinée"},
            {"input35", "Oui", "input36", "Implant"},
            {"input41", "32", "input42", "68", "input43", "0", "input44", "1.62", "input45", "Céphalique", "input46", "140", "input47", "Non",
                    "input48", "Non", "input49", "120/80", "input50", "80", "input51", "Normal", "input52", "37", "input53", "Colorées", "input54", "RAS"},
            {"input60", "2026-12-17 09:10:00", "input61", "ACC-2026-118", "input63", "Spontanée", "input65", "0", "input66", "15",
                    "input67", "500", "input68", "Complet", "input69", "Complètes", "input70", "Normal", "input71", "Aucune", "input72", "0",
                    "input74", "115/75", "input75", "78", "input76", "Consciente", "input77", "Bien formé", "input78", "Normaux", "input84", "Aucun"},
            {"input90", "Oui"},
            {"input96", "Masculin", "input97", "3200", "input98", "50", "input99", "34", "input103", "2", "input104", "2", "input105", "2",
                    "input106", "2", "input107", "1", "input108", "2", "input109", "1", "input110", "2", "input111", "2", "input112", "2",
                    "input120", "Vitamine K"},
            {"inpx0", "Fer", "inpx1", "Aucune", "inpx2", "2026-12-18", "inpx3", "10", "inpx4", "0", "input134", "2027-01-20"},
            {}};

    private void open() throws Exception {
        Dashboard dashboard = signIn("PR0001", "sdig2025");
        form = Robolectric.buildActivity(SdigACC.class, newVisit(dashboard, "AC", "Maternité")).setup().get();
    }

    private void save(int section) throws Exception {
        fill(form, SECTIONS[section]);
        form.findViewById(BTNS[section]).performClick();
        await(() -> shown(form, CHECKS[section]));
    }

    /** The camera's answer: the photo lands where the app asked. */
    private void photograph() throws Exception {
        form.findViewById(R.id.add_img).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(new File(form.getExternalFilesDir(null), ".hidden_images"), uri.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
    }


    @Test
    public void wholeDeliveryOnlineReachesServerAndLocalDatabase() throws Exception {
        open();
        for (int section = 0; section < 9; section++) {
            save(section);
        }
        JsonObject visit = stub.visits.get(0);
        assertEquals("9", visit.get("niveau").getAsString());
        assertEquals("Voie basse", visit.get("type").getAsString());
        assertEquals("8", text(form, R.id.input113));
        assertEquals("10", text(form, R.id.input114));
        photograph();
        assertEquals(1, ((LinearLayout) form.findViewById(R.id.partogramme)).getChildCount());
        save(9);

        String visitId = visit.get("matricule").getAsString();
        assertEquals("finish", visit.get("statut").getAsString());
        assertEquals(10, stub.sections.get(visitId).size());
        assertTrue(stub.sections.get(visitId).getAsJsonObject("partogramme").get("images").getAsString().contains(visitId + "_"));
        assertEquals("Feminin", stub.patients.get(2).get("sexe").getAsString());
        VisitFull saved = localVisit(visitId);
        assertEquals("finish", saved.statut);
        assertEquals("10", saved.niveau);
        assertTrue(saved.iceo.startsWith("{") && saved.partogramme.contains(".jpg"));

        History history = Robolectric.buildActivity(History.class).setup().get();
        android.widget.TableLayout table = history.findViewById(R.id.table);
        await(() -> table.getChildCount() == 2);
        android.widget.TableRow row = (android.widget.TableRow) table.getChildAt(1);
        assertEquals("Détail", ((android.widget.TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString());
        row.getChildAt(row.getChildCount() - 1).performClick();
        SdigACC reopened = started(history, SdigACC.class);
        await(() -> shown(reopened, R.id.scrollView));
        assertEquals("ACC-2026-118", text(reopened, R.id.input61));
        assertEquals("3200", text(reopened, R.id.input97));
        assertTrue(shown(reopened, R.id.check10));
        assertEquals(1, ((LinearLayout) reopened.findViewById(R.id.partogramme)).getChildCount());
    }

    @Test
    public void deliverySectionsRefuseWhatTheirChecksRefuseAndStillbirthSkipsAliveRules() throws Exception {
        open();
        for (int section = 0; section < 5; section++) {
            save(section);
        }
        form.findViewById(R.id.btn6).performClick();
        assertEquals("La valeur du champs \"Date et heure d'accouchement\" est incorrecte ou vide !", lastToast());
        fill(form, SECTIONS[5]);
        fill(form, "input79", "Oui");
        form.findViewById(R.id.btn6).performClick();
        assertEquals("Veuillez remplir le champs (Type de Complications)", lastToast());
        fill(form, "input79", "Non");
        save(5);

        fill(form, "input90", "Non");
        form.findViewById(R.id.btn7).performClick();
        assertEquals("Veuillez remplir le champs durée", lastToast());
        fill(form, "input90", "Oui");
        save(6);

        fill(form, "input96", "Feminin", "input97", "2900", "input98", "48", "input99", "33", "input101", "Non");
        form.findViewById(R.id.btn8).performClick();
        await(() -> shown(form, R.id.check8));
        form.findViewById(R.id.btn9).performClick();
        await(() -> shown(form, R.id.check9));
        assertEquals("9", stub.visits.get(0).get("niveau").getAsString());
        assertEquals("Voie basse", stub.visits.get(0).get("type").getAsString());
    }

    @Test
    public void sectionsRefuseWhatTheirChecksRefuse() throws Exception {
        open();
        fill(form, SECTIONS[0]);
        fill(form, "inputX5", "6");
        form.findViewById(R.id.btn1).performClick();
        assertEquals("Veuillez entrer un âge correct !", lastToast());
        fill(form, "inputX5", "27.5");
        form.findViewById(R.id.btn1).performClick();
        assertEquals("Veuillez entrer un âge correct !", lastToast());
        assertTrue(stub.visits.isEmpty());
        save(0);

        form.findViewById(R.id.btn2).performClick();
        assertEquals("Veuillez entrer une date et heure valide !", lastToast());
        save(1);

        fill(form, SECTIONS[2]);
        fill(form, "input22", "Positif");
        assertTrue(shown(form, R.id.blocNumeroPEC));
        form.findViewById(R.id.btn3).performClick();
        assertEquals("Veuillez remplir le champs Numéro PEC !", lastToast());
        fill(form, "input22", "Négatif");
        save(2);

        fill(form, "input30", "Oui");
        form.findViewById(R.id.btn4).performClick();
        assertEquals("Veuillez remplir le champs \"Numéro de dépistage\" !", lastToast());
        fill(form, "input30", "NA");
        save(3);

        form.findViewById(R.id.btn5).performClick();
        assertTrue(lastToast().startsWith("La valeur du champ \"H.U\""));
        assertEquals("4", stub.visits.get(0).get("niveau").getAsString());
    }

    @Test
    public void homeDeliverySkipsTheMaternityRules() throws Exception {
        open();
        fill(form, SECTIONS[0]);
        fill(form, "inputx00", "Oui");
        for (int section = 0; section < 9; section++) {
            int index = section;
            form.findViewById(BTNS[section]).performClick();
            await(() -> shown(form, CHECKS[index]));
        }
        assertEquals("9", stub.visits.get(0).get("niveau").getAsString());
    }

    @Test
    public void childAndExitShowTheirConditionalFields() throws Exception {
        open();
        fill(form, "input101", "Non");
        assertTrue(shown(form, R.id.blocSIMortNee));
        assertFalse(shown(form, R.id.blocIndiceApgar));
        fill(form, "input101", "Oui", "input126", "Oui", "inpx5", "Evacuée", "inpx11", "Non", "inpy1", "Oui");
        assertTrue(shown(form, R.id.blocEvacue));
        assertTrue(shown(form, R.id.blocMereEvacue));
        assertTrue(shown(form, R.id.blocSiOuiAmbulance));
        assertTrue(shown(form, R.id.blocFicheSiOui));
        fill(form, "input90", "Non");
        assertTrue(shown(form, R.id.blocReanimation));
    }

    @Test
    public void offlineVisitReopensFilledAndIsReadOnlyForOthers() throws Exception {
        open();
        offline();
        for (int section = 0; section < 5; section++) {
            save(section);
        }
        assertEquals("Enregistrement effectué avec succès !", lastToast());
        String[] visitId = {localVisitId("PR0001")};
        sessions.setSessions("type_press", "history");
        sessions.setSessions("visit_id", visitId[0]);
        sessions.setSessions("partie_press", "5");
        SdigACC reopened = Robolectric.buildActivity(SdigACC.class).setup().get();
        await(() -> shown(reopened, R.id.scrollView));
        assertEquals("AKA Marie Laure", text(reopened, R.id.inputX3));
        assertEquals("Correctement vaccinée", ((Spinner) reopened.findViewById(R.id.input27)).getSelectedItem());
        assertEquals("120/80", text(reopened, R.id.input49));
        assertTrue(shown(reopened, R.id.partie6));
        assertFalse(shown(reopened, R.id.bloc_notice));

        sessions.setSessions("registre", "CPN");
        SdigACC otherRegister = Robolectric.buildActivity(SdigACC.class).setup().get();
        await(() -> shown(otherRegister, R.id.scrollView));
        assertEquals(Validators.notice_visite(1), text(otherRegister, R.id.text_notice));
        assertFalse(shown(otherRegister, R.id.btn6));
    }
}
