/*
 * Shows a long custom toast near the bottom of the screen, with a message, an error or success
 * icon and label, an entry animation and a matching sound, all chosen by one status value.
 */
package ci.sdigsante.libs;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ci.sdigsante.R;

public class ToastPerso {

    /**
     * Builds views and a Toast, so it must be called on a thread with a looper, normally the main
     * thread.
     */
    public static void show(Context context, String message, int status) {
        // Inflater le layout personnalisé
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_perso, null);

        ImageView imgError = layout.findViewById(R.id.imgError);
        ImageView imgSuccess = layout.findViewById(R.id.imgSuccess);
        TextView txtError = layout.findViewById(R.id.textError);
        TextView textSuccess = layout.findViewById(R.id.textSuccess);
        TextView txtMessage = layout.findViewById(R.id.message);

        txtMessage.setText(message);

        // Only status 1 selects the error views and error sound; any other value, including 0,
        // counts as success.
        if (status == 1) {
            imgError.setVisibility(View.VISIBLE);
            txtError.setVisibility(View.VISIBLE);
        } else {
            imgSuccess.setVisibility(View.VISIBLE);
            textSuccess.setVisibility(View.VISIBLE);
        }

        // Animation d’entrée
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.toast_anim);
        layout.startAnimation(anim);

        // Créer le Toast
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        // Centred at the bottom and lifted 100 pixels from the edge.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.show();

        // One sound per toast, released once it has played.
        MediaPlayer player = MediaPlayer.create(context, status == 1 ? R.raw.error : R.raw.success);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
