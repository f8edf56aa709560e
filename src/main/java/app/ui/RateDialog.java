package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;

import app.core.DrawableIds;
import app.core.LayoutIds;

public class RateDialog {

    public void showRateDialog(final Context context, final String url) {
        final Dialog dialog = new Dialog(context);
        // Feature 1 removes the title bar; it must be requested before setContentView.
        dialog.requestWindowFeature(1);
        // Back and outside taps do nothing, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(LayoutIds.layoutId05);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Mode 0 keeps the file private to the app; the keys are read elsewhere.
        final SharedPreferences prefs = context.getSharedPreferences("pacboy", 0);
        TextView title = (TextView) dialog.findViewById(DrawableIds.drawableId25);
        title.setText("RATE US");
        ((Button) dialog.findViewById(DrawableIds.drawableId11)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The later choice resets the counter to zero instead of setting "israted".
                prefs.edit().putInt("countrate", 0).commit();
            }
        });
        ((Button) dialog.findViewById(DrawableIds.drawableId12)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                prefs.edit().putBoolean("israted", true).commit();
                // The browser is opened from the libGDX application thread, reached through a
                // helper thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                context.startActivity(intent);
                            }
                        });
                    }
                }).start();
            }
        });
        // Flag 8 keeps the window unfocusable while it is shown and the decor view's UI flags are
        // set.
        dialog.getWindow().setFlags(8, 8);
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
        // Focus is allowed again only after the flags are applied.
        dialog.getWindow().clearFlags(8);
    }
}
