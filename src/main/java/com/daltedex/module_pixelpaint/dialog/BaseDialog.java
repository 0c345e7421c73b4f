package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.R;

/**
 * A dialog without title, owned by the activity it is shown on, whose subclass sets up its views
 * in init().
 */
public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    protected abstract void init();
}
