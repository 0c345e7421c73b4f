package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.ContextUtil;

/**
 * A dialog without title, owned by the activity behind its context, whose subclass sets up its views
 * in init().
 */
public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
        Activity activity = ContextUtil.getActivity(context);
        if (activity != null) {
            setOwnerActivity(activity);
        }
    }

    protected abstract void init();
}
