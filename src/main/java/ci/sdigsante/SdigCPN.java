package ci.sdigsante;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder screen: declared and started by the app, completed by its own issue.
 */
public class SdigCPN extends AppCompatActivity {
}
