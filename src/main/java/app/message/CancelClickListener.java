/*
 * Dialog button handler that cancels its dialog, whatever button index arrives.
 */
package app.message;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
