package ci.sdigsante.libs;

import android.content.Context;

import ci.sdigsante.api.API;
import ci.sdigsante.api.PostCallback;
import ci.sdigsante.bdd.Group;
import ci.sdigsante.bdd.VisitFull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the visits saved on this device again to the server: each saved section (not "inactive")
 * of the signed-in provider's visits is POSTed to its register's endpoint, first section first, as
 * the forms post it (the stored JSON already holds niveau and the ids). SyncDatas and SyncService
 * both run it.
 */
public class Synchro {

    public static final String[] REGISTRES = {"AC", "CC", "CPN", "CRO"};
    private static final String[] ENDPOINTS = {"/sdig-acc", "/sdig-cc", "/sdig-cpn", "/sdig-cro"};

    public interface Listener {
        /** A register's sections answered so far, of its total; failed counts the ones not accepted. */
        void onProgress(int registre, int answered, int failed, int total);

        void onFinish();
    }

    /** The provider's local visits. */
    public static void visits(Context context, Group.Callback<List<VisitFull>> callback) {
        new Group(context).get_visits(new Sessions(context).getSessions("matricule"), callback, e -> callback.onResult(new ArrayList<>()));
    }

    /** The register's index in REGISTRES, or -1. */
    public static int index(String registre) {
        for (int i = 0; i < REGISTRES.length; i++) {
            if (REGISTRES[i].equals(registre)) return i;
        }
        return -1;
    }

    /** The visit's sections as the local database stores them, in the order of their niveau. */
    public static String[] sections(VisitFull visit) {
        switch (index(visit.registre)) {
            case 0: return new String[]{visit.identite, visit.arrivee, visit.antecedents, visit.offre, visit.iceo, visit.aed, visit.rnn, visit.enfant, visit.som, visit.partogramme};
            case 1: return new String[]{visit.cc_da, visit.cc_aai, visit.cc_eccp, visit.cc_ec, visit.cc_ctt};
            case 2: return new String[]{visit.da, visit.acp, visit.ect};
            default: return new String[]{visit.da_cro, visit.datas};
        }
    }

    public static void run(Context context, Listener listener) {
        visits(context, visits -> {
            List<Integer> registres = new ArrayList<>();
            List<String> bodies = new ArrayList<>();
            int[] totals = new int[REGISTRES.length];
            for (VisitFull visit : visits) {
                int registre = index(visit.registre);
                if (registre < 0) continue;
                for (String section : sections(visit)) {
                    if (section == null || section.equals("inactive")) continue;
                    registres.add(registre);
                    bodies.add(section);
                    totals[registre]++;
                }
            }
            for (int i = 0; i < REGISTRES.length; i++) {
                listener.onProgress(i, 0, 0, totals[i]);
            }
            send(0, registres, bodies, totals, new int[REGISTRES.length], new int[REGISTRES.length], listener);
        });
    }

    private static void send(int i, List<Integer> registres, List<String> bodies, int[] totals, int[] answered, int[] failed, Listener listener) {
        if (i == bodies.size()) {
            listener.onFinish();
            return;
        }
        int registre = registres.get(i);
        JsonObject section = new Gson().fromJson(bodies.get(i), JsonObject.class);
        Map<String, Object> body = new HashMap<>();
        section.entrySet().forEach(field -> body.put(field.getKey(), field.getValue()));
        API.POST(ENDPOINTS[registre], body, new PostCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (new Gson().fromJson(response, JsonObject.class).get("error").getAsInt() != 0) failed[registre]++;
                } catch (Exception e) {
                    failed[registre]++;
                }
                next();
            }

            @Override
            public void onError(String error) {
                failed[registre]++;
                next();
            }

            private void next() {
                answered[registre]++;
                listener.onProgress(registre, answered[registre], failed[registre], totals[registre]);
                send(i + 1, registres, bodies, totals, answered, failed, listener);
            }
        });
    }
}
