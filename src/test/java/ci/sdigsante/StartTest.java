/*
 * Checks where the Loading splash sends the user. Signed out, it opens Login. Signed in, it opens
 * Dashboard when the server accepts the stored credentials or can't be reached. When the server
 * refuses them, it voids the credentials and opens Login. splash idles the main looper for three
 * seconds so the splash's delay runs. The signed-in cases then await finishing because the choice
 * waits on a sign-in request.
 */
package ci.sdigsante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {

    private Loading splash() {
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return loading;
    }

    @Test
    public void signedOutOpensLogin() throws Exception {
        Loading loading = splash();
        started(loading, Login.class);
    }

    @Test
    public void signedInWithServerAnsweringOpensDashboard() throws Exception {
        signIn("PR0001", "sdig2025");
        Loading loading = splash();
        await(loading::isFinishing);
        Dashboard dashboard = started(loading, Dashboard.class);
        assertEquals("CSU Anyama", text(dashboard, R.id.etat_sanitaire));
    }

    @Test
    public void refusedReloginVoidsLocalCredentialsAndOpensLogin() throws Exception {
        signIn("PR0001", "sdig2025");
        // Changing the password of the provider at index 0, PR0001 here, makes the splash's repeat
        // sign-in with the old password fail.
        stub.providers.get(0).addProperty("password", "changed");
        Loading loading = splash();
        await(loading::isFinishing);
        started(loading, Login.class);
        // After the refusal, the local credentials no longer pass checkUser, so the old password
        // can't sign in offline either.
        assertFalse(sessions.checkUser("PR0001", "sdig2025"));
    }

    @Test
    public void unreachableServerOpensDashboard() throws Exception {
        signIn("PR0001", "sdig2025");
        // With the server out of reach, the splash still opens Dashboard for the signed-in
        // provider.
        offline();
        Loading loading = splash();
        await(loading::isFinishing);
        started(loading, Dashboard.class);
    }
}
