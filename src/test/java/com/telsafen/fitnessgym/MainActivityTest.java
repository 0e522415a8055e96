/*
 * Drives the main screen from launch onward. It covers the user agreement and launch counting, the
 * last session on the home view and the route into training. It also covers the side menu and its
 * items, links to sister apps and store pages, the rate dialog, and the ads that free users see
 * and premium users lose. Preferences and the saved model persist between activities within a
 * test, so several tests start the main screen twice and compare dialog counts or saved timestamps
 * across the two launches. The helpers find the menu's list as the first child of the slide menu
 * view and read started intents from the activity's shadow.
 */
package com.telsafen.fitnessgym;

import static com.telsafen.fitnessgym.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;
import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.utils.GlobalListener;
import com.telsafen.fitnessgym.utils.PreferencesHelper;
import com.darvds.ribbonmenu.RibbonMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** A finger's tap at the middle of view, dispatched to the window as the screen would. */
	private static void touch(MainActivity main, View view) {
		// The events go to the decor view, which routes them by window coordinates, so the view's
		// position in the window plus half its size gives its centre.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time form a tap, which exercises the screen's own
		// touch routing instead of calling the view directly.
		main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	@Test
	public void firstLaunchAgreementOkIsStoredAndLaterLaunchesSkipIt() {
		MainActivity main = startMain(launchIntent()).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message.contains(main.getString(R.string.app_name)));
		// The agreement text is expected to have its placeholder replaced by the app's name.
		assertFalse(message.contains("--appname--"));
		// The launch is not counted while the agreement is still open. Accepting it counts the
		// launch as 1.
		assertEquals(0, PreferencesHelper.getLaunchCounter(main));

		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(PreferencesHelper.hasAcceptedUserAgreement(main));
		assertEquals(1, PreferencesHelper.getLaunchCounter(main));

		// Comparing the number of shown dialogs before and after a second launch proves the
		// agreement is not asked again, while the counter still rises to 2.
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

	private static void savePremiumUser() {
		// saveModel has already written the model once, so it is saved a second time after the
		// premium flag is set.
		ApplicationModel model = saveModel(-1);
		model.setUserPremium(true);
		BaseActivity.saveApplicationModel(app(), model);
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static Intent nextStarted(MainActivity main) {
		return shadowOf(main).getNextStartedActivity();
	}

	private static String started(MainActivity main) {
		Intent intent = nextStarted(main);
		// Intents with a component name an activity in this package and are shortened to
		// ".ClassName". Any other intent is a store link and is compared by its data URI.
		return intent.getComponent() != null ? intent.getComponent().getClassName().replace("com.telsafen.fitnessgym", "") : intent.getData().toString();
	}

	private static List<String> menuTitles(MainActivity main) {
		// The ribbon menu keeps its item list as its first child, and the titles come from each
		// adapter item's toString.
		ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.slide_menu)).getChildAt(0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(list.getAdapter().getItem(i).toString());
		}
		return titles;
	}

	private static void clickMenu(MainActivity main, int titleRes) {
		ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.slide_menu)).getChildAt(0);
		int position = menuTitles(main).indexOf(main.getString(titleRes));
		assertTrue(position >= 0);
		// The menu key opens the menu before the click, so the check after the click shows that
		// choosing an item closes the menu again.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		list.performItemClick(null, position, position);
		idle();
		assertFalse(((RibbonMenuView) main.findViewById(R.id.slide_menu)).isMenuVisible());
	}

	@Test
	public void homeShowsTheLastSessionAfterEachResume() {
		saveModel(10, new int[] {7, 6, 8, 7});
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launchIntent());
		// Unlike startReturning, this sets only the launch counter and not the agreement flag, and
		// it does so before setup runs the activity's creation.
		PreferencesHelper.addLaunchCounter(app(), 1);
		controller.setup();
		idle();
		MainActivity main = controller.get();
		assertEquals("7", text(main, R.id.exercise_set1));
		assertEquals("7", text(main, R.id.exercise_set4));
		assertEquals("28", text(main, R.id.exercise_set_total));

		// A second session is saved while the screen is open. Pausing and resuming must redraw the
		// home view from the newest session, 6+6+7+5+5 = 29.
		saveModel(10, new int[] {7, 6, 8, 7}, new int[] {6, 6, 7, 5, 5});
		controller.pause().resume();
		assertEquals("6", text(main, R.id.exercise_set1));
		assertEquals("5", text(main, R.id.exercise_set5));
		assertEquals("29", text(main, R.id.exercise_set_total));
	}

	@Test
	public void startTrainingAsksForTheInitialEffortFirst() {
		MainActivity main = startReturning(1);
		main.findViewById(R.id.btn_start_training).performClick();
		assertEquals(InitialSetupActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// Without a saved initial effort the setup screen opens instead of training. Once an
		// effort of 10 is saved, training is started for a result.
		saveModel(10);
		main = startReturning(1);
		main.findViewById(R.id.btn_start_training).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(TrainingActivity.class.getName(), forResult.intent.getComponent().getClassName());
		assertEquals(2, forResult.requestCode);
	}

	@Test
	public void theReminderNotificationIntentStartsTrainingAtOnce() {
		saveModel(10);
		PreferencesHelper.addLaunchCounter(app(), 1);
		// With EXTRA_BOOLEAN set to true on the launch intent, training is expected to start for a
		// result during creation, with no tap.
		MainActivity main = startMain(launchIntent().putExtra(BaseActivity.EXTRA_BOOLEAN, true)).get();
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(TrainingActivity.class.getName(), forResult.intent.getComponent().getClassName());
		assertEquals(2, forResult.requestCode);
	}

	@Test
	public void sideMenuTogglesFromHeaderAndMenuKeyAndBackClosesItFirst() {
		MainActivity main = startReturning(1);
		RibbonMenuView menu = (RibbonMenuView) main.findViewById(R.id.slide_menu);
		assertFalse(menu.isMenuVisible());
		// Two taps on the header button open and then close the menu, and neither tap may start an
		// activity.
		touch(main, main.findViewById(R.id.header_menu_btn));
		assertTrue(menu.isMenuVisible());
		touch(main, main.findViewById(R.id.header_menu_btn));
		assertFalse(menu.isMenuVisible());
		assertNull(shadowOf(main).getNextStartedActivity());

		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_MENU, null));
		assertTrue(menu.isMenuVisible());
		// Back pressed while the menu is open is expected to close the menu and keep the activity
		// running.
		main.onBackPressed();
		assertFalse(menu.isMenuVisible());
		assertFalse(main.isFinishing());
	}

	@Test
	public void sideMenuHoldsTheSquatsItemsForEachUser() {
		MainActivity main = startReturning(1);
		List<String> normal = menuTitles(main);
		// A launch count of 1 gives eight items. At 4 launches the rate item is added, making
		// nine. A premium user sees the premium-user item in place of the upgrade item.
		assertEquals(8, normal.size());
		assertTrue(normal.contains(main.getString(R.string.menu_pushups)));
		assertTrue(normal.contains(main.getString(R.string.menu_situps)));
		assertFalse(normal.contains(main.getString(R.string.menu_squats)));
		assertTrue(normal.contains(main.getString(R.string.upgrade_premium)));
		assertFalse(normal.contains(main.getString(R.string.menu_rate_us)));

		main = startReturning(4);
		assertTrue(menuTitles(main).contains(main.getString(R.string.menu_rate_us)));
		assertEquals(9, menuTitles(main).size());

		savePremiumUser();
		main = startReturning(1);
		assertTrue(menuTitles(main).contains(main.getString(R.string.menu_premium_user)));
		assertFalse(menuTitles(main).contains(main.getString(R.string.upgrade_premium)));
	}

	@Test
	public void everySideMenuItemActs() {
		// Four launches make the rate item present, so every item can be clicked. Each click's
		// started intent is read off and checked in turn.
		MainActivity main = startReturning(4);
		clickMenu(main, R.string.menu_reminders);
		assertEquals(".ReminderActivity", started(main));
		clickMenu(main, R.string.menu_chart);
		assertEquals(".ChartActivity", started(main));
		clickMenu(main, R.string.menu_rate_us);
		assertEquals("market://details?id=com.telsafen.fitnesssquats", started(main));
		clickMenu(main, R.string.menu_pushups);
		assertEquals("market://details?id=com.telsafen.fitnesspushups", started(main));
		clickMenu(main, R.string.menu_situps);
		assertEquals("market://details?id=com.telsafen.fitnesssitups", started(main));
		clickMenu(main, R.string.menu_diet_assistant);
		assertEquals("market://details?id=com.aportela.diets.view", started(main));
		clickMenu(main, R.string.menu_pregnancy_assistant);
		assertEquals("market://details?id=com.telsafen.pregnancyassistant", started(main));
		clickMenu(main, R.string.upgrade_premium);
		Intent upgrade = nextStarted(main);
		assertEquals(UpgradePremiumActivity.class.getName(), upgrade.getComponent().getClassName());
		// From the menu the upgrade screen opens with EXTRA_DATA set to true, which PremiumTest
		// expects to start the purchase by itself.
		assertTrue(upgrade.getBooleanExtra(BaseActivity.EXTRA_DATA, false));

		clickMenu(main, R.string.menu_invite_friends);
		// Inviting friends opens a dialog rather than an activity, and the test finds that dialog
		// by its Continue button text.
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue"));

		savePremiumUser();
		main = startReturning(1);
		clickMenu(main, R.string.menu_premium_user);
		assertEquals(".PremiumBenefitsActivity", started(main));
	}

	@Test
	public void anInstalledSisterAppOpensInsteadOfItsStorePage() {
		// Registers a launcher activity for the push-ups package with the shadow package manager.
		// That menu item is then expected to launch the app itself, while sit-ups, which is not
		// installed, still opens its store page.
		ComponentName pushups = new ComponentName(BaseActivity.PACKAGE_PUSHUPS, BaseActivity.PACKAGE_PUSHUPS + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(pushups);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(pushups, launcher);

		MainActivity main = startReturning(1);
		clickMenu(main, R.string.menu_pushups);
		assertEquals(pushups, nextStarted(main).getComponent());
		clickMenu(main, R.string.menu_situps);
		assertEquals("market://details?id=com.telsafen.fitnesssitups", started(main));
	}

	@Test
	public void rateDialogShowsOnceAfterFiveLaunchesAndOpensTheStorePage() {
		// Six counted launches pass the rate dialog's threshold. Pressing its positive button
		// opens this app's store page, and a later launch shows no further dialog.
		MainActivity main = startReturning(6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.rate_app_body), shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.telsafen.fitnesssquats", started(main));

		int shown = ShadowDialog.getShownDialogs().size();
		startMain(launchIntent());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void headerOpensMoreAppsAndTheForum() {
		MainActivity main = startReturning(1);
		main.findViewById(R.id.header_more_apps_btn).performClick();
		// The more-apps button opens a store search, which is compared as the full URI.
		assertEquals("market://search?q=pub:\"Sample Studio Apps\"", started(main));
		main.findViewById(R.id.header_chat_btn).performClick();
		assertEquals(".ForumActivity", started(main));
	}

	@Test
	public void backShowsTheInterstitialAtMostEveryTwelveHoursThenCloses() {
		MainActivity main = startReturning(1);
		// The logs are cleared so the first AppBrain log after back can only come from the
		// interstitial call.
		ShadowLog.clear();
		main.onBackPressed();
		assertTrue(main.isFinishing());
		long shownAt = PreferencesHelper.getAppBrainTimestamp(main);
		// The saved timestamp must come from this run, within the last minute.
		assertTrue(System.currentTimeMillis() - shownAt < 60000);
		assertTrue(ShadowLog.getLogsForTag("AppBrain").get(0).msg.startsWith("showInterstitial"));

		// Moving the timestamp back 11 hours (39,600,000 ms) keeps it inside the 12-hour window.
		// The next back is therefore expected to show nothing and leave the timestamp unchanged.
		PreferencesHelper.setAppBrainTimestamp(main, shownAt - 11 * 3600 * 1000L);
		main = startMain(launchIntent()).get();
		ShadowLog.clear();
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(shownAt - 11 * 3600 * 1000L, PreferencesHelper.getAppBrainTimestamp(main));
		assertTrue(ShadowLog.getLogsForTag("AppBrain").isEmpty());
	}

	@Test
	public void backShowsNoInterstitialToPremiumUsers() {
		savePremiumUser();
		MainActivity main = startReturning(1);
		main.onBackPressed();
		assertTrue(main.isFinishing());
		// The timestamp is still 0, so the interstitial was never recorded for a premium user.
		assertEquals(0, PreferencesHelper.getAppBrainTimestamp(main));
	}

	@Test
	public void bannerShowsForFreeUsersAndGoesAtOnceOnUpgrade() throws InterruptedException {
		final MainActivity main = startReturning(1);
		final ViewGroup ads = (ViewGroup) main.findViewById(R.id.ad_layout);
		// The banner is added from a java.util.Timer thread, so the test waits up to 500 rounds of
		// 10 ms for the ad layout to gain a child.
		idleUntil(() -> ads.getChildCount() > 0);
		assertTrue(ads.getChildAt(0) instanceof AppBrainBanner);
		assertEquals(View.VISIBLE, ads.getVisibility());

		ApplicationModel model = BaseActivity.getSavedApplicationModel(main);
		model.setUserPremium(true);
		BaseActivity.saveApplicationModel(main, model);
		// The model is saved as premium before the callbacks are notified. The open screen is
		// expected to react in place, without a restart: the banner is removed, the layout hidden
		// and the menu item swapped.
		GlobalListener.getInstance().notifyCallbacksPremium();
		assertEquals(0, ads.getChildCount());
		assertEquals(View.GONE, ads.getVisibility());
		assertTrue(menuTitles(main).contains(main.getString(R.string.menu_premium_user)));
	}
}
