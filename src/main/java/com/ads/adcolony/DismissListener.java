/*
 * Button handler that only cancels its dialog, used by the thank-you dialogs.
 */
package com.ads.adcolony;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
