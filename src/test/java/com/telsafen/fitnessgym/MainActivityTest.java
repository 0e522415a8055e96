package com.telsafen.fitnessgym;

import static com.telsafen.fitnessgym.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telsafen.fitnessgym.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	// J1
	@Test
	public void firstLaunchAgreementOkIsStoredAndLaterLaunchesSkipIt() {
		MainActivity main = startMain(launchIntent()).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message.contains(main.getString(R.string.app_name)));
		assertFalse(message.contains("--appname--"));
		assertEquals(0, PreferencesHelper.getLaunchCounter(main));

		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(PreferencesHelper.hasAcceptedUserAgreement(main));
		assertEquals(1, PreferencesHelper.getLaunchCounter(main));

		int shown = ShadowDialog.getShownDialogs().size();
		startMain(launchIntent());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals(2, PreferencesHelper.getLaunchCounter(main));
	}

	@Test
	public void declineClosesTheAppWithoutCounting() {
		ActivityController<MainActivity> controller = startMain(launchIntent());
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(controller.get().isFinishing());
		assertFalse(PreferencesHelper.hasAcceptedUserAgreement(controller.get()));
		assertEquals(0, PreferencesHelper.getLaunchCounter(controller.get()));
	}
}
