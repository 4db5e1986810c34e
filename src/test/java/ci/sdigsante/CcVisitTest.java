/*
 * Robolectric tests drive the consultation form through a whole visit and check what reaches the
 * stub server and the local database. Each test signs in, opens a new visit, fills the five
 * sections and presses each section's save button. The results are read from stub.visits,
 * stub.sections and stub.patients, and through localVisit. The helpers depend on order: open sets
 * the form that every other helper writes into. Each section helper only fills widgets and leaves
 * the click and the wait to save. Other tests check refusals section by section, reopening an
 * offline visit from History, and reopening through session keys, where a different provider id or
 * an old end timestamp makes the form read-only.
 */
package ci.sdigsante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import ci.sdigsante.bdd.VisitFull;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CcVisitTest extends AppTest {

    /**
     * The activity under test. Only open assigns it, and every helper reads it, so open must run
     * before any of them.
     */
    private SdigCC form;

    /**
     * Signs in as the provider, then builds the form from the intent that newVisit makes for
     * register "CC" and the given service. setup() runs the create, start and resume steps, so the
     * views exist before any typing.
     */
    private void open() throws Exception {
        Dashboard dashboard = signIn("PR0001", "sdig2025");
        form = Robolectric.buildActivity(SdigCC.class, newVisit(dashboard, "CC", "Médecine générale")).setup().get();
    }

    /**
     * Clicks a section's save button and waits until that section's check indicator becomes
     * visible. A refused save never shows the check, so the refusal tests click the button
     * directly and read the toast instead of calling this.
     */
    private void save(int btn, int check) throws Exception {
        form.findViewById(btn).performClick();
        await(() -> shown(form, check));
    }

    /**
     * Fills section 1 with values the save check accepts. The 13-digit number in inputX19 passes,
     * while a later test shows "12AB" refused with its own message.
     */
    private void administrative() {
        type(form, R.id.inputX3, "BAMBA Awa");
        type(form, R.id.inputX5, "45");
        type(form, R.id.inputX11, "Anyama");
        type(form, R.id.inputX12, "Anyama");
        type(form, R.id.inputX13, "0506070809");
        select(form, R.id.inputX18, "CMU");
        type(form, R.id.inputX19, "1234567890123");
    }

    private void antecedents() {
        type(form, R.id.input20, "Aucun");
        type(form, R.id.input21, "Aucun");
        type(form, R.id.input22, "Aucun");
        select(form, R.id.input23, "Non");
        select(form, R.id.input24, "Non");
        // This choice comes back from the server as the visit's "type".
        select(form, R.id.input33, "Consultant");
    }

    private void examination() {
        type(form, R.id.input40, "Fièvre");
        type(form, R.id.input41, "70");
        type(form, R.id.input42, "1.75");
        type(form, R.id.input45, "38.5");
        type(form, R.id.input47, "120/80");
        select(form, R.id.input52, "Non");
        type(form, R.id.input53, "RAS");
    }

    private void further() {
        select(form, R.id.input60, "Positif");
        select(form, R.id.input61, "Positif");
        select(form, R.id.input64, "NA");
        select(form, R.id.input67, "NA");
        select(form, R.id.input69, "NA");
        type(form, R.id.input71, "Aucun");
        select(form, R.id.input74, "NA");
    }

    private void treatment() {
        select(form, R.id.input80, "Paludisme simple");
        type(form, R.id.input85, "Aucune");
        type(form, R.id.input87, "ACT 3 jours");
    }

    /**
     * Saves the sections strictly from 1 to 5. Each save waits for its check before the next
     * section is filled.
     */
    private void recordWholeVisit() throws Exception {
        administrative();
        save(R.id.btn1, R.id.check1);
        antecedents();
        save(R.id.btn2, R.id.check2);
        examination();
        // The form derives input43 from input41 and input42: 70 / (1.75 × 1.75) = 70 / 3.0625 ≈
        // 22.857, shown to two decimals as "22.86".
        assertEquals("22.86", text(form, R.id.input43));
        save(R.id.btn3, R.id.check3);
        further();
        save(R.id.btn4, R.id.check4);
        treatment();
        save(R.id.btn5, R.id.check5);
    }


    @Test
    public void wholeVisitOnlineReachesServerAndLocalDatabase() throws Exception {
        open();
        recordWholeVisit();
        // The server visit's matricule keys both its per-section map in the stub and the local
        // record read further down.
        JsonObject visit = stub.visits.get(0);
        String visitId = visit.get("matricule").getAsString();
        assertEquals("finish", visit.get("statut").getAsString());
        assertEquals("Consultant", visit.get("type").getAsString());
        // After five section saves the visit's level reads "5", and five section entries exist for
        // it.
        assertEquals("5", visit.get("niveau").getAsString());
        assertEquals(5, stub.sections.get(visitId).size());
        // The patient created by section 1 is read at index 2 of the stub's patient list, and only
        // the first word of the typed full name is stored as "nom".
        assertEquals("BAMBA", stub.patients.get(2).get("nom").getAsString());

        VisitFull saved = localVisit(visitId);
        assertEquals("finish", saved.statut);
        // Each of the five locally stored section fields must hold JSON object text, checked only
        // by its leading brace.
        for (String section : new String[]{saved.cc_da, saved.cc_aai, saved.cc_eccp, saved.cc_ec, saved.cc_ctt}) {
            assertTrue(section.startsWith("{"));
        }
    }

    @Test
    public void eachSectionRefusesWhatItsCheckRefuses() throws Exception {
        open();
        // Saving with nothing filled is refused at the first field checked, the full name.
        form.findViewById(R.id.btn1).performClick();
        assertEquals("Le champs Noms et prénoms est vide ou incorrect !", lastToast());
        administrative();
        type(form, R.id.inputX19, "12AB");
        form.findViewById(R.id.btn1).performClick();
        assertEquals("La valeur du champs N° CMU est incorrecte !", lastToast());
        // A refused section sends nothing, so no server visit exists yet.
        assertTrue(stub.visits.isEmpty());
        type(form, R.id.inputX19, "1234567890123");
        save(R.id.btn1, R.id.check1);

        form.findViewById(R.id.btn2).performClick();
        assertEquals("Veuillez remplir le champs Traitement medicamenteux anterieur / en cours !", lastToast());
        antecedents();
        // "Applicable" reveals the DDR block and makes its field mandatory. Switching back to "NA"
        // hides the block and drops the requirement, so the section then saves.
        select(form, R.id.input25, "Applicable");
        assertTrue(shown(form, R.id.ddrBloc));
        form.findViewById(R.id.btn2).performClick();
        assertTrue(lastToast().contains("le champs DDR doit obligatoirement être rempli"));
        select(form, R.id.input25, "NA");
        assertFalse(shown(form, R.id.ddrBloc));
        save(R.id.btn2, R.id.check2);

        form.findViewById(R.id.btn3).performClick();
        assertEquals("Veuillez remplir le champs \"Motif de consultation\"", lastToast());
        examination();
        // Clearing only TA after a valid examination isolates that field's check. examination() is
        // then run again to restore the value.
        type(form, R.id.input47, "");
        form.findViewById(R.id.btn3).performClick();
        assertTrue(lastToast().startsWith("La valeur du champ \"TA\""));
        examination();
        save(R.id.btn3, R.id.check3);

        further();
        // "Autre soins" makes its detail field mandatory. Resetting it to "NA" lets section 4
        // save.
        select(form, R.id.input74, "Autre soins");
        form.findViewById(R.id.btn4).performClick();
        assertTrue(lastToast().contains("Autre soins doit obligatoirement être rempli"));
        select(form, R.id.input74, "NA");
        save(R.id.btn4, R.id.check4);

        treatment();
        // "M.O" reveals the observation-duration block, and leaving it empty refuses section 5.
        select(form, R.id.input88, "M.O");
        assertTrue(shown(form, R.id.blocDureeMo));
        form.findViewById(R.id.btn5).performClick();
        assertTrue(lastToast().contains("Durée de mise en observation(Mo) doit obligatoirement être rempli"));
        // Section 5 never saved, so the server visit created by the earlier sections stays in
        // status "load" and never becomes "finish".
        assertEquals("load", stub.visits.get(0).get("statut").getAsString());
    }

    @Test
    public void offlineVisitIsSavedAndReopensFromTheLocalDatabase() throws Exception {
        open();
        // Going offline before the first save sends every section to the local database, and the
        // success toast differs from the online one.
        offline();
        recordWholeVisit();
        assertEquals("Enregistrement effectué avec succès !", lastToast());
        History history = Robolectric.buildActivity(History.class).setup().get();
        TableLayout table = history.findViewById(R.id.table);
        // Row 0 is not a visit, so two children mean the single offline visit. The last cell of
        // its row is what reopens it.
        await(() -> table.getChildCount() == 2);
        TableRow row = (TableRow) table.getChildAt(1);
        row.getChildAt(row.getChildCount() - 1).performClick();
        SdigCC reopened = started(history, SdigCC.class);
        await(() -> shown(reopened, R.id.scrollView));
        assertEquals("BAMBA Awa", text(reopened, R.id.inputX3));
        assertEquals("Consultant", ((Spinner) reopened.findViewById(R.id.input33)).getSelectedItem());
        assertEquals("ACT 3 jours", text(reopened, R.id.input87));
        // The check for section 5 shows on the reopened form, so all five saved sections came back
        // from the local database.
        assertTrue(shown(reopened, R.id.check5));
    }

    @Test
    public void reopensOnlineFilledAndReadOnlyWhenNotTheAuthorsOrTooOld() throws Exception {
        open();
        administrative();
        save(R.id.btn1, R.id.check1);
        antecedents();
        save(R.id.btn2, R.id.check2);
        JsonObject visit = stub.visits.get(0);
        // With no intent, the form reads these session keys at creation: history mode, the visit's
        // matricule and the level it reached.
        sessions.setSessions("type_press", "history");
        sessions.setSessions("visit_id", visit.get("matricule").getAsString());
        sessions.setSessions("partie_press", visit.get("niveau").getAsString());

        SdigCC reopened = Robolectric.buildActivity(SdigCC.class).setup().get();
        await(() -> shown(reopened, R.id.scrollView));
        assertEquals("Anyama", text(reopened, R.id.inputX11));
        assertEquals("1234567890123", text(reopened, R.id.inputX19));
        // With two sections saved, section 3 is shown for the author to continue, and no notice is
        // displayed.
        assertTrue(shown(reopened, R.id.partie3));
        assertFalse(shown(reopened, R.id.bloc_notice));

        // The same visit opened under another provider id shows the notice text and hides the next
        // save button.
        sessions.setSessions("provider_id", "PR0002");
        SdigCC foreign = Robolectric.buildActivity(SdigCC.class).setup().get();
        await(() -> shown(foreign, R.id.scrollView));
        assertEquals(ci.sdigsante.libs.Validators.notice_visite(0), text(foreign, R.id.text_notice));
        assertFalse(shown(foreign, R.id.btn3));

        sessions.setSessions("provider_id", "PR0001");
        // The stub's visit object is changed in place, so the next load sees an old end timestamp.
        // The author then gets the 24-hour notice and disabled inputs.
        visit.addProperty("date_fin", "2026-01-01 08:00:00");
        SdigCC old = Robolectric.buildActivity(SdigCC.class).setup().get();
        await(() -> shown(old, R.id.scrollView));
        assertTrue(text(old, R.id.text_notice).contains("24 heures"));
        assertFalse(old.findViewById(R.id.input40).isEnabled());
    }
}
