/*
 * Exit-dialog button handler: sets exitDialogAllowed, runs AdManager's two background ad timer
 * methods in this order, then calls requestMoreApps on the owning instance.
 */
package com.core.adstop;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final AdManager owner;
    ExitDialogListener(final AdManager owner){
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdManager.exitDialogAllowed = true;
        AdManager.backgroundAdTimerActivityNoClick();
        AdManager.backgroundAdTimerActivityOnClick();
        owner.requestMoreApps();
    }
}
