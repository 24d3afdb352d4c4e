package org.galmerix.lib.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A "processing" dialog with a spinner and a message. */
public class ProcessingDialogFragment extends DialogFragment {
    public static ProcessingDialogFragment newInstance(String msg) {
        ProcessingDialogFragment fragment = new ProcessingDialogFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    /** The mode is a DialogFragment style (1: no title). */
    public void setDialogMode(int mode) {
        setStyle(mode, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());
        dialog.setMessage(getArguments() != null ? getArguments().getString("msg") : null);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
