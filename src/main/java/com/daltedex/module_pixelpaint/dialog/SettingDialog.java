/*
 * A settings dialog fragment whose only wired control is a close button; the listener's onDismiss
 * runs whenever the dialog goes away, whether by that button or by another dismissal.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.module_pixelpaint.R;

/**
 * The puzzle's settings dialog; its listener hears when it closes.
 */
public class SettingDialog extends DialogFragment {
    /**
     * Held only in this field, so it is lost if the fragment is recreated and must be set again.
     */
    private OnSettingDialogListener listener;

    public interface OnSettingDialogListener {
        void onDismiss();
    }

    public void setListener(OnSettingDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting, container, false);
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Optional: with no listener, the dismissal is silent.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
