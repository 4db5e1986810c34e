/*
 * Wraps one private SharedPreferences file that holds plain string session values and a user
 * registry. The registry is a single JSON object under USERS_KEY that maps each id to a map of
 * profile fields. addOrUpdateUserConnect merges an entry into that JSON with its password replaced
 * by a salted PBKDF2 hash, then reads the entry back to check it. checkUser and getUserByMatricule
 * decode the same JSON and look an entry up by its key. One Editor serves every write, and
 * clearSessions wipes everything except the registry.
 */
package ci.sdigsante.libs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Sessions {
    private Context context;
    private SharedPreferences sessions;
    /**
     * One editor is reused across calls; each write method calls apply itself, so no change waits
     * for a batch.
     */
    private SharedPreferences.Editor editor;

    /**
     * Preference key under which the whole user registry is stored as one JSON string.
     */
    private static final String USERS_KEY = "sdigsante_secure_users_connects_2025";

    public Sessions(Context context) {
        this.context = context;
        this.sessions = context.getSharedPreferences("sdig_sessions_secure", Context.MODE_PRIVATE);
        this.editor = sessions.edit();
    }

    /**
     * The entry is keyed by id and replaces any earlier entry as a whole. The matricule argument
     * is only stored as a field, so later lookups must use id. Returns false if any step throws,
     * including hashing a null password.
     */
    public boolean addOrUpdateUserConnect(String id, String matricule, String code, String nom, String prenoms, String qualification, String password, String district, String region, String etat, String services) {
        try {
            Gson gson = new Gson();
            String json = sessions.getString(USERS_KEY, null);

            Type type = new TypeToken<Map<String, Map<String, String>>>() {
            }.getType();
            Map<String, Map<String, String>> users = new HashMap<>();

            // A missing or empty value starts an empty registry; existing entries are copied over
            // so that other users survive the rewrite.
            if (json != null && !json.isEmpty()) {
                Map<String, Map<String, String>> existing = gson.fromJson(json, type);
                if (existing != null) users.putAll(existing);
            }

            Map<String, String> userData = new HashMap<>();
            userData.put("matricule", matricule);
            userData.put("code", code);
            userData.put("nom", nom);
            userData.put("prenoms", prenoms);
            userData.put("qualification", qualification);
            userData.put("password", hash(password, null));
            userData.put("district", district);
            userData.put("region", region);
            userData.put("etat", etat);
            userData.put("services", services);

            users.put(id, userData);

            editor.putString(USERS_KEY, gson.toJson(users));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the read-back below already sees the new entry.
            editor.apply();

            // Vérification
            Map<String, String> saved = getUserByMatricule(id);
            // The entry is read back by id, and the raw password is checked against the stored
            // hash, which confirms that it round-trips through JSON.
            return saved != null && matches(password, saved.get("password"));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The matricule argument is the registry key, meaning the id given to addOrUpdateUserConnect.
     * Every failure path, including malformed JSON, returns false.
     */
    public boolean checkUser(String matricule, String rawPassword) {
        try {
            String json = sessions.getString(USERS_KEY, null);
            if (json == null || json.isEmpty()) return false;

            Map<String, Map<String, String>> users = new Gson().fromJson(
                    json,
                    new TypeToken<Map<String, Map<String, String>>>() {
                    }.getType()
            );

            if (users == null) return false;

            Map<String, String> user = users.get(matricule);
            if (user == null) return false;

            // Comparaison avec l'empreinte enregistrée du mot de passe
            String storedPassword = user.get("password");
            return rawPassword != null && storedPassword != null && matches(rawPassword, storedPassword);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The password's salted PBKDF2 hash, "salt:hash" in Base64; a new salt when none is given. */
    private static String hash(String password, byte[] salt) throws GeneralSecurityException {
        // Uses 16 random bytes when hashing a new password; matches passes in the stored salt so
        // that the same password reproduces the same string.
        if (salt == null) {
            salt = new byte[16];
            new SecureRandom().nextBytes(salt);
        }
        // 10,000 iterations, producing a 256-bit (32-byte) key.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        Base64.Encoder encoder = Base64.getEncoder();
        return encoder.encodeToString(salt) + ":" + encoder.encodeToString(key);
    }

    private static boolean matches(String password, String stored) throws GeneralSecurityException {
        // Standard Base64 contains no ':', so a well-formed stored value splits into exactly two
        // parts. The password is rehashed with the decoded salt, and the whole "salt:hash" string
        // is compared with MessageDigest.isEqual.
        String[] parts = stored.split(":");
        return parts.length == 2
                && MessageDigest.isEqual(hash(password, Base64.getDecoder().decode(parts[0])).getBytes(), stored.getBytes());
    }

    public Map<String, String> getUserByMatricule(String matricule) {
        try {
            String json = sessions.getString(USERS_KEY, null);
            if (json == null || json.isEmpty()) return null;

            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, Map<String, String>>>() {
            }.getType();
            Map<String, Map<String, String>> users = gson.fromJson(json, type);

            if (users == null) return null;
            // Returns null when the key is absent, and also when the stored data is empty or
            // unreadable.
            return users.get(matricule);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean hasKey(String key) {
        return sessions.contains(key);
    }

    /**
     * Supprime toutes les sessions sauf les utilisateurs enregistrés
     */
    public void clearSessions() {
        String savedUsers = sessions.getString(USERS_KEY, null);
        // Editor.clear takes effect before any put in the same edit, so putting the saved registry
        // back after clear keeps it.
        editor.clear();
        if (savedUsers != null) {
            editor.putString(USERS_KEY, savedUsers);
        }
        editor.apply();
    }

    public String getSessions(String label) {
        // Returns null when the label was never set or was cleared.
        return sessions.getString(label, null);
    }

    public void setSessions(String label, String value) {
        editor.putString(label, value);
        editor.apply();
    }
}
