/*
 * Robolectric tests drive the two-section surgical report form, signed in as provider PR0002.
 * Section 1 creates the patient and the visit, and section 2 records the operation and finishes
 * the visit. The tests cover online saves, where saving again counts as a modification, and a
 * field kept shown for one act. They also cover offline saving with a locally made patient id, a
 * refusal for an unknown provider, and History listing, filtering and reopening visits. Session
 * keys carry the mode, visit, patient, register and provider between History and the form, and
 * changing them switches the form to read-only.
 */
package ci.sdigsante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.VisitFull;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CroVisitTest extends AppTest {

    /**
     * Set by open and shared by every helper, so open must run first.
     */
    private SdigCRO form;

    /**
     * Also returns the form, though the tests use the field.
     */
    private SdigCRO open() throws Exception {
        Dashboard dashboard = signIn("PR0002", "bloc2025");
        form = Robolectric.buildActivity(SdigCRO.class, newVisit(dashboard, "CRO", "Chirurgie")).setup().get();
        return form;
    }

    /**
     * Fills and saves section 1, then asserts that section 2 has become visible.
     */
    private void saveAdministrative() throws Exception {
        type(form, R.id.inputX3, "KOUAME Jean Marc");
        select(form, R.id.inputX4, "Masculin");
        type(form, R.id.inputX5, "45");
        select(form, R.id.inputX10, "Marié(e)");
        type(form, R.id.inputX11, "Anyama");
        type(form, R.id.inputX12, "Anyama");
        type(form, R.id.inputX13, "0708091011");
        select(form, R.id.inputX16, "TS");
        form.findViewById(R.id.btn1).performClick();
        await(() -> shown(form, R.id.check1));
        assertTrue(shown(form, R.id.partie2));
    }

    private void saveReport() throws Exception {
        saveReport("Hernie");
    }

    /**
     * The act picked in inpy0 becomes the visit's "type". The other fields are all filled because
     * the report cannot save without them.
     */
    private void saveReport(String act) throws Exception {
        select(form, R.id.inpy0, act);
        type(form, R.id.inpx1, "2026-12-17");
        type(form, R.id.inpx2, "Hernie inguinale");
        type(form, R.id.inpx3, "Herniorraphie");
        type(form, R.id.inpx4, "Herniorraphie");
        type(form, R.id.inpx5, "Hernie inguinale droite");
        type(form, R.id.inpx7, "Incision, réduction, fermeture");
        type(form, R.id.inpx11, "Dr KONE");
        type(form, R.id.inpx12, "Dr TRAORE");
        type(form, R.id.inpx13, "Inf. YAO");
        form.findViewById(R.id.btn2).performClick();
        await(() -> shown(form, R.id.check2));
    }


    /**
     * Opens History, waits for at least one visit row after row 0, and clicks the last cell of row
     * 1. That click sets type_press to "history" before the form starts, and the helper returns
     * the form once its scroll view shows.
     */
    private SdigCRO reopenFromHistory() throws Exception {
        History history = Robolectric.buildActivity(History.class).setup().get();
        TableLayout table = history.findViewById(R.id.table);
        await(() -> table.getChildCount() > 1);
        TableRow row = (TableRow) table.getChildAt(1);
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals("history", sessions.getSessions("type_press"));
        SdigCRO reopened = started(history, SdigCRO.class);
        await(() -> shown(reopened, R.id.scrollView));
        return reopened;
    }

    @Test
    public void newPatientVisitOnlineReachesServerAndLocalDatabase() throws Exception {
        open();
        saveAdministrative();
        assertEquals("Les informations ont été enregistrées avec succès.", lastToast());
        JsonObject visit = stub.visits.get(0);
        String patientId = visit.get("patient").getAsString();
        // The session's patient_id is set to the id the server visit carries.
        assertEquals(patientId, sessions.getSessions("patient_id"));
        assertEquals("KOUAME", stub.patients.get(2).get("nom").getAsString());
        // Level "1" after only the administrative save.
        assertEquals("1", visit.get("niveau").getAsString());

        saveReport();
        // The object fetched before saveReport now reads "finish", so the stub updates that same
        // JsonObject in place.
        assertEquals("finish", visit.get("statut").getAsString());
        assertEquals("Hernie", visit.get("type").getAsString());
        String visitId = visit.get("matricule").getAsString();
        assertEquals(2, stub.sections.get(visitId).size());

        VisitFull saved = localVisit(visitId);
        assertEquals("CRO", saved.registre);
        assertEquals("finish", saved.statut);
        assertNotEquals("inactive", saved.datas);

        // Saving a section again is a modification.
        form.findViewById(R.id.btn2).performClick();
        // check2 is already visible from the first save and cannot signal the second, so the wait
        // is on the toast text instead.
        await(() -> lastToast().equals("Les modifications ont été apportées avec succès !"));
    }

    @Test
    public void contaminationClassKeepsTheOtherActFieldShown() throws Exception {
        open();
        saveAdministrative();
        select(form, R.id.inpy0, "Autre chirurgie majeure");
        type(form, R.id.inpy1, "Thyroïdectomie");
        // Choosing a contamination class after "Autre chirurgie majeure" must leave the other-act
        // block shown. saveReport then reselects that act and saves.
        select(form, R.id.inpx6, "Propre contaminé");
        assertTrue(shown(form, R.id.blocAChirurgie));
        saveReport("Autre chirurgie majeure");
    }

    @Test
    public void unreachableServerSavesLocally() throws Exception {
        open();
        offline();
        saveAdministrative();
        assertEquals("Enregistrement effectué avec succès !", lastToast());
        String patientId = sessions.getSessions("patient_id");
        // Offline, the patient id is made on the device and starts with "P". The same id is stored
        // on the local visit.
        assertTrue(patientId.startsWith("P"));
        saveReport();
        VisitFull saved = localVisit(localVisitId("PR0002"));
        assertEquals("finish", saved.statut);
        assertEquals(patientId, saved.p_matricule);
        assertEquals("KOUAME", saved.nom);
    }

    @Test
    public void refusedSectionsSaveNothing() throws Exception {
        open();
        form.findViewById(R.id.btn1).performClick();
        assertEquals("Le champs Noms et prénoms est vide ou incorrect !", lastToast());
        // Removing the stub's provider at index 1 makes the administrative save answer
        // "Prestataire inconnu".
        stub.providers.remove(1);
        type(form, R.id.inputX13, "0108091011");
        saveAdministrativeExpectingRefusal();
        assertTrue(stub.visits.isEmpty());
        assertFalse(shown(form, R.id.check1));
        boolean[] none = {false};
        // Asks Group for PR0002's visits and waits until the callback sees an empty list, so the
        // refused save stored nothing there either.
        new Group(form).get_visits("PR0002", result -> none[0] = result.isEmpty(), null);
        await(() -> none[0]);
    }

    private void saveAdministrativeExpectingRefusal() throws Exception {
        type(form, R.id.inputX3, "KOUAME Jean Marc");
        type(form, R.id.inputX5, "45");
        type(form, R.id.inputX11, "Anyama");
        type(form, R.id.inputX12, "Anyama");
        form.findViewById(R.id.btn1).performClick();
        // A refusal never shows check1, so the helper waits for progress1 to hide instead.
        await(() -> !shown(form, R.id.progress1));
        assertEquals("Prestataire inconnu", lastToast());
    }

    @Test
    public void historyListsTheProvidersVisitsAndReopensThem() throws Exception {
        open();
        saveAdministrative();
        saveReport();
        // One added visit belongs to PR0001 and one to PR0002. Three children, row 0 plus two
        // visits, show that History lists only the signed-in provider's visits.
        stub.visits.add(new com.google.gson.Gson().fromJson("{matricule:'X1', registre:'CC', service:'Pédiatrie', v_month:'24',"
                + " type:'Consultation', statut:'load', niveau:'2', prestataire:'PR0001', patient:'P4822MB3',"
                + " date_fin:'2026-03-01 10:00:00'}", JsonObject.class));
        stub.visits.add(new com.google.gson.Gson().fromJson("{matricule:'X2', registre:'CC', service:'Chirurgie', v_month:'24',"
                + " type:'Consultation', statut:'finish', niveau:'5', prestataire:'PR0002', patient:'P4822MB3',"
                + " date_fin:'2026-03-01 10:00:00'}", JsonObject.class));
        History history = Robolectric.buildActivity(History.class).setup().get();
        TableLayout table = history.findViewById(R.id.table);
        await(() -> table.getChildCount() == 3);
        // The lowercase keyword still keeps row 1 and hides the row of the other patient's visit.
        type(history, R.id.keywords, "kouame");
        assertTrue(shown((TableRow) table.getChildAt(1)));
        assertFalse(shown((TableRow) table.getChildAt(2)));

        SdigCRO reopened = reopenFromHistory();
        assertEquals("KOUAME Jean Marc", text(reopened, R.id.inputX3));
        assertEquals("TS", ((Spinner) reopened.findViewById(R.id.inputX16)).getSelectedItem());
        assertEquals("Dr TRAORE", text(reopened, R.id.inpx12));
        assertTrue(shown(reopened, R.id.check2));
        assertFalse(shown(reopened, R.id.bloc_notice));
    }

    /**
     * Visibility check for a table row, which the shared helper is not used for here.
     */
    private static boolean shown(TableRow row) {
        return row.getVisibility() == android.view.View.VISIBLE;
    }

    @Test
    public void offlineHistoryListsAndReopensLocalVisits() throws Exception {
        open();
        offline();
        saveAdministrative();
        History history = Robolectric.buildActivity(History.class).setup().get();
        TableLayout table = history.findViewById(R.id.table);
        await(() -> table.getChildCount() == 2);
        TableRow row = (TableRow) table.getChildAt(1);
        assertEquals("KOUAME Jean Marc", ((TextView) row.getChildAt(1)).getText().toString());
        String patientId = sessions.getSessions("patient_id");
        // patient_id is overwritten with "*", so the assertion after the click proves the row
        // click itself restored the visit's patient.
        sessions.setSessions("patient_id", "*");
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals(patientId, sessions.getSessions("patient_id"));
        SdigCRO reopened = started(history, SdigCRO.class);
        await(() -> shown(reopened, R.id.scrollView));
        assertEquals("0708091011", text(reopened, R.id.inputX13));
        assertEquals("TS", ((Spinner) reopened.findViewById(R.id.inputX16)).getSelectedItem());

        // A visit id that matches nothing still lets the form finish loading and show its scroll
        // view.
        sessions.setSessions("visit_id", "CS404");
        SdigCRO unknown = Robolectric.buildActivity(SdigCRO.class).setup().get();
        await(() -> shown(unknown, R.id.scrollView));
    }

    @Test
    public void oldForeignOrOtherRegisterVisitsAreReadOnly() throws Exception {
        open();
        saveAdministrative();
        JsonObject visit = stub.visits.get(0);
        // An old end timestamp makes the author's own visit read-only: the notice shows and btn1
        // is hidden.
        visit.addProperty("date_fin", "2026-01-01 08:00:00");
        SdigCRO old = reopenFromHistory();
        assertTrue(shown(old, R.id.bloc_notice));
        assertFalse(shown(old, R.id.btn1));
        assertTrue(text(old, R.id.text_notice).contains("24 heures"));

        // The timestamp is reset to now so age is no longer the cause. A session register other
        // than "CRO" then gives the current-register notice and disables inputX3.
        visit.addProperty("date_fin", ci.sdigsante.libs.Validators.get_date_time_en());
        sessions.setSessions("registre", "CC");
        SdigCRO otherRegister = Robolectric.buildActivity(SdigCRO.class).setup().get();
        await(() -> shown(otherRegister, R.id.scrollView));
        assertTrue(text(otherRegister, R.id.text_notice).contains("registre actuel"));
        assertFalse(otherRegister.findViewById(R.id.inputX3).isEnabled());

        // With the register restored, a different provider id gives the not-the-author notice and
        // hides btn2.
        sessions.setSessions("registre", "CRO");
        sessions.setSessions("provider_id", "PR0001");
        SdigCRO foreign = Robolectric.buildActivity(SdigCRO.class).setup().get();
        await(() -> shown(foreign, R.id.scrollView));
        assertTrue(text(foreign, R.id.text_notice).contains("vous n'êtes pas l'auteur"));
        assertFalse(shown(foreign, R.id.btn2));
    }
}
