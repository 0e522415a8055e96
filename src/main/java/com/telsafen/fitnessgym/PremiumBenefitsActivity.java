/*
 * Displays a fixed layout with the inherited title bar turned off, and holds no state or
 * listeners.
 */
package com.telsafen.fitnessgym;

import android.os.Bundle;

public class PremiumBenefitsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableTitleBar();

        setContentView(R.layout.premium_user_benefits);

    }
}
