/*
 * Robolectric tests drive the three-section prenatal form against the stub server and the local
 * database. Sections 2 and 3 fill many EditTexts by building resource ids from "input" plus a
 * number. Section 3 also needs prescriptions chosen in a multi-choice dialog, and the chosen
 * indices are stored as a list. The tests cover a full online save, refusals of single fields, and
 * fields derived from a typed date. They also cover blocks that appear or hide with spinner
 * choices, and an offline visit reopened read-only under another provider.
 */
package ci.sdigsante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import ci.sdigsante.bdd.VisitFull;
import ci.sdigsante.libs.Validators;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CpnVisitTest extends AppTest {

    private SdigCPN form;

    /**
     * Signs in, then builds the form for register "CPN" and service "Maternité". open must run
     * before the other helpers, since it sets form.
     */
    private void open() throws Exception {
        Dashboard dashboard = signIn("PR0001", "sdig2025");
        form = Robolectric.buildActivity(SdigCPN.class, newVisit(dashboard, "CPN", "Maternité")).setup().get();
    }

    private void save(int btn, int check) throws Exception {
        form.findViewById(btn).performClick();
        await(() -> shown(form, check));
    }

    private void administrative() {
        type(form, R.id.inputX3, "YAO Akissi");
        type(form, R.id.inputX5, "25");
        type(form, R.id.inputX11, "Anyama");
        type(form, R.id.inputX12, "Anyama");
        type(form, R.id.inputX13, "0102030405");
    }

    private void antecedents() {
        // Pairs an id suffix with its text. getIdentifier resolves "input" plus the suffix at run
        // time and returns 0 when no such id exists. The value for 111 is the date from which the
        // form fills 112 and 114.
        String[][] values = {{"102", "Aucun"}, {"103", "Aucun"}, {"104", "2"}, {"105", "1"}, {"106", "1"}, {"107", "0"}, {"108", "0"},
                {"109", "0"}, {"110", "0"}, {"111", "2026-09-01"}, {"113", "2026-11-01"}, {"126", "60"}, {"127", "1.6"}, {"128", "25"},
                {"129", "37"}, {"130", "110/70"}};
        for (String[] value : values) {
            type(form, form.getResources().getIdentifier("input" + value[0], "id", "ci.sdigsante"), value[1]);
        }
        // A spinner cannot be typed into, so it is set with select. "CPN2" later becomes the visit
        // type.
        select(form, R.id.input115, "CPN2");
    }

    private void examinations() {
        String[][] values = {{"1", "Colorées"}, {"2", "RAS"}, {"3", "Non"}, {"4", "Non"}, {"5", "Non"}, {"6", "12"}, {"7", "25"},
                {"9", "Présents"}, {"10", "Céphalique"}, {"11", "RAS"}, {"12", "Aucune"}, {"47", "RAS"}, {"51", "Aucun"}, {"52", "2027-01-15"}};
        for (String[] value : values) {
            type(form, form.getResources().getIdentifier("input" + value[0], "id", "ci.sdigsante"), value[1]);
        }
    }

    /**
     * Opens the chooser and takes the dialog just shown. It idles the main looper so the list
     * exists, ticks each index and confirms. The final idle lets the form apply the choice before
     * any assertion reads it.
     */
    private void prescribe(int... indexes) {
        form.findViewById(R.id.choose_prescriptions).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int index : indexes) {
            shadowOf(dialog.getListView()).performItemClick(index);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void recordWholeVisit() throws Exception {
        administrative();
        save(R.id.btn1, R.id.check1);
        antecedents();
        save(R.id.btn2, R.id.check2);
        examinations();
        // Indices 0 and 7 are sent as "[0,7]". On reopen they show as two labels joined by a
        // comma.
        prescribe(0, 7);
        save(R.id.btn3, R.id.check3);
    }


    @Test
    public void wholeVisitOnlineReachesServerAndLocalDatabase() throws Exception {
        open();
        // inputk0 is prefilled on open with "CPN" and eight digits. The same value is later stored
        // as the patient's "gestante".
        String gestante = text(form, R.id.inputk0);
        assertTrue(gestante.matches("CPN\\d{8}"));
        recordWholeVisit();
        JsonObject visit = stub.visits.get(0);
        String visitId = visit.get("matricule").getAsString();
        assertEquals("finish", visit.get("statut").getAsString());
        assertEquals("CPN2", visit.get("type").getAsString());
        // The server holds one entry per saved section, three here.
        assertEquals(3, stub.sections.get(visitId).size());
        assertEquals("[0,7]", stub.sections.get(visitId).getAsJsonObject("ect").get("prescriptions").getAsString());
        assertEquals(gestante, stub.patients.get(2).get("gestante").getAsString());
        VisitFull saved = localVisit(visitId);
        assertEquals("finish", saved.statut);
        assertTrue(saved.da.startsWith("{") && saved.acp.startsWith("{") && saved.ect.startsWith("{"));
    }

    @Test
    public void sectionsRefuseWhatTheirChecksRefuse() throws Exception {
        open();
        administrative();
        // An age of 6 fails the minimum check, and "25.5" is refused with a different message.
        // Nothing reaches the server either time.
        type(form, R.id.inputX5, "6");
        form.findViewById(R.id.btn1).performClick();
        assertEquals("L'âge doit être supérieur à 7 ans!", lastToast());
        type(form, R.id.inputX5, "25.5");
        form.findViewById(R.id.btn1).performClick();
        assertEquals("Veuillez entrer un âge correct !", lastToast());
        assertTrue(stub.visits.isEmpty());
        administrative();
        save(R.id.btn1, R.id.check1);

        antecedents();
        // The expected values come from Validators.predict_acc and sa_init on the typed date, not
        // from fixed text. Overwriting input112 with another date then refuses the section.
        assertEquals(Validators.predict_acc("2026-09-01"), text(form, R.id.input112));
        assertEquals(Validators.sa_init("2026-09-01"), text(form, R.id.input114));
        type(form, R.id.input112, "2027-01-01");
        form.findViewById(R.id.btn2).performClick();
        assertEquals("La valeur du champ \"Terme prévu\" est vide ou incorrecte !", lastToast());
        // Typing the date again restores the derived fields overwritten above.
        antecedents();
        // "CPN5 et plus" reveals a "Préciser" block whose field is mandatory.
        select(form, R.id.input115, "CPN5 et plus");
        assertTrue(shown(form, R.id.bloc_precise_visite));
        form.findViewById(R.id.btn2).performClick();
        assertEquals("Veuillez remplir le champ \"Préciser\" ", lastToast());
        // A positive result shows the PEC number block and hides the block for offering the test.
        // Both spinners are reset so section 2 can save.
        select(form, R.id.input121, "Positif");
        assertTrue(shown(form, R.id.blocNumeroPEC));
        assertFalse(shown(form, R.id.blocProTestVih));
        select(form, R.id.input115, "CPN2");
        select(form, R.id.input121, "Négatif");
        save(R.id.btn2, R.id.check2);

        examinations();
        form.findViewById(R.id.btn3).performClick();
        assertEquals("Merci de bien vouloir sélectionner au moins une prescription avant de continuer.", lastToast());
        // Choosing only index 3 fills the prescriptions text with that single label.
        prescribe(3);
        assertEquals("TPI SP3", text(form, R.id.prescriptions));
        // Two "Oui" answers reveal the syphilis block. "Réalisé" on input32 then makes the IpG
        // field mandatory, and it is empty.
        select(form, R.id.input29, "Oui");
        select(form, R.id.input30, "Oui");
        assertTrue(shown(form, R.id.blocSyphilisRecu));
        select(form, R.id.input32, "Réalisé");
        form.findViewById(R.id.btn3).performClick();
        assertEquals("Veuillez remplir le champs \"IpG\" dans Sérologie Toxoplasmos", lastToast());
        // Section 3 was refused, so the server visit stays in status "load".
        assertEquals("load", stub.visits.get(0).get("statut").getAsString());
    }

    @Test
    public void offlineVisitReopensFromLocalDatabaseAndOthersVisitsAreReadOnly() throws Exception {
        open();
        offline();
        recordWholeVisit();
        assertEquals("Enregistrement effectué avec succès !", lastToast());
        // Id of the visit saved locally for the provider, read back from the local database.
        String[] visitId = {localVisitId("PR0001")};
        sessions.setSessions("type_press", "history");
        sessions.setSessions("visit_id", visitId[0]);
        sessions.setSessions("partie_press", "3");
        // Switching the provider id before opening makes the visit foreign. It reopens filled,
        // shows the notice_visite(0) text and hides btn3.
        sessions.setSessions("provider_id", "PR0002");
        SdigCPN reopened = Robolectric.buildActivity(SdigCPN.class).setup().get();
        await(() -> shown(reopened, R.id.scrollView));
        assertEquals("YAO Akissi", text(reopened, R.id.inputX3));
        assertEquals("CPN2", ((Spinner) reopened.findViewById(R.id.input115)).getSelectedItem());
        assertEquals("Fer + Acide folique, MILDA", text(reopened, R.id.prescriptions));
        assertEquals(Validators.notice_visite(0), text(reopened, R.id.text_notice));
        assertFalse(shown(reopened, R.id.btn3));
    }
}
