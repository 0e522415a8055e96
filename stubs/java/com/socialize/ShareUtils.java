/*
 * Stand-in for the social service's sharing: the share dialog (one toggle per network, Continue,
 * Cancel) and recording shares.
 */
package com.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.socialize.api.action.share.ShareOptions;
import com.socialize.api.action.share.SocialNetworkDialogListener;
import com.socialize.entity.Entity;
import com.socialize.entity.Share;
import com.socialize.listener.share.ShareAddListener;
import com.socialize.networks.SocialNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * getUserShareOptions returns empty options and registerShare ignores them, counting the share in
 * local preferences and answering onCreate later on the main thread, never onError. Dialog toggles
 * match SocialNetwork.values() by index; with none ticked, Continue still passes the listener an
 * empty network array.
 */
public class ShareUtils {

	public static ShareOptions getUserShareOptions(Context context) {
		return new ShareOptions();
	}

	public static void registerShare(Activity context, Entity entity, ShareOptions options, final ShareAddListener listener, SocialNetwork... networks) {
		SocialStore.remember(context);
		final Share share = SocialStore.share(entity, networks);
		SocialStore.post(new Runnable() {
			@Override
			public void run() {
				listener.onCreate(share);
			}
		});
	}

	/**
	 * Ticking a network signs the user in to it. Continue asks the listener first; when it does
	 * not handle the share, the share is recorded here and reported through onCreate.
	 */
	public static void showShareDialog(Activity context, final Entity entity, final SocialNetworkDialogListener listener) {
		SocialStore.remember(context);
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("Share");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final List<CheckBox> toggles = new ArrayList<CheckBox>();
		for (SocialNetwork network : SocialNetwork.values()) {
			CheckBox toggle = new CheckBox(context);
			toggle.setText(network.name());
			toggle.setChecked(SocialStore.isSignedIn(network.name()));
			toggles.add(toggle);
			layout.addView(toggle);
		}
		Button continueButton = new Button(context);
		continueButton.setText("Continue");
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<SocialNetwork> selected = new ArrayList<SocialNetwork>();
				for (int i = 0; i < toggles.size(); i++) {
					if (toggles.get(i).isChecked()) {
						SocialStore.signIn(SocialNetwork.values()[i]);
						selected.add(SocialNetwork.values()[i]);
					}
				}
				SocialNetwork[] networks = selected.toArray(new SocialNetwork[0]);
				if (!listener.onContinue(dialog, false, networks)) {
					dialog.dismiss();
					listener.onCreate(SocialStore.share(entity, networks));
				}
			}
		});
		Button cancelButton = new Button(context);
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onCancel(dialog);
			}
		});
		layout.addView(continueButton);
		layout.addView(cancelButton);
		dialog.setContentView(layout);
		dialog.show();
	}
}
