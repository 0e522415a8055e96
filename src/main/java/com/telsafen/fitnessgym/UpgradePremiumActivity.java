/*
 * Sells the premium upgrade through BillingProcessor, which is created in onCreate with this
 * activity as its callback handler. A purchase can only start after onBillingInitialized sets
 * isReadyToPurchase. If the launching intent's EXTRA_DATA is true, the purchase starts as soon as
 * billing initializes. A completed purchase, or a restored history whose first owned product
 * matches productId, marks the saved model premium, notifies GlobalListener, returns RESULT_OK and
 * finishes. onActivityResult passes results to the processor first, and onDestroy releases it.
 */
package com.telsafen.fitnessgym;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.utils.Constants;
import com.telsafen.fitnessgym.utils.GlobalListener;
import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.fitnessgym.utils.UsageTracker;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.Iterator;
import java.util.List;

public class UpgradePremiumActivity extends BaseActivity implements BillingProcessor.IBillingHandler
{
	private static final String TAG = "UpgradePremiumActivity";
	
	private RelativeLayout mUpgradeBtn;
	private RelativeLayout mCancelBtn;
	private BillingProcessor mBillingProcessor;
	
	/**
	 * Stays false until onBillingInitialized, so upgrade taps made before then only record the
	 * tracking event.
	 */
	private boolean isReadyToPurchase = false;
	private String productId;
	
	/**
	 * Read from the launching intent. When true, onBillingInitialized starts the purchase without
	 * waiting for a tap.
	 */
	private boolean requestPurchase = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		disableTitleBar();
		setContentView(R.layout.upgrade_premium);
		
		mBillingProcessor = new BillingProcessor(this, Constants.getApplicationKey(this), this);
		
		mUpgradeBtn =(RelativeLayout)findViewById(R.id.upgrade_holder);
		mCancelBtn =(RelativeLayout)findViewById(R.id.cancel_holder);
		productId = getString(R.string.iap_product_id);
		
		requestPurchase = getIntent().getBooleanExtra("EXTRA_DATA",false);
		
		mUpgradeBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(isReadyToPurchase)
					mBillingProcessor.purchase(productId);
				
				UsageTracker.getInstance(UpgradePremiumActivity.this).trackEvent("Upgrade_Premium","ButtonClick","Upgrade",0);
			}
		});
		
		mCancelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				UsageTracker.getInstance(UpgradePremiumActivity.this).trackEvent("Upgrade_Premium","ButtonClick","Close",0);
				finish();
			}
		});
		
		UsageTracker.getInstance(this).trackPageView("UpgradePremiumActivity");
	
	}

	@Override
	public void onBillingInitialized()
	{
		Log.e(TAG,"onBillingInitialized");
		
		isReadyToPurchase = true;
		mBillingProcessor.loadOwnedPurchasesFromGoogle();
		
		if(requestPurchase)
			mBillingProcessor.purchase(productId);
	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details)
	{
		Logcat.LogError(TAG,"onProductPurchased: " + productId);
		// The model is re-read from storage and saved right back, so only the premium flag changes
		// on the stored copy.
		ApplicationModel model = getSavedApplicationModel(this);
		model.setUserPremium(true);
		saveApplicationModel(this,model);	
		
		showToastMessage(getString(R.string.premium_congrats),Toast.LENGTH_LONG);
		
		GlobalListener.getInstance().notifyCallbacksPremium();
		
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBillingError(int errorCode, Throwable error)
	{
		Log.e(TAG,"onBillingError: "+errorCode);
	}

	@Override
	public void onPurchaseHistoryRestored()
	{
		Logcat.LogInfo(TAG,"onPurchaseHistoryRestored");
		
		ApplicationModel model = getSavedApplicationModel(this);
		// Already-premium users skip the owned-products check, so a restore never repeats the
		// toast or the finish.
		if(!model.isUserPremium())
		{
			List<String> purchasedList = mBillingProcessor.listOwnedProducts();
			Iterator<String> iterator = purchasedList.iterator();
			// only the first owned product is checked
			if (iterator.hasNext()) {
				String listItem = iterator.next();
				Log.i(TAG,"Purchased: "+listItem);
				if(listItem.equalsIgnoreCase(productId))
				{
					model.setUserPremium(true);
					saveApplicationModel(this,model);	
				
					showToastMessage(getString(R.string.premium_congrats),Toast.LENGTH_LONG);
					
					GlobalListener.getInstance().notifyCallbacksPremium();
					
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The billing library gets the first chance to consume the result, and only unhandled
        // results go to the base class.
        if (!mBillingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
        
        Log.i(TAG,"onActivityResult:billing");
    }

	/**
	 * Shows a single-button dialog when billing is reported unsupported. A null cancel label
	 * leaves only the "Ok" choice.
	 */
	public void onBillingChecked(boolean supported) {
		if(!supported)
			showYesNoDialog(3,getString(R.string.app_name),"Billing not supported","Ok",null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The null check covers the case where onCreate failed before the processor was built.
		if (mBillingProcessor != null)
            mBillingProcessor.release();
	}	
}
