/*
 * Holds the billing request code and product constants, and reads the application key from string
 * resources through the given Context.
 */
package com.telsafen.fitnessgym.utils;

import android.content.Context;

import com.telsafen.fitnessgym.R;

public class Constants {

    public static final int BILLING_REQUEST_CODE = 1000;
    public static final String SKU_PRO = "";

    public static String getApplicationKey(Context context){
        return context.getString(R.string.market_key);
    }
}
