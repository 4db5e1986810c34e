/*
 * Covers finding a patient, from the Dashboard dialog and from the Search screen, opening the
 * Patient screen with its visit list, and starting a visit from it. Patient reads the chosen
 * patient from the patient_detail session, so patient() copies the matching seeded record there
 * before it builds the screen. Reopening a visit and starting a new one are both checked through
 * the session keys that the screen sets before it starts the form.
 */
package ci.sdigsante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SearchPatientTest extends AppTest {

    private Search search(String text) throws Exception {
        Intent intent = new Intent().putExtra("identifiant", text);
        Search search = Robolectric.buildActivity(Search.class, intent).setup().get();
        // An empty text starts no search, so there is no result line to wait for.
        if (!text.isEmpty()) await(() -> text(search, R.id.resultSearch).length() > 0);
        return search;
    }

    private Patient patient(String matricule) {
        for (JsonObject patient : stub.patients) {
            if (patient.get("matricule").getAsString().equals(matricule)) {
                // Copies the seeded patient whose matricule matches into patient_detail; with no
                // match, the session keeps whatever it held before.
                sessions.setSessions("patient_detail", patient.toString());
            }
        }
        return Robolectric.buildActivity(Patient.class).setup().get();
    }

    private void visit(String registre, String statut) {
        // Gson reads this single-quoted JSON leniently. The visit CS1 was made by PR0002 for
        // patient P4821XK7 and stopped at niveau 2; the caller picks the registre and statut.
        JsonObject visit = new Gson().fromJson("{matricule:'CS1', registre:'" + registre + "', service:'Chirurgie', v_month:'336',"
                + " type:'Hernie', statut:'" + statut + "', niveau:'2', prestataire:'PR0002', patient:'P4821XK7',"
                + " date_fin:'2026-03-01 10:00:00'}", JsonObject.class);
        stub.visits.add(visit);
    }

    @Test
    public void dashboardSearchListsPatientsAndOpensOne() throws Exception {
        Dashboard dashboard = signIn("PR0001", "sdig2025");
        dashboard.findViewById(R.id.effectue_prestation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.identifiant)).setText("0707");
        dialog.findViewById(R.id.btnsearchpatient).performClick();
        // go_search appears only after a search that finds a patient.
        await(() -> dialog.findViewById(R.id.go_search).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.go_search).performClick();

        // Search is built from the intent that the Dashboard started and runs the query again, so
        // its result line is awaited.
        Search search = Robolectric.buildActivity(Search.class, startedIntent(dashboard, Search.class)).setup().get();
        await(() -> text(search, R.id.resultSearch).length() > 0);
        assertEquals("1 résultat trouvé", text(search, R.id.resultSearch));
        LinearLayout table = search.findViewById(R.id.table);
        assertEquals(1, table.getChildCount());
        assertTrue(((TextView) table.getChildAt(0)).getText().toString().startsWith("KONAN Affoué Clarisse"));
        // Clicking the single row opens Patient and puts that patient's record in patient_detail.
        table.getChildAt(0).performClick();

        Patient patient = started(search, Patient.class);
        assertEquals("P4821XK7", new Gson().fromJson(sessions.getSessions("patient_detail"), JsonObject.class).get("matricule").getAsString());
        assertEquals("KONAN Affoué Clarisse", text(patient, R.id.noms));
        assertEquals("28 ans", text(patient, R.id.age));
    }

    @Test
    public void searchWithoutMatchOrTextSaysSo() throws Exception {
        // A text that matches nothing gives the zero-result line and an empty list.
        Search search = search("zzz");
        assertEquals("0 résultat trouvé", text(search, R.id.resultSearch));
        assertEquals(0, ((LinearLayout) search.findViewById(R.id.table)).getChildCount());

        Search empty = search("");
        // An empty field is refused with a toast, before any request is made.
        empty.findViewById(R.id.btn_search).performClick();
        assertEquals("Veuillez remplir le champs de recherche avant de rechercher", lastToast());

        // Going offline makes the next search fail; the test waits for the progress view to hide
        // before it reads the error toast.
        offline();
        ((TextView) empty.findViewById(R.id.identifiant)).setText("konan");
        empty.findViewById(R.id.btn_search).performClick();
        await(() -> empty.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("Une erreur s'est produite, veuillez verifier votre connexion internet et réessayer", lastToast());
    }

    @Test
    public void patientShowsDetailAndVisitsThatReopenInHistoryMode() throws Exception {
        signIn("PR0001", "sdig2025");
        // The visit is added to stub before the Patient screen loads the patient's visits.
        visit("CRO", "load");
        Patient patient = patient("P4821XK7");
        TableLayout table = patient.findViewById(R.id.table);
        // The test waits for the table to reach two children; the visit's row is the one at index
        // 1.
        await(() -> table.getChildCount() == 2);
        assertEquals("0707123456", text(patient, R.id.contact));
        assertEquals("0102030405067", text(patient, R.id.cmu));
        assertEquals("ND", text(patient, R.id.gestante));
        TableRow row = (TableRow) table.getChildAt(1);
        // The cells show the register as SDIG-CRO, the provider by qualification and names, and
        // the statut load as En cours.
        assertEquals("SDIG-CRO", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("Chirurgien TRAORE Issa", ((TextView) row.getChildAt(5)).getText().toString());
        assertEquals("En cours", ((TextView) row.getChildAt(7)).getText().toString());

        // Cell 8 reopens the visit in SdigCRO in history mode. It passes the visit id, its niveau
        // as partie_press and the provider who made it, all through sessions.
        row.getChildAt(8).performClick();
        startedIntent(patient, SdigCRO.class);
        assertEquals("history", sessions.getSessions("type_press"));
        assertEquals("CS1", sessions.getSessions("visit_id"));
        assertEquals("2", sessions.getSessions("partie_press"));
        assertEquals("PR0002", sessions.getSessions("provider_id"));

        // Offline, loading the visits fails with a generic toast once the progress view hides.
        offline();
        Patient offline = patient("P4821XK7");
        await(() -> offline.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("Une erreur s'est produite !", lastToast());
    }

    @Test
    public void newVisitNeedsARegister() throws Exception {
        signIn("PR0001", "sdig2025");
        Patient patient = patient("P4822MB3");
        // With no register in sessions, starting a new visit is refused with a toast.
        patient.findViewById(R.id.prestation).performClick();
        assertEquals("Avant de pouvoir effectuer une visite, vous devez sélectionner un registre et un service appropriés.", lastToast());

        // Once CC is the register, prestation opens SdigCC with the administrative fields taken
        // from the patient record, while inputX19 stays empty.
        sessions.setSessions("registre", "CC");
        Patient again = patient("P4822MB3");
        again.findViewById(R.id.prestation).performClick();
        SdigCC form = started(again, SdigCC.class);
        assertEquals("KONAN Yao Serge", text(form, R.id.inputX3));
        assertEquals("40", text(form, R.id.inputX5));
        assertEquals("0505987654", text(form, R.id.inputX13));
        assertEquals("", text(form, R.id.inputX19));
        // A new visit is marked by type_press new and by visit_id holding the text null, with the
        // patient's matricule in patient_id.
        assertEquals("1", sessions.getSessions("user_data"));
        assertEquals("new", sessions.getSessions("type_press"));
        assertEquals("null", sessions.getSessions("visit_id"));
        assertEquals("P4822MB3", sessions.getSessions("patient_id"));
    }
}
