package app.connectfour;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tspmobile.tsp4inaline.R;

/**
 * Shows the privacy or info text in a dialog and reports the outcome to a ConsentListener. The
 * static agreed flag holds consent for the current process only.
 */
public class PrivacyDialog extends core.ConsentBase
{
    /**
     * showDialog reads this, so showPrivacy must have set it before showDialog is called.
     */
    static GameState state;

    public interface ConsentListener
    {
        void onAgree();

        void onDecline();
    }

    /**
     * With requirePrivacy false the dialog is informational: there is no Exit button and no "do
     * not show again" box, and it always appears.
     */
    public static void showPrivacy(GameState state, Activity activity, Handler handler, boolean requirePrivacy, boolean hideAbout, ConsentListener listener)
    {
        PrivacyDialog.state = state;
        // The dialog is built inside the posted runnable, so it runs on the handler's thread and
        // not on the caller's.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                String text = activity.getString(R.string.priv_body);
                // The large layout appends the licence text. Other layouts append the family
                // advertising text.
                if (ScreenConfig.useLargeLayout)
                    text += activity.getString(R.string.priv_licence);
                else
                    text += activity.getString(R.string.priv_adv_family);

                // The "about" part is only added when consent is required and not hidden.
                if (requirePrivacy && !hideAbout)
                    text += activity.getString(R.string.priv_about);

                showDialog(activity, R.string.priv_title, text, "privacy", requirePrivacy, listener);
            }
        }
        );
    }

    /**
     * Both the stored flag and the in-memory flag are cleared, so the next required showDialog
     * call shows the dialog again.
     */
    public static void clearPrivacy(GameState state)
    {
        state.saveBoolean("privacy", false);
        PrivacyDialog.agreed = false;
    }

    /**
     * Returns false when consent already exists, either stored under setting or as agreed. In that
     * case onAgree is called at once. Returns true when the dialog is shown.
     */
    public static boolean showDialog(final Context c, int title, String text, final String setting, boolean requirePrivacy, final ConsentListener consentListener)
    {
        if (requirePrivacy && (state.loadBoolean(setting) || PrivacyDialog.agreed))
        {
            // Already accepted: report agreement without showing the dialog.
            if (consentListener != null) consentListener.onAgree();
            return false;
        }

        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(c);

        TextView tv = new TextView(c);
        final CheckBox checkbox = new CheckBox(c);
        LinearLayout layout = new LinearLayout(c);
        layout.setBackgroundColor(0xffd5f0ff);
        tv.setTextColor(0xff555555);
        layout.setOrientation(LinearLayout.VERTICAL);

        checkbox.setTextColor(Color.BLACK);
        checkbox.setText(R.string.do_not_show_again);
        checkbox.setChecked(false);
        layout.addView(tv);
        // The "do not show again" box is only offered when consent is required.
        if (requirePrivacy)
            layout.addView(checkbox);

        final ScrollView scroll = new ScrollView(c);
        scroll.addView(layout);

        tv.setText(text);
        tv.setPadding(dpToPx(10, c), dpToPx(10, c), dpToPx(10, c), dpToPx(10, c));

        // The choice is stored as soon as the box is toggled; Exit clears it again, so only
        // agreement is remembered.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checked means "do not show this message again".
                state.saveBoolean(setting, isChecked);
            }
        });
        builder.setView(scroll);
        builder.setTitle(title);

        // Positive ("I agree" when privacy is required, else "OK").
        builder.setPositiveButton(!requirePrivacy ? android.R.string.ok : R.string.i_agree, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // agreed is kept in memory only. Only the checkbox writes to preferences.
                agreed = true;
                if (consentListener != null) consentListener.onAgree();
                dialog.cancel();
            }
        });
        // This listener is only a placeholder. The button exists only after show(), and its click
        // handler is replaced there.
        builder.setNeutralButton(R.string.read_online, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        if (requirePrivacy)
            builder.setNegativeButton(R.string.priv_exit, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Declining leaves the dialog open. The listener decides what happens next.
                    state.saveBoolean(setting, false);
                    if (consentListener != null) consentListener.onDecline();
                }
            });
        // Back and outside touches do not dismiss the dialog, so the user has to press a button.
        builder.setCancelable(false);
        dialog = builder.show();
        // The neutral button opens the online text instead of closing the dialog.
        final Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (neutralButton != null)
        {
            neutralButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // If openUrl fails, the failure is ignored and the dialog stays on screen.
                    try
                    {
                        util.RandomUtil.openUrl(c);
                    } catch (Exception e)
                    {
                    }
                }
            });
        }
        return true;
    }

    /**
     * Converts a value in density independent pixels to device pixels.
     *
     * @param dp      A value in dp (density independent pixels)
     * @param context Context to get resources and device specific display
     *                metrics
     * @return The rounded pixel value equivalent to dp depending on
     * device density
     */
    public static int dpToPx(int dp, Context context)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.5 gives
        // 15.5, stored as 15; at density 2.0 it gives 20.5, stored as 20.
        return (int) (dp * density + 0.5f);
    }
}
