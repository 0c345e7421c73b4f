/*
 * A dialog fragment that shows a card titled with the image id it was created with. newInstance
 * puts the id into the fragment's arguments so it survives recreation. Every dismissal, by the
 * close button or otherwise, reaches the listener's onClose.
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
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

/**
 * The card of the puzzle image being played.
 */
public class FancyCardFragment extends DialogFragment {
    private static final String ARG_IMAGE_ID = "image_id";
    /**
     * Not kept in the arguments, so after the system recreates the fragment it is null until set
     * again, and onDismiss then calls nothing.
     */
    private OnActionListener listener;

    public interface OnActionListener {
        void onClose();
    }

    public static FancyCardFragment newInstance(String imageId) {
        FancyCardFragment fragment = new FancyCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_ID, imageId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the view itself.
        View view = inflater.inflate(R.layout.fragment_fancy_card, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(getArguments() == null ? "" : getArguments().getString(ARG_IMAGE_ID));
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calling super first lets the fragment finish dismissing before the listener reacts.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClose();
        }
    }
}
