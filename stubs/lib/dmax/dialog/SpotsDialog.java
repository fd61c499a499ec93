/*
 * Stand-in for the dmax SpotsDialog library (0.x API), which no registry here serves: a plain progress dialog.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setView(new ProgressBar(getContext()));
        super.onCreate(savedInstanceState);
    }
}
