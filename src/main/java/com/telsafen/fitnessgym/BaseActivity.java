/*
 * Shared base for the app's screens. It holds constants for intent extras, app ids, package names,
 * dialog ids and weekdays, plus helpers that subclasses call for ads, header buttons, show and
 * hide animations, navigation, sharing and dialogs. Header and action buttons are wired by looking
 * up fixed view ids in whatever layout the subclass has set, and any that are absent are skipped,
 * so the content view must be set before these helpers are called. Button taps and dialog answers
 * come back through overridable hooks such as onAction1Pressed and onDialogYesPressed, which have
 * empty bodies here. The application model is saved to a private file and read back, falling back
 * to a new model when reading fails.
 */
package com.telsafen.fitnessgym;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.model.SerializedObject;
import com.telsafen.fitnessgym.observer.IAppStateChangeCallback;
import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.fitnessgym.utils.PackageManagerHelper;
import com.telsafen.fitnessgym.utils.PreferencesHelper;
import com.telsafen.fitnessgym.utils.UsageTracker;
import com.appbrain.AppBrainBanner;
import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.darvds.ribbonmenu.iRibbonMenuCallback;
import com.socialize.ShareUtils;
import com.socialize.Socialize;
import com.socialize.api.action.share.ShareOptions;
import com.socialize.api.action.share.SocialNetworkDialogListener;
import com.socialize.auth.AuthProviderType;
import com.socialize.entity.Entity;
import com.socialize.entity.PropagationInfoResponse;
import com.socialize.entity.Share;
import com.socialize.error.SocializeException;
import com.socialize.listener.share.ShareAddListener;
import com.socialize.networks.PostData;
import com.socialize.networks.SocialNetwork;
import com.socialize.networks.SocialNetworkListener;
import com.socialize.networks.facebook.FacebookUtils;
import com.socialize.networks.twitter.Tweet;
import com.socialize.networks.twitter.TwitterUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Implements the ribbon menu and app state callbacks with empty bodies, so subclasses override
 * RibbonMenuItemClick and onPremiumStatusChanged only where they need them.
 */
public class BaseActivity extends Activity implements iRibbonMenuCallback, IAppStateChangeCallback {
    
    /**
     * Keys for Intent extras, public so other screens can build and read the same Bundle.
     */
    public static final java.lang.String EXTRA_BOOLEAN = "EXTRA_BOOLEAN";
    public static final java.lang.String EXTRA_INDEX = "EXTRA_INDEX";
    public static final java.lang.String EXTRA_TITLE = "EXTRA_TITLE";
    public static final java.lang.String EXTRA_DATA = "EXTRA_DATA";
    
    /**
     * Numeric app ids compared against the parsed R.string.app_id by isAppPushups and its
     * siblings. A value of 0 means the id could not be parsed, and it matches none of them.
     */
    public static final int APP_ID_PUSHUPS = 1;
	public static final int APP_ID_SITUPS = 2;
	public static final int APP_ID_SQUATS = 3;
	public static final int APP_ID_PULLUPS = 4;

    
    /**
     * Holds only the dialog from the latest showProgressDialog call, which dismissProgressDialog
     * closes. The field is not cleared after dismissal.
     */
    private ProgressDialog mProgressDialog = null;
    
    private static final String TAG = "BaseActivity";

    /**
     * 120000 ms, which is two minutes.
     */
    private static final long ELAPSED_TIME_INTERESTIAL = 120000L;
    
    public static final int ACTIVITY_MAIN = 1;
    public static final int ACTIVITY_TRAINING = 2;
    public static final int ACTIVITY_INITIAL_SETUP = 3;
    
    
    /**
     * Package names in the form that checkFitnessApp and searchMarket take.
     */
    public static final String PACKAGE_PUSHUPS = "com.telsafen.fitnesspushups";
    public static final String PACKAGE_SITUPS = "com.telsafen.fitnesssitups";
    public static final String PACKAGE_SQUATS = "com.telsafen.fitnesssquats";
    public static final String PACKAGE_PULLUPS = "com.telsafen.fitnesspullups";
    public static final String PACKAGE_PREGNANCY = "com.telsafen.pregnancyassistant";
        
    /**
     * Dialog ids handed to showYesNoDialog and passed back through onDialogYesPressed and
     * onDialogNoPressed, so a subclass can tell which question was answered.
     */
    public static final int DIALOG_RATE_APP = 1;
    public static final int DIALOG_EXIT_TRAINING = 2;    
    public static final int DIALOG_BILLING_NOT_SUPPORTED = 3;
    public static final int DIALOG_USER_AGREEMENT = 4;
    
    /**
     * Weekday numbers run from 1 for Sunday to 7 for Saturday, the same order that
     * java.util.Calendar uses.
     */
    public static final int DAY_SUNDAY = 1;
    public static final int DAY_MONDAY = 2;
    public static final int DAY_TUESDAY = 3;
    public static final int DAY_WEDNESDAY= 4;
    public static final int DAY_THURSDAY= 5;
    public static final int DAY_FRIDAY = 6;
    public static final int DAY_SATURDAY = 7;
    

    /**
     * Remembers the container from the latest addAppAdBanner call.
     */
    private ViewGroup mAdContainer;
    /**
     * Stays null until the first showInterestialAd call and is replaced by every later call.
     * onBackPressComsumed checks it for a visible bubble.
     */
    private Appnext mAppnext;
    /**
     * Called when no ad is available; it only logs an error.
     */
    private NoAdsInterface appNextCallback = new NoAdsInterface() {

		@Override
		public void noAds() {
			Logcat.LogError(TAG, "Appnext NoAds");
		}
	};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
    }
    
    /**
     * Both dimensions must be at least 728 raw pixels, not dp. For example, 800x1280 counts as a
     * tablet and 480x800 does not. Because both sides are tested, the result does not depend on
     * orientation.
     */
    public static boolean isTablet(Context context) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return (metrics.heightPixels >= 728) && (metrics.widthPixels >= 728);
	} 
	

	/**
	 * Writes the banner size into the given table, as strings, and returns that same table.
	 * Tablets get 728x90 and other devices 480x60, and any existing width and height entries are
	 * replaced.
	 */
	public static Hashtable<String, String> setAdSize(Hashtable<String, String> data, Context context) {
		if (isTablet(context)) {
			data.put("width", "728");
			data.put("height", "90");
		}
		else {
			data.put("width", "480");
			data.put("height", "60");
		}
		return data;
	}

	
	 /**
	  * Returns a new table on each call, so callers may add entries without affecting other
	  * callers.
	  */
	 public static Hashtable<String, String> createMetaData() {
	    	// Create meta data to certain attributes of the user
	    	Hashtable<String,String> meta = new Hashtable<String,String>();
			meta.put("marital","single");
			meta.put("orientation","straight");

			meta.put("keywords","fitness");
	    	return meta;
	    }
	 
	 /**
	  * Each call creates a new ad object and replaces the field, so only the latest one is
	  * reachable from onBackPressComsumed. The placement id comes from resources, and the ad is
	  * cached and its bubble shown in the same step.
	  */
	 public void showInterestialAd() {
		 Logcat.LogInfo(TAG, "showInterestialAd");
		 mAppnext = new Appnext(this);
		 mAppnext.setAppID(getString(R.string.app_next_placement_id)); 
		 mAppnext.setNoAdsInterface(appNextCallback);
		 mAppnext.cacheAd();
		 mAppnext.showBubble();
	 }
	 
	 /**
	  * Meant for a back key handler. When a bubble is showing, it hides the bubble and returns
	  * true, so the caller should skip its normal back action. It returns false before any ad has
	  * been shown or once the bubble is hidden.
	  */
	 public boolean onBackPressComsumed() {
		 boolean result = false;
		 if (mAppnext != null && mAppnext.isBubbleVisible()) {
			 mAppnext.hideBubble();
			 result = true;
		 }
		 return result;
	 }
	 	

	/**
	 * The container is always cleared first, so repeated calls don't stack banners. Premium users
	 * get an empty container set to GONE. Everyone else gets a new banner with design 2 that
	 * requests its ad at once. forceDisplay is only logged.
	 */
	public void addAppAdBanner(ViewGroup adContainer, boolean isPremium, boolean forceDisplay) {
		Logcat.LogInfo(TAG, "Request Ad - request AppBrain " + forceDisplay);
		mAdContainer = adContainer;
				
		if (isPremium) {
			adContainer.removeAllViews();
			adContainer.setVisibility(View.GONE);
		} else {
			// Use an AppBrainBanner to get ads ...
			adContainer.removeAllViews();
			
			AppBrainBanner appBrainBanner = new AppBrainBanner(this);
			appBrainBanner.setDesign(2);
			adContainer.addView(appBrainBanner);
			appBrainBanner.requestAd();
		}
	}

	/**
	 * Draws a number from 0 to 9 and returns true for 3, 5 or 9, so about three times in ten.
	 */
	private boolean shouldDisplayAppBrainBanner() {
		boolean result = false;
		Random rnd = new Random();

		int randomNumber = rnd.nextInt(10);
		Logcat.Log(TAG, "Random Number: " + randomNumber);
		if (randomNumber == 3 || randomNumber == 5 || randomNumber == 9) {
			result = true;
		}
		return result;
	}
		
	public void initialiseAppFlood() {		

	}

	private void showMobfoxInterestial() {		

	}
	
	public void showAppFloodAdInterestial() {
	}
	
	public void showAppFloodAdMoreGames() {

	}
	
	public void showAppFloodAdList() {

	}
	
	public void showAppFloodAdList(int window) {

	}

		
	/**
	 * Must run before setContentView, because window features cannot be requested once content has
	 * been added.
	 */
	protected void disableTitleBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	
	/**
	 * Creates a new Typeface from the asset file on every call instead of reusing one.
	 */
	public Typeface getTypeface() {
		return  Typeface.createFromAsset(getAssets() , "lamebrai.ttf");
	}
			
	/**
	 * Looks the header text view up in the current layout; screens without it are skipped
	 * silently.
	 */
	public void setMainHeaderText(String text) {
		TextView hdrText = (TextView)findViewById(R.id.top_bar_txt);
		if (hdrText != null) {
			hdrText.setText(text);
		}            						
	}
	
	/**
	 * Hiding uses GONE rather than INVISIBLE, so the hidden bar gives up its space in the header.
	 */
	public void showHeaderProgress(boolean show) {
		ProgressBar headerProgress = (ProgressBar)findViewById(R.id.header_progress);
		if (headerProgress != null) {
			if (show) {
				headerProgress.setVisibility(View.VISIBLE);
			}
			else {
				headerProgress.setVisibility(View.GONE);				
			}
		}
	}
	
	/**
	 * Pass -1 for any slot to leave it alone. Such a slot is not hidden, so one made visible by an
	 * earlier call stays visible. Each slot that is used gets its icon and a click listener that
	 * calls the matching onActionNPressed hook.
	 */
	public void setupActionBar(int action1Resource, int action2Resource, int action3Resource) {
		
		RelativeLayout action1Holder = (RelativeLayout)findViewById(R.id.action_1_holder);
		RelativeLayout action2Holder = (RelativeLayout)findViewById(R.id.action_2_holder);
		RelativeLayout action3Holder = (RelativeLayout)findViewById(R.id.action_3_holder);
		
		if (action1Resource != -1) {			
			ImageView action1Img = (ImageView)findViewById(R.id.action_image_1);
			if (action1Img != null) {
				action1Img.setImageResource(action1Resource);
			}
			if (action1Holder != null) {
				action1Holder.setVisibility(View.VISIBLE);
				action1Holder.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onAction1Pressed();
					}});
			}
		}				
		
		if (action2Resource != -1) {			
			ImageView action2Img = (ImageView)findViewById(R.id.action_image_2);
			if (action2Img != null) {
				action2Img.setImageResource(action2Resource);
			}
			if (action2Holder != null) {
				action2Holder.setVisibility(View.VISIBLE);				
				action2Holder.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onAction2Pressed();
					}});
			}
		}
		
		if (action3Resource != -1) {
			
			ImageView action3Img = (ImageView)findViewById(R.id.action_image_3);
			if (action3Img != null) {
				action3Img.setImageResource(action3Resource);
			}
			if (action3Holder != null) {
				action3Holder.setVisibility(View.VISIBLE);				
				action3Holder.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onAction3Pressed();
					}});				
			}
		}
				
	}
	
	/**
	 * Hook for the first action slot and also for the header share button. It does nothing unless
	 * a subclass overrides it.
	 */
	protected void onAction1Pressed() {
		
	}
	
	protected void onAction2Pressed() {
		
	}
	
	protected void onAction3Pressed() {
		
	}
	
	/**
	 * Delegates to showHome, whose target screen a subclass supplies.
	 */
	protected void onActionHomePressed() {
		showHome();
	}
	
	protected void showHome() {
		// Subclasses supply the screen to go home to
	}
	
	public static int convertDpToPx(float scale, int dips){
		// Multiplies by the scale and rounds half up, e.g. scale 1.5 and 10 dips gives
		// (int)(15.0 + 0.5) = 15, and scale 1.5 and 11 gives (int)(16.5 + 0.5) = 17.
		// It only rounds correctly for non-negative results.
		return (int) ((dips*scale)+0.5);
	}
	

	/**
	 * Parses R.string.app_id as an integer. A non-numeric value prints the stack trace and leaves
	 * appCode at 0, which matches no app id, so the result is false.
	 */
	public static boolean isAppPushups(Context context) {
		String appName = context.getString(R.string.app_id);
		int appCode = 0;
		try {
			appCode = Integer.parseInt(appName);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}				
		return (appCode == APP_ID_PUSHUPS);
	}	
	
	/**
	 * Same parse as isAppPushups, compared with APP_ID_SITUPS.
	 */
	public static boolean isAppSitups(Context context) {
		String appName = context.getString(R.string.app_id);
		int appCode = 0;
		try {
			appCode = Integer.parseInt(appName);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return (appCode == APP_ID_SITUPS);
	}	
	
	
	/**
	 * Same parse as isAppPushups, compared with APP_ID_SQUATS.
	 */
	public static boolean isAppSquats(Context context) {
		String appName = context.getString(R.string.app_id);
		int appCode = 0;
		try {
			appCode = Integer.parseInt(appName);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return (appCode == APP_ID_SQUATS);
	}	
	
	/**
	 * Same parse as isAppPushups, compared with APP_ID_PULLUPS.
	 */
	public static boolean isAppPullups(Context context) {
		String appName = context.getString(R.string.app_id);
		int appCode = 0;
		try {
			appCode = Integer.parseInt(appName);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return (appCode == APP_ID_PULLUPS);
	}	
	
	/**
	 * Shows the header more-apps button. A tap opens a store search and records a tracking event.
	 */
	public void showActionMoreApps() {
		LinearLayout actionHolder = (LinearLayout)findViewById(R.id.header_more_apps_btn);
		if (actionHolder != null) {
			actionHolder.setVisibility(View.VISIBLE);
			actionHolder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					searchMoreApps();
					UsageTracker.getInstance(BaseActivity.this).trackEvent("Header", "Click", "Search More Apps", 0);
				}});
		}		
	}
	
	
	/**
	 * The tap calls showAppFloodAdMoreGames, which has an empty body here. Unless a subclass
	 * overrides it, only the tracking event takes effect.
	 */
	public void showActionGames() {
		LinearLayout actionHolder = (LinearLayout)findViewById(R.id.header_games_btn);
		if (actionHolder != null) {
			actionHolder.setVisibility(View.VISIBLE);
			actionHolder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showAppFloodAdMoreGames();
					UsageTracker.getInstance(BaseActivity.this).trackEvent("Header", "Click", "Games", 0);
				}});
		}		
	}
	
	/**
	 * A tap opens ForumActivity with no extras and records a tracking event.
	 */
	public void showActionChat() {
		LinearLayout actionHolder = (LinearLayout)findViewById(R.id.header_chat_btn);
		if (actionHolder != null) {
			actionHolder.setVisibility(View.VISIBLE);
			actionHolder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showActivity(ForumActivity.class, null);
					UsageTracker.getInstance(BaseActivity.this).trackEvent("Header", "Click", "Chat", 0);
				}});
		}		
	}
	
	/**
	 * The share button reuses the first action hook, so a subclass's onAction1Pressed decides what
	 * sharing does.
	 */
	public void showActionShare() {
		LinearLayout actionHolder = (LinearLayout)findViewById(R.id.header_share_btn);
		if (actionHolder != null) {
			actionHolder.setVisibility(View.VISIBLE);
			actionHolder.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BaseActivity.this.onAction1Pressed();
					UsageTracker.getInstance(BaseActivity.this).trackEvent("Header", "Click", "Share", 0);
				}});
		}		
	}
	
	
	/**
	 * Extras are copied into the intent only when non-null; a null Bundle starts the screen with
	 * no extras.
	 */
	public void showActivity(Class<?> clsActivity, Bundle extras) {
		Intent it = new Intent(this, clsActivity);
		if (extras != null) {
			it.putExtras(extras);
		}
		startActivity(it);
	}
	
	
	/**
	 * resultCode is passed as the request code of startActivityForResult, and that value comes
	 * back to onActivityResult.
	 */
	public void showActivityForResult(Class<?> clsActivity, int resultCode, Bundle extras) {
		Intent it = new Intent(this, clsActivity);
		if (extras != null) {
			it.putExtras(extras);
		}		
		startActivityForResult(it, resultCode);
	}
	

	/**
	 * Writes through ApplicationModel.write to the private file "ApplicationModel", replacing any
	 * earlier copy. Errors are printed and swallowed, so callers get no sign that a save failed.
	 */
	public static void saveApplicationModel(Context context, ApplicationModel model) {
		try {
			FileOutputStream fos = context.openFileOutput("ApplicationModel", Context.MODE_PRIVATE);
			model.write(fos);
			Logcat.Log("BaseActivity", "ApplicationModel written");
		} catch (FileNotFoundException e) {			
			e.printStackTrace();
		}  
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the same file back. A missing file, or any read or cast failure, yields a new default
	 * ApplicationModel instead of throwing.
	 */
	public static ApplicationModel getSavedApplicationModel(Context context) {
		Object object = null;
		ApplicationModel model;
		try {
			FileInputStream fis = context.openFileInput("ApplicationModel");
			object = SerializedObject.read(fis);
			model = (ApplicationModel)object;
		} catch (FileNotFoundException e) {
			model = new ApplicationModel();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			model = new ApplicationModel();
		}
		return model;
	}
	
	
	/**
	 * Reads the saved model from disk on every call instead of caching it. When reading fails, the
	 * answer comes from a new default model.
	 */
	public static boolean isUserPremium(Context context) {
		boolean premium = false;
		ApplicationModel storedModel = BaseActivity.getSavedApplicationModel(context);
		premium = storedModel.isUserPremium();
		return premium;
	}

	/**
	 * Opens the diet assistant if it is installed, otherwise its store page, and tracks which of
	 * the two paths was taken.
	 */
	public void checkDietAssistant() {				
		boolean shown = PackageManagerHelper.isDietAssistantInstalled(this);
		if (shown) {
			showDietAssistant();
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Open DietAssistant", 0);
		}
		else {
			searchMarket("com.aportela.diets.view");
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Search DietAssistant", 0);

		}
	}
	
	public void checkPregnancyAssistant() {				
		boolean shown = PackageManagerHelper.isDietAssistantInstalled(this);
		if (shown) {
			showDietAssistant();
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Open DietAssistant", 0);
		}
		else {
			searchMarket("com.aportela.diets.view");
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Search DietAssistant", 0);

		}
	}
	
	/**
	 * Returns true whenever a launch intent was found, even if starting it failed and an error
	 * toast was shown. False means there was no launch intent.
	 */
	public boolean showDietAssistant() {
		boolean result = false;
		Intent appLaunchIntent = PackageManagerHelper.getDietAssistantIntent(this);
		if (appLaunchIntent != null) {
			result = true;			  
			try {
				startActivity(appLaunchIntent);
			}
			catch (ActivityNotFoundException ex) {
				showToastMessage(getString(R.string.error), Toast.LENGTH_SHORT);
			}
		}	
		return result;
	}
	

	/**
	 * Falls back to the store page when showFitnessApp could not start the app.
	 */
	public void checkFitnessApp(String appPackage) {
		boolean shown = showFitnessApp(appPackage);
		if (!shown) {
			searchMarket(appPackage);
		}
	}
	
	/**
	 * Unlike showDietAssistant, this sets true only after startActivity succeeds, so a failed
	 * launch also falls through to the store page.
	 */
	private boolean showFitnessApp(String appPackage) {
		boolean result = false;
		Intent appLaunchIntent = PackageManagerHelper.getAppIntent(this, appPackage);
		if (appLaunchIntent != null) {
			try {				 	
				startActivity(appLaunchIntent);
				result = true;
			}
			catch (ActivityNotFoundException ex) {}
		}			
		return result;
	}
		
	
	/**
	 * Each animation helper ignores null views and plays a resource animation without changing the
	 * view's visibility.
	 */
	public void shakeView(View v) {
		if (v != null) {
		   Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		   v.startAnimation(shake);
		}
	}
	
	public void fadeOutView(View v) {
		if (v != null) {
		   Animation shake = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		   v.startAnimation(shake);
		}
	}
	
	public void fadeInView(View v) {
		if (v != null) {
		   Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		   v.startAnimation(fade);
		}
	}
	
	
	/**
	 * Non-animated show by id; ids missing from the layout are ignored.
	 */
	public void showViewById(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Non-animated hide by id using GONE; ids missing from the layout are ignored.
	 */
	public void hideViewById(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Starts the fade-in and sets VISIBLE only 500 ms later, through a Handler on the calling
	 * thread's Looper. The call therefore needs a thread with a Looper, normally the UI thread. A
	 * view that is GONE when the fade starts is not drawn during the animation.
	 */
	public void showViewById(int viewId, boolean animated) {
		final View view = findViewById(viewId);
		if (view != null) {
			if (animated) {
				fadeInView(view);
				Handler hd = new Handler();
				hd.postDelayed(new Runnable() {
					@Override
					public void run() {						
						view.setVisibility(View.VISIBLE);						
					}}, 500);
			}
			else {
				view.setVisibility(View.VISIBLE);
				
			}
		}
	}
	
	/**
	 * Sets GONE 500 ms after the fade-out starts, so the fade plays before the view leaves the
	 * layout. A show made within that window is undone when the pending hide runs.
	 */
	public void hideViewById(int viewId, boolean animated) {
		final View view = findViewById(viewId);
		if (view != null) {
			if (animated) {
				fadeOutView(view);
				Handler hd = new Handler();
				hd.postDelayed(new Runnable() {
					@Override
					public void run() {						
						view.setVisibility(View.GONE);						
					}}, 500);
			}
			else {
				view.setVisibility(View.GONE);
				
			}
		}
	}
	
	/**
	 * Same delayed fade-in as the id version, but takes the view directly.
	 */
	public void showViewById(final View view, boolean animated) {
		if (view != null) {
			if (animated) {
				fadeInView(view);
				Handler hd = new Handler();
				hd.postDelayed(new Runnable() {
					@Override
					public void run() {						
						view.setVisibility(View.VISIBLE);						
					}}, 500);
			}
			else {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Unlike the id overloads, this hides with INVISIBLE, so the view keeps its space in the
	 * layout.
	 */
	public void hideViewById(final View view, boolean animated) {
		if (view != null) {
			if (animated) {
				fadeOutView(view);
				Handler hd = new Handler();
				hd.postDelayed(new Runnable() {
					@Override
					public void run() {						
						view.setVisibility(View.INVISIBLE);						
					}}, 500);
			}
			else {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void showToastMessage(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}


	/**
	 * Empty handler for ribbon menu taps.
	 */
	@Override
	public void RibbonMenuItemClick(int itemId) {
		
	}
	
	/**
	 * Addresses a single recipient. If no app can handle the ACTION_SEND intent, the exception is
	 * printed and the user is shown nothing.
	 */
	public void sendEmail(String email, String subject, String body) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		
		try {
			startActivity(emailIntent);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	public void searchMarket(String appPackage) {		
		String urlString = "market://details?id=" + appPackage;
		
		try {
			Uri marketUri = Uri.parse(urlString);		
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(marketUri);
			startActivity(marketIntent);
		}
	
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shares the store link for this app's own package name through a system chooser. The text is
	 * the body string, two newlines, then the link.
	 */
	public void shareApp() {	
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
	    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_up_body) + "\n" + "\n" + "https://market.android.com/details?id=" + getPackageName());
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_up_title));
	    sendIntent.setType("text/plain");
	    try {
	    	startActivity(Intent.createChooser(sendIntent,getResources().getString(R.string.share_by)));
	    } 
	    catch (android.content.ActivityNotFoundException ex) {
	        Toast.makeText(this, "Can't share", Toast.LENGTH_SHORT).show();
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Same chooser flow as shareApp, but the text comes entirely from the pregnancy strings, with
	 * no link appended.
	 */
	public void sharePregnancyApp() {	
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
	    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_pregnancy_body));
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_pregnancy_title));
	    sendIntent.setType("text/plain");
	    try {
	    	startActivity(Intent.createChooser(sendIntent,getResources().getString(R.string.share_by)));
	    } 
	    catch (android.content.ActivityNotFoundException ex) {
	        Toast.makeText(this, "Can't share", Toast.LENGTH_SHORT).show();
	        ex.printStackTrace();
	    }
	}
	
	
	/**
	 * Taps outside the dialog don't cancel it, and the back key is handled as No. The subclass
	 * hears the answer through onDialogYesPressed or onDialogNoPressed, with the id it passed in.
	 */
	protected void showYesNoDialog(final int dialogId, String title, String message, String positiveLabel, String negativeLabel) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setCanceledOnTouchOutside(false);

		// Setting Positive "Yes" Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveLabel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onDialogYesPressed(dialogId);
					}
				});

		// Setting Negative "NO" Button
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeLabel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onDialogNoPressed(dialogId);
					}
				});
		
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = false;
				// Returns true only for back, so every other key keeps its default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					onDialogNoPressed(dialogId);
					result = true;
				}
				return result;
			}
		});
		
		alertDialog.show();
	}
	
	protected void onDialogYesPressed(int id) {
		
	}
	
	protected void onDialogNoPressed(int id) {
		
	}
	
    /**
     * Zero-pads to two digits: 7 gives "07" and 12 gives "12". Values of 100 or more keep all
     * their digits, so 123 gives "123".
     */
    public static String pad(int c) {
    	String result = "0";
    	if (c >= 10) {
    		result = String.valueOf(c);
    	}
    	else {
    		result += String.valueOf(c);
    	}
    	return result;
    }
    
    /**
     * A null URI is ignored. If no app can open the URI, the exception is printed.
     */
    public void launchBrowser(String uri) {
    	if (uri != null) {
    		try {
    			Uri webpage = Uri.parse(uri);
    			Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
    			startActivity(webIntent);
    		}
    		catch (Exception ex) {
    			ex.printStackTrace();
    		}
    	}
    }
    
	/**
	 * Opens a store search for the publisher's apps; failures are only printed.
	 */
	public void searchMoreApps() {		
		try {
			String urlString = "market://search?q=pub:\"Sample Studio Apps\"";
			Uri marketUri = Uri.parse(urlString);		
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(marketUri);
			startActivity(marketIntent);
		}
	
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The dialog is indeterminate and cancelable, with an empty title. It replaces the dialog held
	 * in mProgressDialog.
	 */
	public void showProgressDialog(String message) {		
		mProgressDialog = ProgressDialog.show(this, "", message, true, true);
	}
	
	/**
	 * Does nothing if no dialog was ever shown. Because the field is not cleared, a later call
	 * dismisses the same dialog again.
	 */
	public void dismissProgressDialog() {		
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Empty response to premium status changes.
	 */
	@Override
	public void onPremiumStatusChanged() {
		
	}
	
	/**
	 * With neither network logged in, the Socialize share dialog appears only while the stored
	 * preference says it has not been shown; after that the call does nothing until a login
	 * exists. When logged in, it posts to each authenticated network, which may be both.
	 */
	public void sendSocializedShareMessage(String shareTitle, String shareBody, String link, String name) {
		Logcat.Log(TAG, "sendSocializedShareMessage " + shareTitle);
				
		boolean hasAuthenticatedFacebook = Socialize.getSocialize().isAuthenticated(AuthProviderType.FACEBOOK);
		boolean hasAuthenticatedTwitter = Socialize.getSocialize().isAuthenticated(AuthProviderType.TWITTER);
		// The entity pairs the link, as its key, with the display name; the share is registered
		// against it.
		Entity entity = Entity.newInstance(link, name);

		boolean hasShownSocializeRights = PreferencesHelper.hasShownSocializedPopup(this);

		boolean hasAuthenticated = hasAuthenticatedFacebook || hasAuthenticatedTwitter;

		if (!hasAuthenticated && !hasShownSocializeRights) {
			showSocializeDialog(entity);
		} else {
			if (hasAuthenticated) {
				if (hasAuthenticatedFacebook) {
					onPostFacebookShare(shareTitle, shareBody, entity);
				}
				if (hasAuthenticatedTwitter) {
					onPostTwitterShare(shareTitle, entity);
				}
			}
		}
	}
	
	/**
	 * Apart from onContinue, the listener's overrides only log and then defer to the default
	 * behaviour.
	 */
	public void showSocializeDialog(final Entity entity) {
		// Show the share dialog
		ShareUtils.showShareDialog(this, entity, new SocialNetworkDialogListener() {
			@Override
			public void onCancel(Dialog dialog) {
				super.onCancel(dialog);
				Logcat.LogInfo(TAG, "ShareDialog: onCancel");
			}

			@Override
			public void onCreate(Share share) {
				super.onCreate(share);
				Logcat.LogInfo(TAG, "ShareDialog: onCreate");
			}

			// After the user picks networks, this rechecks login state and posts to each
			// authenticated network itself, replacing "--appname--" with the app name. It then
			// shows a progress dialog for 1200 ms, dismisses the share dialog and returns true.
			// When neither network is logged in, it defers to the default behaviour.
			@Override
			public boolean onContinue(Dialog dialog, boolean changeSettings, SocialNetwork... selectedNetworks) {
				boolean result = false;
				Logcat.LogInfo(TAG, "ShareDialog: onContinue ");
				boolean isFacebookLogged = Socialize.getSocialize().isAuthenticated(AuthProviderType.FACEBOOK);
				boolean isTwitterLogged = Socialize.getSocialize().isAuthenticated(AuthProviderType.TWITTER);

				if (isTwitterLogged) {
					String twitterMessage = getString(R.string.share_twitter_post);
					if (twitterMessage.contains("--appname--")) {
						twitterMessage = twitterMessage.replace("--appname--", getString(R.string.app_name));
					}
					onPostTwitterShare(twitterMessage, entity);
				}

				if (isFacebookLogged) {
					String caption = getString(R.string.share_facebook_post_title);
					if (caption.contains("--appname--")) {
						caption = caption.replace("--appname--", getString(R.string.app_name));
					}
					String facebookMessage = getString(R.string.share_facebook_post_body);
					if (facebookMessage.contains("--appname--")) {
						facebookMessage = facebookMessage.replace("--appname--", getString(R.string.app_name));
					}
					onPostFacebookShare(caption, facebookMessage, entity);
				}

				if (isTwitterLogged || isFacebookLogged) {
					showProgressDialog(getString(R.string.updating));
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissProgressDialog();
						}
					}, 1200);
					dialog.dismiss();
					result = true;
				} else {
					result = super.onContinue(dialog, changeSettings, selectedNetworks);
				}
				return result;
			}
		});
	}
	
	/**
	 * Registers the share with Socialize first. Only when that succeeds does onCreate post to the
	 * Graph path me/links with the share URL, app name, caption and message. Errors from both the
	 * registration and the post are ignored.
	 */
	public void onPostFacebookShare(final String caption, final String message, Entity entity) {
		Logcat.LogInfo(TAG, "onPostFacebookShare " + caption);
	    
	    ShareOptions options = ShareUtils.getUserShareOptions(BaseActivity.this);
	    ShareUtils.registerShare(this, entity, options, new ShareAddListener() {

	        public void onError(SocializeException error) {
	        	
	        }

	        public void onCreate(Share share) {
	        	PropagationInfoResponse prInfo = share.getPropagationInfoResponse();
				prInfo.getPropagationInfo(SocialNetwork.FACEBOOK);
				
				String path = "me/links";
	            Map<String, Object> params = new HashMap<String, Object>();
	            params.put("message", message);
	            params.put("link", getString(R.string.socialized_share_url));
	            params.put("name", getString(R.string.app_name));
	            params.put("caption", caption);	            
	            params.put("description", message);
	            FacebookUtils.post(BaseActivity.this, path, params, new SocialNetworkListener() {
	            	public void onCancel() {}
					public boolean onBeforePost(Activity context, SocialNetwork socialNetwork, PostData postData) {return false;}
					public void onAfterPost(Activity context, SocialNetwork socialNetwork, JSONObject responseObject) {}
					public void onNetworkError(Activity context, SocialNetwork socialNetwork, Exception error) { }
	            });
	        }
	    },SocialNetwork.FACEBOOK);

	}

	/**
	 * Same register-then-post flow as onPostFacebookShare. The tweet text is the message, a space
	 * and the share URL from resources.
	 */
	public void onPostTwitterShare(final String message, Entity entity) {	
	    ShareOptions options = ShareUtils.getUserShareOptions(BaseActivity.this);
	    ShareUtils.registerShare(this, entity, options, new ShareAddListener() {

	        public void onError(SocializeException error) {
	        }

	        public void onCreate(Share share) {
	        	PropagationInfoResponse prInfo = share.getPropagationInfoResponse();
				prInfo.getPropagationInfo(SocialNetwork.TWITTER);
				Tweet tweet = new Tweet();
				tweet.setText(message + " " + getString(R.string.socialized_share_url));
				TwitterUtils.tweet(BaseActivity.this, tweet, new SocialNetworkListener() {
	            	public void onCancel() {}
					public boolean onBeforePost(Activity context, SocialNetwork socialNetwork, PostData postData) {return false;}
					public void onAfterPost(Activity context, SocialNetwork socialNetwork, JSONObject responseObject) {}
					public void onNetworkError(Activity context, SocialNetwork socialNetwork, Exception error) { }
	            });
	        }
	    },SocialNetwork.TWITTER);
	}
	
}
