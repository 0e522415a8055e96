/*
 * Shows a promotional screen with two buttons. Each click calls an inherited helper, either
 * sharePregnancyApp or searchMarket with PACKAGE_PREGNANCY, and then records a page-view event
 * through the UsageTracker singleton, using a separate label for each button.
 */
package com.telsafen.fitnessgym;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telsafen.fitnessgym.utils.UsageTracker;

public class PregnancyPromoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.disableTitleBar();

		setContentView(R.layout.pregnancy_promo_layout);

		Button getApp = (Button) findViewById(R.id.btn_get_app);
		Button share = (Button) findViewById(R.id.btn_share);

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});

		getApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp();
			}
		});
	}

	private void share() {
		sharePregnancyApp();
		// The event is recorded after the helper returns, so it is logged only if the helper does
		// not throw.
		UsageTracker.getInstance(this).trackPageView("pregnancy_promo:share_app");
	}

	private void getApp() {
		searchMarket(PACKAGE_PREGNANCY);
		UsageTracker.getInstance(this).trackPageView("pregnancy_promo:get_app");
	}
}
