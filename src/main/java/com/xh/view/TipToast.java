/*
 * Inflates the library's tip layout, puts the text in it and shows it as a centred toast with a
 * custom view.
 */
package com.xh.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A tip in the middle of the screen, in the library's dark rounded box.
 */
public class TipToast {

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void showToast(Context context, String content, int duration) {
        // Inflated with no parent, since the system places a toast's view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.xh_view_tip_toast, null);
        ((TextView) view.findViewById(R.id.xh_view_tip_text)).setText(content);
        // The toast takes the application context, so it does not hold an activity while it shows.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
