/*
 * Exercises the Login screen: an online sign-in and what it stores, refusals for empty fields and
 * for a wrong password, sign-in from stored credentials when the server can't be reached, and the
 * password visibility toggle. typed fills both fields and presses connexion without waiting. Tests
 * that expect a server answer therefore wait for the progress view to hide or go through signIn.
 */
package ci.sdigsante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.me.Providers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTest {

    private Login typed(String identifiant, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.identifiant)).setText(identifiant);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.connexion).performClick();
        return login;
    }

    @Test
    public void onlineSignInStoresSessionAndProvider() throws Exception {
        Dashboard dashboard = signIn("PR0001", "sdig2025");
        assertEquals("PR0001", sessions.getSessions("matricule"));
        assertEquals("true", sessions.getSessions("provider_is_connected"));
        assertEquals("Anyama", sessions.getSessions("pro_district"));
        assertTrue(sessions.checkUser("PR0001", "sdig2025"));
        // The stored password entry must not contain the plain password, while checkUser still
        // accepts that password.
        assertFalse(sessions.getUserByMatricule("PR0001").get("password").contains("sdig2025"));
        List<Providers> stored = new ArrayList<>();
        // get_provider answers through a callback, so the list is filled later and has to be
        // awaited.
        new Group(dashboard).get_provider(stored::addAll, null);
        await(() -> !stored.isEmpty());
        assertEquals("KOUASSI", stored.get(0).nom);
        assertEquals("CSU Anyama", stored.get(0).etat);
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Records the shadow of every MediaPlayer that the screen creates, so the refusal sound
        // can be checked.
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        Login login = typed("", "");
        assertEquals("Veuillez remplir tous les champs !", lastToast());
        // Exactly one sound plays for the refusal; after one second of looper time its player has
        // reached END, which means it has been released.
        assertEquals(1, sounds.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, sounds.get(0).getState());
        typed("PR0001", "");
        assertEquals("Veuillez entrer votre mot de passe !", lastToast());
        typed("", "sdig2025");
        assertEquals("Veuillez entrer votre identifiant de connexion !", lastToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        Login login = typed("PR0001", "wrong");
        await(() -> login.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("Identifiant ou mot de passe incorrect", lastToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void offlineSignInUsesStoredCredentials() throws Exception {
        signIn("PR0001", "sdig2025");
        // Clearing the sessions signs the provider out; the offline sign-in below works only if
        // the credentials saved by the first sign-in survive this call.
        sessions.clearSessions();
        offline();
        Dashboard dashboard = signIn("PR0001", "sdig2025");
        // The facility code shows from stored data, without any server answer.
        assertEquals("ES-0142", text(dashboard, R.id.code_sanitaire));

        // PR0002 never signed in on this device, so offline it is refused with the same message
        // that the server gives.
        Login unknown = typed("PR0002", "bloc2025");
        await(() -> unknown.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertFalse(unknown.isFinishing());
        assertEquals("Identifiant ou mot de passe incorrect", lastToast());
    }

    @Test
    public void eyeIconsShowAndHideThePassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText password = login.findViewById(R.id.password);
        login.findViewById(R.id.eye).performClick();
        // eye switches the field to visible text and shows eye2; eye2 restores the masked input
        // type and shows eye again.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(View.VISIBLE, login.findViewById(R.id.eye2).getVisibility());
        login.findViewById(R.id.eye2).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(View.VISIBLE, login.findViewById(R.id.eye).getVisibility());
    }
}
