/*
 * Stand-in for the social service's share dialog listener. onContinue answers whether the
 * caller handled the share itself; by default it did not.
 */
package com.socialize.api.action.share;

import android.app.Dialog;

import com.socialize.entity.Share;
import com.socialize.networks.SocialNetwork;

public class SocialNetworkDialogListener {

	public void onCancel(Dialog dialog) {
	}

	public void onCreate(Share share) {
	}

	public boolean onContinue(Dialog dialog, boolean remember, SocialNetwork... networks) {
		return false;
	}
}
