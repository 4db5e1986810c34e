package ci.sdigsante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import ci.sdigsante.api.API;
import ci.sdigsante.bdd.AppDatabase;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.VisitFull;
import ci.sdigsante.libs.Sessions;
import ci.sdigsante.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric against the stub server, started on a free port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer stub;
    protected Sessions sessions;

    @Before
    public void startApp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        stub = new StubServer();
        stubUrl = "http://127.0.0.1:" + stub.start(0) + "/";
        API.BASE_URL = stubUrl;
        sessions = new Sessions(ApplicationProvider.getApplicationContext());
    }

    @After
    public void stopServer() {
        stub.stop();
        AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).close();
    }

    private String stubUrl;

    /** The server can no longer be reached: the app's address points at a closed port. */
    protected void offline() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            API.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

    /** The server is reachable again. */
    protected void online() {
        API.BASE_URL = stubUrl;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached, last toast: " + (ShadowToast.getLatestToast() == null ? "none" : lastToast()));
    }

    /** The activity that the app started last, created and shown. */
    protected <T extends Activity> T started(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, startedIntent(from, type)).setup().get();
    }

    /** The intent of the activity that the app started last, which must be of that type. */
    protected static Intent startedIntent(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Signs in on the Login screen and returns the Dashboard it opens. */
    protected Dashboard signIn(String identifiant, String password) throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.identifiant)).setText(identifiant);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.connexion).performClick();
        await(login::isFinishing);
        return started(login, Dashboard.class);
    }

    /** A visit as the local database holds it. */
    protected VisitFull localVisit(String visitId) throws InterruptedException {
        VisitFull[] found = {null};
        new Group(ApplicationProvider.getApplicationContext()).get_visit(visitId, result -> found[0] = result, null);
        await(() -> found[0] != null);
        return found[0];
    }

    /** The id of the provider's newest local visit. */
    protected String localVisitId(String provider) throws InterruptedException {
        String[] id = {null};
        new Group(ApplicationProvider.getApplicationContext()).get_visits(provider, result -> id[0] = result.get(0).v_matricule, null);
        await(() -> id[0] != null);
        return id[0];
    }

    /** Chooses a register and service, then opens a new visit from the Dashboard dialog. */
    protected Intent newVisit(Dashboard dashboard, String registre, String service) {
        sessions.setSessions("registre", registre);
        sessions.setSessions("service", service);
        dashboard.findViewById(R.id.effectue_prestation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.enregistrer_new_patient).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** Picks a spinner's label as a user would. */
    protected static void select(Activity activity, int id, String label) {
        Spinner spinner = activity.findViewById(id);
        @SuppressWarnings("unchecked") int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(label);
        assertTrue(label, position >= 0);
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Fills views by id name: a spinner takes the label, any other view the text. */
    protected static void fill(Activity activity, String... idsAndValues) {
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int id = activity.getResources().getIdentifier(idsAndValues[i], "id", activity.getPackageName());
            if (activity.findViewById(id) instanceof Spinner) select(activity, id, idsAndValues[i + 1]);
            else type(activity, id, idsAndValues[i + 1]);
        }
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of the last ToastPerso shown. */
    protected static String lastToast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.message);
    }
}
