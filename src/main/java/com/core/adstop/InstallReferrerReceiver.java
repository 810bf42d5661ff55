/*
 * Saves Play Store install-referrer data into Prefs. The referrer is split into &-separated
 * key=value pairs: a cpid value is stored under cpid, and a key ending in gensub stores its value
 * under gensub. If no non-blank cpid is stored afterwards, the whole referrer string is saved as
 * cpid.
 */
package com.core.adstop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class InstallReferrerReceiver extends BroadcastReceiver {
	private static final String GENSUB = "gensub";
	private static final String CPID = "cpid";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		try{
			// Other actions are ignored; a null action throws here and is caught by the outer
			// handler.
			if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {

				Prefs prefs = new Prefs(context);

				System.out.println("ReferrerReceiver: YES");

				final Bundle extras = intent.getExtras();
				if (extras != null) {
					final String referrer = extras.getString("referrer");
					if (referrer != null && referrer.length() > 0) {
						try {
							final String[] split1 = referrer.split("&");
							if (split1 != null && split1.length > 0) {
								for (int i = 0; i < split1.length; i++) {
									final String[] split2 = split1[i].split("=");
									// A pair without a value, such as "ref=", splits to one
									// element and is skipped; for "a=b=c" only b is used.
									if(split2.length >= 2 && split2[0] != null && split2[1] != null) {
										if(split2[0].equals(CPID)) {
											if (split2[1].length() > 0) {
												prefs.setString(CPID, split2[1]);
		
											}
										} else if(split2[0].endsWith(GENSUB)) {
											if(split2[1].length() > 0) {
												prefs.setString(GENSUB, split2[1]);
		
		
											}
										}
									}
								}
							}
							// Example: the referrer "utm_source=x" sets no cpid, so cpid becomes
							// "utm_source=x".
							final String cpid = prefs.getString(CPID, "");
							if((cpid == null || cpid.trim().equals(""))&& referrer != null && !referrer.trim().equals(""))
								prefs.setString(CPID, referrer);
						System.out.println("ReferrerReceiver: " + referrer);
						} catch(Exception e) {
							e.printStackTrace();
						}
					} else {
						System.out.println("ReferrerReceiver: REFERRER NULL");
					}

				}
			}
		} catch(Exception e) { e.printStackTrace(); }
	}
}
