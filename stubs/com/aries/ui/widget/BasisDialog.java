// Stand-in for the UIWidget library's BasisDialog (com.aries.ui.widget), written for this project.
// Only the members the app's code calls are declared here.
package com.aries.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/** A Dialog with chainable window settings. */
public class BasisDialog extends Dialog {

    public BasisDialog(Context context) {
        super(context);
    }

    /** Sets how much the content behind the dialog is dimmed (0 = none, 1 = black). */
    public BasisDialog setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(amount);
        }
        return this;
    }

    /** Sets the opacity of the dialog window (0 = transparent, 1 = opaque). */
    public BasisDialog setAlpha(float alpha) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
        return this;
    }
}
