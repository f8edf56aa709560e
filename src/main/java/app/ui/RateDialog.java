/*
 * Shows a non-cancelable rate prompt as a custom Android dialog over a full-screen game. One
 * button closes it and resets the stored "countrate" to 0. The other closes it, stores "israted"
 * as true and opens url through an ACTION_VIEW intent started from libGDX's app thread. The window
 * flags set around show() keep the system bars hidden while the dialog appears.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;

import app.core.DrawableIds;
import app.core.LayoutIds;

public class RateDialog {

    public void showRateDialog(final Context context, final String url) {
        final Dialog dialog = new Dialog(context);
        // The title bar is removed before setContentView, as it must be.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and touches outside do nothing, so only the two buttons can close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setContentView(LayoutIds.layoutId05);
        // A transparent window background leaves only the layout's own drawables visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The file is private to the app; the keys are read elsewhere.
        final SharedPreferences prefs = context.getSharedPreferences("pacboy", Context.MODE_PRIVATE);
        TextView title = dialog.findViewById(DrawableIds.drawableId25);
        title.setText("RATE US");
        dialog.findViewById(DrawableIds.drawableId11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // commit writes synchronously on the UI thread, and its success result is ignored.
                prefs.edit().putInt("countrate", 0).commit();
            }
        });
        dialog.findViewById(DrawableIds.drawableId12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel also fires any cancel listener before dismissing, unlike dismiss on the
                // other button.
                dialog.cancel();
                prefs.edit().putBoolean("israted", true).commit();
                // The thread only posts a runnable. postRunnable runs it on libGDX's render thread
                // before the next frame, and the intent is started there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                context.startActivity(intent);
                            }
                        });
                    }
                }).start();
            }
        });
        // The window stays unfocusable while it is shown and the decor view's UI flags are set.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Once the flag is cleared the dialog can take key focus again, while the immersive flags
        // set above stay on its decor view.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
