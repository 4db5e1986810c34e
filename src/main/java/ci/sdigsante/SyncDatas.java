package ci.sdigsante;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ci.sdigsante.bdd.VisitFull;
import ci.sdigsante.libs.Synchro;
import ci.sdigsante.libs.Validators;

import com.google.android.material.navigation.NavigationView;

/**
 * Sends the visits saved on this device to the server, showing per register (AC, CC, CPN, CRO)
 * the local visits, the progress and the result.
 */
public class SyncDatas extends AppCompatActivity {

    private final int[] registres = {R.id.sdig_ac, R.id.sdig_cc, R.id.sdig_cpn, R.id.sdig_cro};
    private final int[] pourcentages = {R.id.pourcentage_1, R.id.pourcentage_2, R.id.pourcentage_3, R.id.pourcentage_4};
    private final int[] results = {R.id.text_ok_1, R.id.text_ok_2, R.id.text_ok_3, R.id.text_ok_4};
    private boolean running = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_datas);
        NavigationView navigation_view = findViewById(R.id.navigation_view);
        DrawerLayout main = findViewById(R.id.main);

        Synchro.visits(this, visits -> {
            int[] counts = new int[Synchro.REGISTRES.length];
            for (VisitFull visit : visits) {
                int registre = Synchro.index(visit.registre);
                if (registre >= 0) counts[registre]++;
            }
            for (int i = 0; i < counts.length; i++) {
                text(registres[i], "SDIG " + Synchro.REGISTRES[i] + " : " + counts[i] + " visite(s) enregistrée(s)");
            }
        });

        findViewById(R.id.btnSync).setOnClickListener(v -> {
            if (running) return;
            running = true;
            Synchro.run(this, new Synchro.Listener() {
                @Override
                public void onProgress(int registre, int answered, int failed, int total) {
                    text(pourcentages[registre], (total == 0 ? 100 : answered * 100 / total) + " %");
                    if (total == 0) {
                        text(results[registre], "Aucune donnée à synchroniser");
                    } else if (answered < total) {
                        text(results[registre], "Synchronisation en cours…");
                    } else if (failed > 0) {
                        text(results[registre], "Échec : " + failed + " section(s) non envoyée(s), vérifiez votre connexion");
                    } else {
                        text(results[registre], "Synchronisation effectuée");
                    }
                }

                @Override
                public void onFinish() {
                    running = false;
                }
            });
        });

        findViewById(R.id.menu).setOnClickListener(v -> {
            Validators.navbar_treat(this, navigation_view, main, "sync");
            main.openDrawer(GravityCompat.END);
        });
        Validators.navbar_treat(this, navigation_view, main, "sync");
    }

    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
