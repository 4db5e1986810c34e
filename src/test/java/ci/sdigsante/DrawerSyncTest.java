/*
 * Drives the navigation drawer of Dashboard and Settings, and the upload of visits saved without a
 * connection, both from the SyncDatas screen and from SyncService. Both sync tests start from
 * saveOffline. It saves, as PR0002 and while offline() keeps the server out of reach, one CRO
 * visit with both of its sections and one CC visit with its first section. The sync tests then
 * call online() and compare what stub received with what the screens show.
 */
package ci.sdigsante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class DrawerSyncTest extends AppTest {

    /**
     * The drawer's entries are views inside the NavigationView's header 0, so they are found there
     * by id and clicked like buttons.
     */
    private static View item(Activity activity, int id) {
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getHeaderView(0).findViewById(id);
    }

    /** A CRO visit and the first CC section, saved while the server can't be reached. */
    private void saveOffline() throws Exception {
        // PR0002 has never signed in before, and LoginTest shows that an unknown provider is
        // refused offline, so sign-in has to come before offline().
        Dashboard dashboard = signIn("PR0002", "bloc2025");
        offline();
        SdigCRO cro = Robolectric.buildActivity(SdigCRO.class, newVisit(dashboard, "CRO", "Chirurgie")).setup().get();
        // Alternating field id names and values for the administrative section, used by both the
        // CRO and the CC form.
        String[] administrative = {"inputX3", "KOUAME Jean Marc", "inputX5", "45", "inputX11", "Anyama", "inputX12", "Anyama", "inputX13", "0708091011"};
        fill(cro, administrative);
        // btn1 saves the first section; the test waits for check1 to appear before it fills the
        // second section.
        cro.findViewById(R.id.btn1).performClick();
        await(() -> shown(cro, R.id.check1));
        fill(cro, "inpy0", "Hernie", "inpx1", "2026-12-17", "inpx2", "Hernie", "inpx3", "Cure", "inpx4", "Cure", "inpx5", "Hernie",
                "inpx7", "Incision, fermeture", "inpx11", "Dr KONE", "inpx12", "Dr TRAORE", "inpx13", "Inf. YAO");
        // btn2 saves CRO's second and last section, so this visit is complete, while the CC visit
        // below keeps only its first section.
        cro.findViewById(R.id.btn2).performClick();
        await(() -> shown(cro, R.id.check2));
        SdigCC cc = Robolectric.buildActivity(SdigCC.class, newVisit(dashboard, "CC", "Chirurgie")).setup().get();
        fill(cc, administrative);
        cc.findViewById(R.id.btn1).performClick();
        await(() -> shown(cc, R.id.check1));
    }

    @Test
    public void dashboardDrawerOpensEachScreenAndLogsOut() throws Exception {
        Dashboard dashboard = signIn("PR0001", "sdig2025");
        dashboard.findViewById(R.id.menu).performClick();
        item(dashboard, R.id.recherche).performClick();
        // The search entry starts Search with an empty identifiant extra.
        assertEquals("", startedIntent(dashboard, Search.class).getStringExtra("identifiant"));
        item(dashboard, R.id.history).performClick();
        startedIntent(dashboard, History.class);
        item(dashboard, R.id.setting).performClick();
        startedIntent(dashboard, Settings.class);
        item(dashboard, R.id.async).performClick();
        startedIntent(dashboard, SyncDatas.class);
        item(dashboard, R.id.dashboard).performClick();
        item(dashboard, R.id.close).performClick();
        // Choosing dashboard on the Dashboard itself, and then close, starts no further screen.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // Logout returns to Login, finishes the Dashboard and removes provider_is_connected. The
        // stored credentials still pass checkUser, so an offline sign-in stays possible.
        item(dashboard, R.id.logout).performClick();
        startedIntent(dashboard, Login.class);
        assertTrue(dashboard.isFinishing());
        assertFalse(sessions.hasKey("provider_is_connected"));
        assertTrue(sessions.checkUser("PR0001", "sdig2025"));
    }

    @Test
    public void settingsOpensWithItsDrawer() throws Exception {
        signIn("PR0001", "sdig2025");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.menu).performClick();
        // Picking the screen that is already shown starts nothing; picking dashboard starts
        // Dashboard.
        item(settings, R.id.setting).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        item(settings, R.id.dashboard).performClick();
        startedIntent(settings, Dashboard.class);
    }

    @Test
    public void syncSendsVisitsSavedOfflineOnceAndForAll() throws Exception {
        saveOffline();
        SyncDatas sync = Robolectric.buildActivity(SyncDatas.class).setup().get();
        // SyncDatas counts the saved visits per register asynchronously, so the CRO line is
        // awaited before the CC line is read.
        await(() -> text(sync, R.id.sdig_cro).contains("1 visite"));
        assertEquals("SDIG CC : 1 visite(s) enregistrée(s)", text(sync, R.id.sdig_cc));

        // The first pass runs while still offline: both progress values reach 100 %, yet the
        // result line reads as a failure and the server holds no visit.
        sync.findViewById(R.id.btnSync).performClick();
        await(() -> text(sync, R.id.pourcentage_4).equals("100 %") && text(sync, R.id.pourcentage_2).equals("100 %"));
        assertTrue(text(sync, R.id.text_ok_4).startsWith("Échec"));
        assertTrue(stub.visits.isEmpty());

        online();
        // The second pass runs online: both registers sync, text_ok_1 reports that it has nothing
        // to send, and the server ends up with one CRO visit and one CC visit.
        sync.findViewById(R.id.btnSync).performClick();
        await(() -> text(sync, R.id.text_ok_4).equals("Synchronisation effectuée") && text(sync, R.id.text_ok_2).equals("Synchronisation effectuée"));
        assertEquals("Aucune donnée à synchroniser", text(sync, R.id.text_ok_1));
        assertEquals(2, stub.visits.size());
        // A snapshot of everything the server holds, to be compared after a third sync.
        String held = stub.visits.toString() + stub.sections + stub.patients.size();

        History history = Robolectric.buildActivity(History.class).setup().get();
        TableLayout table = history.findViewById(R.id.table);
        // The test waits until History's table reaches three children, which marks the end of its
        // load.
        await(() -> table.getChildCount() == 3);

        // The result lines are cleared so that the await below waits for the third sync's own
        // messages and not the second's.
        type(sync, R.id.text_ok_2, "");
        type(sync, R.id.text_ok_4, "");
        sync.findViewById(R.id.btnSync).performClick();
        await(() -> text(sync, R.id.text_ok_4).equals("Synchronisation effectuée") && text(sync, R.id.text_ok_2).equals("Synchronisation effectuée"));
        // The snapshots are equal, so a repeat sync adds no visit or patient and leaves the visits
        // and sections as they were.
        assertEquals(held, stub.visits.toString() + stub.sections + stub.patients.size());
    }

    @Test
    public void syncServiceRunsInTheForegroundAndSyncs() throws Exception {
        saveOffline();
        online();
        // Building a Dashboard online starts services; the loop drains the started-service queue
        // and keeps the last intent, which must be for SyncService.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Application app = ApplicationProvider.getApplicationContext();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && shadowOf(app).peekNextStartedService() != null);
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        // The service is created from the intent that the Dashboard sent and is given one start
        // command with flags 0 and start id 1.
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
        // The service must post a foreground notification and then stop itself once the upload is
        // done. The two visits end up on the server, and the Dashboard stays open.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(2, stub.visits.size());
        assertFalse(dashboard.isFinishing());
    }
}
