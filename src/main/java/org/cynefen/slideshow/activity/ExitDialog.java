package org.cynefen.slideshow.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.bridazo.musicvideo.slideshowtemp.R;

public class ExitDialog {

    /**
     * Enter the direct exit dialog box
     */
    public static void showExitDialog(Context wanted, Runnable onConfirm) {
        // Passes a null cancel callback, so the no button only dismisses the dialog.
        showExitDialog(wanted, onConfirm, null);
    }

    /**
     * Enter the exit dialog box
     *
     * @param wanted     Context
     * @param onConfirm  Click on the determination and execution of the callback
     * @param onCancel   Click on the cancellation and execution of the callback
     */
    public static void showExitDialog(Context wanted, Runnable onConfirm, Runnable onCancel) {
        String text;
        text = "Are you sure back \uff1f";
        showDialog(wanted, text, onConfirm, onCancel);
    }

    /**
     * The exit dialog with both callbacks: yes runs onConfirm, no runs onCancel.
     */
    public static void showExitDialogWithCancel(Context wanted, Runnable onConfirm, Runnable onCancel) {
        showExitDialog(wanted, onConfirm, onCancel);
    }

    /**
     * Show dialog box
     *
     * @param wanted     Need to display the interface display prompt Context
     * @param text       Text to be displayed
     * @param onConfirm  Click on the determination and execution of the callback
     * @param onCancel   Click on the cancellation and execution of the callback
     */
    public static void showDialog(Context wanted, String text, Runnable onConfirm, Runnable onCancel) {
        // The layout must contain dialog_text, view_yes and view_no, or the lookups below return
        // null and the calls on them throw.
        View view = View.inflate(wanted, R.layout.dialog_exit_view, null);
        AlertDialog dialog = new AlertDialog.Builder(wanted).create();
        TextView dialogText = view.findViewById(R.id.dialog_text);
        dialogText.setText(text);
        // Both listeners receive the same dialog instance, so either button dismisses it.
        view.findViewById(R.id.view_yes).setOnClickListener(new YesClickListener(onConfirm, dialog));
        view.findViewById(R.id.view_no).setOnClickListener(new NoClickListener(onCancel, dialog));
        // Back press and outside touch also close the dialog, but they run neither callback.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout supply its own shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The content view is set after show, because the window content is installed when the
        // dialog is first shown.
        dialog.show();
        dialog.setContentView(view);
    }
}
