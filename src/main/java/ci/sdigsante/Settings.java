package ci.sdigsante;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ci.sdigsante.libs.Validators;

import com.google.android.material.navigation.NavigationView;

/**
 * The settings screen, opened from the drawer.
 */
public class Settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        NavigationView navigation_view = findViewById(R.id.navigation_view);
        DrawerLayout main = findViewById(R.id.main);
        findViewById(R.id.menu).setOnClickListener(v -> {
            Validators.navbar_treat(this, navigation_view, main, "settings");
            main.openDrawer(GravityCompat.END);
        });
        Validators.navbar_treat(this, navigation_view, main, "settings");
    }
}
