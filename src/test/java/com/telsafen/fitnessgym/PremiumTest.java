/*
 * Checks the upgrade screen's purchase flow against the billing processor, where each test marks
 * products as bought with markBoughtForTest. It also checks the premium benefits screen and the
 * pregnancy promo screen. Each upgrade screen opens with a fresh GlobalListener that holds one
 * callback, which records whether premium was announced. Becoming premium is judged by five signs:
 * the saved flag, the congratulation toast, that callback, an OK result and the screen finishing.
 */
package com.telsafen.fitnessgym;

import static com.telsafen.fitnessgym.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.utils.GlobalListener;
import com.telsafen.fitnessgym.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

	/**
	 * A one-element array lets the lambda registered in openUpgrade set the flag. JUnit creates a
	 * new test instance for each test, so the flag starts false every time.
	 */
	private final boolean[] mTold = new boolean[1];

	private ActivityController<UpgradePremiumActivity> openUpgrade(boolean fromMenu) {
		// Resetting first drops callbacks left by earlier activities, so mTold reflects only the
		// screen opened here.
		GlobalListener.reset();
		GlobalListener.getInstance().addCallback(() -> mTold[0] = true);
		// EXTRA_DATA tells the screen whether it was opened from the menu.
		Intent intent = new Intent(app(), UpgradePremiumActivity.class).putExtra(BaseActivity.EXTRA_DATA, fromMenu);
		ActivityController<UpgradePremiumActivity> controller = Robolectric.buildActivity(UpgradePremiumActivity.class, intent).setup();
		idle();
		return controller;
	}

	private void assertBecamePremium(UpgradePremiumActivity upgrade) {
		assertTrue(BaseActivity.isUserPremium(upgrade));
		assertEquals(upgrade.getString(R.string.premium_congrats), ShadowToast.getTextOfLatestToast());
		assertTrue(mTold[0]);
		assertEquals(Activity.RESULT_OK, shadowOf(upgrade).getResultCode());
		assertTrue(upgrade.isFinishing());
	}

	@Test
	public void upgradeBuysPremiumOnlyWhenTheStoreSellsIt() {
		UpgradePremiumActivity upgrade = openUpgrade(false).get();
		// Before the product is marked bought, tapping upgrade must change nothing: the user is
		// not premium, the screen does not finish and the callback is not called.
		upgrade.findViewById(R.id.upgrade_holder).performClick();
		idle();
		assertFalse(BaseActivity.isUserPremium(upgrade));
		assertFalse(upgrade.isFinishing());
		assertFalse(mTold[0]);

		BillingProcessor.markBoughtForTest(upgrade, upgrade.getString(R.string.iap_product_id));
		upgrade.findViewById(R.id.upgrade_holder).performClick();
		idle();
		assertBecamePremium(upgrade);
	}

	@Test
	public void anOwnedProductIsRestoredOnOpen() {
		// Once the product is already owned, opening the screen from the menu makes the user
		// premium.
		BillingProcessor.markBoughtForTest(app(), app().getString(R.string.iap_product_id));
		openUpgrade(true);
		assertTrue(BaseActivity.isUserPremium(app()));

		// Saving a fresh model clears premium, so the second open, not from the menu, must restore
		// it from the owned product by itself.
		BaseActivity.saveApplicationModel(app(), new ApplicationModel());
		mTold[0] = false;
		ShadowToast.reset();
		assertBecamePremium(openUpgrade(false).get());
	}

	@Test
	public void openedFromTheMenuThePurchaseStartsByItself() {
		BillingProcessor.markBoughtForTest(app(), app().getString(R.string.iap_product_id));
		assertBecamePremium(openUpgrade(true).get());
		// Exactly one toast is shown, so the purchase started from the menu must not announce
		// premium twice.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void cancelClosesAndBillingIsReleased() {
		ActivityController<UpgradePremiumActivity> controller = openUpgrade(true);
		controller.get().findViewById(R.id.cancel_holder).performClick();
		assertTrue(controller.get().isFinishing());
		assertFalse(BaseActivity.isUserPremium(app()));
		ShadowLog.clear();
		// Taking the lifecycle through to destroy is expected to release billing, which appears as
		// the first BillingProcessor log after the logs are cleared.
		controller.pause().stop().destroy();
		assertEquals("released", ShadowLog.getLogsForTag("BillingProcessor").get(0).msg);
	}

	@Test
	public void premiumBenefitsShowTheirText() {
		PremiumBenefitsActivity benefits = Robolectric.buildActivity(PremiumBenefitsActivity.class,
				new Intent(app(), PremiumBenefitsActivity.class)).setup().get();
		// The benefits text is looked up among the views that are actually shown.
		assertNotNull(findText(benefits.getWindow().getDecorView(), benefits.getString(R.string.premium_user_benefits)));
	}

	@Test
	public void pregnancyPromoOpensTheStoreAndShares() {
		PregnancyPromoActivity promo = Robolectric.buildActivity(PregnancyPromoActivity.class,
				new Intent(app(), PregnancyPromoActivity.class)).setup().get();
		promo.findViewById(R.id.btn_get_app).performClick();
		assertEquals("market://details?id=com.telsafen.pregnancyassistant", shadowOf(promo).getNextStartedActivity().getData().toString());
		promo.findViewById(R.id.btn_share).performClick();
		// Sharing goes through a chooser, and the intent it wraps in EXTRA_INTENT carries the
		// subject and the text.
		Intent chooser = shadowOf(promo).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(promo.getString(R.string.share_pregnancy_body), share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(promo.getString(R.string.share_pregnancy_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void theMainScreenNoLongerOffersThePromoAfterItsDate() {
		// With a pregnancy launch count already recorded, the main screen is expected not to open
		// the promo, so no activity starts after launch.
		PreferencesHelper.addLaunchCounterPregnancy(app(), 1);
		MainActivity main = startReturning(1);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
