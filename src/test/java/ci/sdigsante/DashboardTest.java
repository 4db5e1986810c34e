/*
 * Checks the Dashboard screen in Robolectric: the facility labels, the welcome line and the four
 * visit counters after sign-in, the register and service chooser dialog, and the patient search
 * dialog. Each test starts from signIn or from a freshly built Dashboard and reads views by id.
 * Visits are seeded in one of two places: stub's list before sign-in, or the local database
 * through Group. The tests wait for background work with await and read toasts with lastToast.
 */
package ci.sdigsante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.Visits;
import ci.sdigsante.libs.Validators;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

public class DashboardTest extends AppTest {

    /**
     * Builds a visit as the server's JSON carries it, with date_fin in the same yyyy-MM-dd
     * HH:mm:ss form that StubServer.DATE_TIME parses.
     */
    private static JsonObject visit(String provider, String statut, LocalDateTime end) {
        JsonObject visit = new JsonObject();
        visit.addProperty("prestataire", provider);
        visit.addProperty("statut", statut);
        visit.addProperty("date_fin", end.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return visit;
    }

    /**
     * Joins the four counters in view order today, today_not, seven_ok, seven_not, so that one
     * string assertion checks all of them.
     */
    private static String counters(Dashboard dashboard) {
        return text(dashboard, R.id.today) + " " + text(dashboard, R.id.today_not) + " "
                + text(dashboard, R.id.seven_ok) + " " + text(dashboard, R.id.seven_not);
    }

    @Test
    public void showsFacilityWelcomeAndCountersFromLoginStats() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        stub.visits.add(visit("PR0001", "finish", now));
        stub.visits.add(visit("PR0001", "load", now.minusDays(3)));
        stub.visits.add(visit("PR0001", "finish", now.minusDays(9)));
        stub.visits.add(visit("PR0002", "finish", now));
        // Seeding comes before sign-in because the counters checked below come from the stats that
        // the server returns at sign-in.
        Dashboard dashboard = signIn("PR0001", "sdig2025");
        assertEquals("CSU Anyama", text(dashboard, R.id.etat_sanitaire));
        assertEquals("Abidjan 2", text(dashboard, R.id.region_sanitaire));
        assertEquals("Anyama", text(dashboard, R.id.district_sanitaire));
        assertEquals("Sage-femme KOUASSI Aya Marie✋", text(dashboard, R.id.welcome));
        // The window is today plus the six days before it. For PR0001, the finished visit made now
        // counts for today and for seven days. The loading visit three days back counts only as
        // not finished within seven days. The visit nine days back counts for neither, and
        // PR0002's visit belongs to another provider. That gives 1 0 1 1.
        assertEquals("1 0 1 1", counters(dashboard));
        // No register has been chosen yet, so bloc1 shows and bloc2 stays hidden; the dialog test
        // shows bloc2 appearing once a service is stored.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.bloc1).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.bloc2).getVisibility());
    }

    @Test
    public void countsLocalVisitsWithoutStats() throws Exception {
        signIn("PR0001", "sdig2025");
        // Group writes to the local database; a Login that is built without setup is enough as its
        // context here.
        Group group = new Group(Robolectric.buildActivity(Login.class).get());
        String[] ended = {Validators.get_date_time_en(), Validators.get_date_time_en(),
                LocalDateTime.now().minusDays(2).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))};
        String[] statut = {"finish", "load", "finish"};
        // The counter is a one-element array because a lambda can change it only through an
        // effectively final reference; each insert callback adds one.
        int[] saved = {0};
        for (int i = 0; i < 3; i++) {
            Visits visit = new Visits();
            visit.matricule = "V" + i;
            visit.prestataire = "PR0001";
            visit.statut = statut[i];
            visit.date_fin = ended[i];
            group.insert_visits(visit, () -> saved[0]++, null);
        }
        // insert_visits reports completion through its callback, so the test waits for all three
        // inserts before any Dashboard counts them.
        await(() -> saved[0] == 3);
        // The loop runs once with an empty stats session and once with a value that sets only
        // finish_1. Both runs expect the same counters, so the screen counts the local visits in
        // both cases.
        for (String stats : new String[]{"", "{\"finish_1\":1}"}) {
            sessions.setSessions("stats", stats);
            Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
            // Counting is asynchronous and seven_ok starts at 0; there are two finished visits
            // within seven days, so a non-zero value means the count is done.
            await(() -> !text(dashboard, R.id.seven_ok).equals("0"));
            // The local visits are finished today, loading today and finished two days ago. They
            // give today 1, today not finished 1, seven days finished 2 and seven days not
            // finished 1.
            assertEquals("1 1 2 1", counters(dashboard));
        }
    }

    @Test
    public void dialogStoresTheChosenRegisterAndService() throws Exception {
        Dashboard dashboard = signIn("PR0001", "sdig2025");
        dashboard.findViewById(R.id.text_select_services).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing btn1 before any register is ticked is refused with a toast, and the dialog
        // stays on its first step, bloc1.
        dialog.findViewById(R.id.btn1).performClick();
        assertEquals("Veuillez choisir un service avant de continuer !", lastToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bloc1).getVisibility());

        // box3 picks the CPN register; its label shows in bloc1's choose view, and btn1 then moves
        // on to the service step, bloc2.
        dialog.findViewById(R.id.box3).performClick();
        assertEquals("SDIG CPN", text(dialog.findViewById(R.id.bloc1), R.id.choose));
        dialog.findViewById(R.id.btn1).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bloc2).getVisibility());

        LinearLayout services = dialog.findViewById(R.id.blocService);
        // The service step lists three rows, and typing in search_service filters them at once.
        // The unaccented query hides row 0 and keeps row 1, whose service is stored below as
        // Pédiatrie.
        assertEquals(3, services.getChildCount());
        ((TextView) dialog.findViewById(R.id.search_service)).setText("pediatrie");
        assertEquals(View.GONE, services.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, services.getChildAt(1).getVisibility());

        // Pressing btn2 with no box ticked is refused with a toast.
        dialog.findViewById(R.id.btn2).performClick();
        assertEquals("Veuillez sélectionner en service en cochant une case", lastToast());
        ((CheckBox) ((RelativeLayout) services.getChildAt(0)).getChildAt(1)).performClick();
        ((CheckBox) ((RelativeLayout) services.getChildAt(1)).getChildAt(1)).performClick();
        // Ticking row 1 after row 0 unticks row 0, so only one service can be chosen.
        assertTrue(!((CheckBox) ((RelativeLayout) services.getChildAt(0)).getChildAt(1)).isChecked());
        // Confirming stores the register code and the service name in sessions and opens bloc3.
        dialog.findViewById(R.id.btn2).performClick();
        assertEquals("CPN", sessions.getSessions("registre"));
        assertEquals("Pédiatrie", sessions.getSessions("service"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bloc3).getVisibility());

        // A new Dashboard reads the stored register and service back: bloc2 shows, and my_service
        // names the register with its long label.
        Dashboard again = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.bloc2).getVisibility());
        assertTrue(text(again, R.id.my_service).contains("SDIG CPN ( Consultation Pre-Natale )"));
    }

    @Test
    public void patientSearchCountsTheStubsMatches() throws Exception {
        Dashboard dashboard = signIn("PR0001", "sdig2025");
        // effectue_prestation opens the patient search dialog directly at its bloc3 step.
        dashboard.findViewById(R.id.effectue_prestation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bloc3).getVisibility());
        TextView result = dialog.findViewById(R.id.resultSearch);
        // Each pair is a query and its exact result line: konan matches two patients, inconnu
        // matches none, and the line changes between its singular and plural wording.
        for (String[] search : new String[][]{{"konan", "2 résultats trouvés"}, {"inconnu", "0 résultat trouvé"}}) {
            ((TextView) dialog.findViewById(R.id.identifiant)).setText(search[0]);
            // Clearing the result line first lets await tell the new answer apart from the
            // previous search's text.
            result.setText("");
            dialog.findViewById(R.id.btnsearchpatient).performClick();
            await(() -> result.getText().length() > 0);
            assertEquals(search[1], result.getText().toString());
        }
        // The last search found nothing, so go_search stays hidden; SearchPatientTest shows it
        // appearing once a patient is found.
        assertEquals(View.GONE, dialog.findViewById(R.id.go_search).getVisibility());
    }
}
