/*
 * Main screen of the fitness app. It shows the user's last exercise set, starts training or the
 * first-time setup, and opens other screens from a slide-out ribbon menu. It also runs a rotating
 * ad banner and an exit interstitial, handles the user-agreement, rate-app and promo prompts, and
 * shares progress through the Socialize action bar and share dialog. onCreate builds the view
 * through setupSocializedActionBar, wires the buttons, and then either shows the agreement dialog
 * or counts the launch. onResume reloads the saved model, redraws the plan and starts the ad
 * timer, which onPause stops. A completed training comes back through onActivityResult and leads
 * to an interstitial and a share post.
 */
package com.telsafen.fitnessgym;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.model.ExerciseModel;
import com.telsafen.fitnessgym.model.ExerciseSetModel;
import com.telsafen.fitnessgym.utils.GlobalListener;
import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.fitnessgym.utils.PreferencesHelper;
import com.telsafen.fitnessgym.utils.UsageTracker;
import com.appbrain.AppBrain;
import com.darvds.ribbonmenu.RibbonMenuView;
import com.socialize.ActionBarUtils;
import com.socialize.ShareUtils;
import com.socialize.Socialize;
import com.socialize.api.action.share.ShareOptions;
import com.socialize.api.action.share.SocialNetworkDialogListener;
import com.socialize.auth.AuthProviderType;
import com.socialize.entity.Entity;
import com.socialize.entity.Like;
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
import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;
import com.socialize.ui.actionbar.ActionBarView;
import com.socialize.ui.actionbar.OnActionBarEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Relies on BaseActivity for screen navigation, yes/no dialogs, progress dialogs, request and
 * dialog constants, premium checks and the ad banner.
 */
public class MainActivity extends BaseActivity {
	private static final String TAG = "MainActivity";

	private Button mBtnTraining;
	private Button mBtnGoal;

	/**
	 * The five views take set values by list index: index 0 goes to mExercise1 and index 4 to
	 * mExercise5.
	 */
	private TextView mExercise1, mExercise2, mExercise3, mExercise4,
			mExercise5;
	private TextView mExerciseTotal;

	/**
	 * Reloaded from storage in onResume. mExerciseModel is taken from it, so the two must always
	 * be replaced together.
	 */
	private ApplicationModel mAppModel;
	private ExerciseModel mExerciseModel;
	private LinearLayout mParentAdView;

	/**
	 * A new Timer is made by each runAd call and cancelled in onPause. It stays null until the
	 * first runAd.
	 */
	private Timer autoUpdate;
	/**
	 * Set on the UI thread at each banner refresh. Starting at 0 means the first onResume always
	 * starts the ad timer.
	 */
	private long mLastAdTimestamp;

	/**
	 * Kept as a field so the action bar view it captures can be reached later through
	 * getActionBarView.
	 */
	private MyActionBarListener mActionBarListener;

	private RibbonMenuView rbmView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableTitleBar(); // must be before setContentView

		setupSocializedActionBar(savedInstanceState); // Replaces setContentView

		// AppBrain must be initialised before onBackPressed asks it for an interstitial.
		AppBrain.init(this);

		mLastAdTimestamp = 0;
		GlobalListener.getInstance().addCallback(this);

		// Loaded before the click listeners and the notification check below, because
		// startTraining reads mAppModel.
		mAppModel = getSavedApplicationModel(this);

		mExerciseModel = mAppModel.getExerciseModel();

		mBtnTraining = (Button) findViewById(R.id.btn_start_training);
		mBtnGoal = (Button) findViewById(R.id.btn_set_goal);
		mExercise1 = (TextView) findViewById(R.id.exercise_set1);
		mExercise2 = (TextView) findViewById(R.id.exercise_set2);
		mExercise3 = (TextView) findViewById(R.id.exercise_set3);
		mExercise4 = (TextView) findViewById(R.id.exercise_set4);
		mExercise5 = (TextView) findViewById(R.id.exercise_set5);
		mExerciseTotal = (TextView) findViewById(R.id.exercise_set_total);

		showActionMoreApps();
		showActionChat();

		mParentAdView = (LinearLayout) findViewById(R.id.ad_layout);

		// Menu clicks come back to RibbonMenuItemClick through the callback set on the next line.
		rbmView = (RibbonMenuView) findViewById(R.id.slide_menu);
		rbmView.setMenuClickCallback(this);

		// Uses the launch count as stored before this launch is counted, because runAppCounter
		// runs later in onCreate or after the agreement is accepted.
		setMenuItems();
		
		LinearLayout headerBtn = (LinearLayout) findViewById(R.id.header_menu_btn);
		headerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeaderPressed();
			}
		});

		mBtnTraining.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTraining();
			}
		});

		mBtnGoal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.showActivity(GoalActivity.class, null);
			}
		});

		// A launch from a notification goes straight to training or setup, even if the agreement
		// dialog below is also shown.
		boolean isFromNotification = getIntent().getBooleanExtra(
				EXTRA_BOOLEAN, false);

		if (isFromNotification) {
			startTraining();
		}

		// While the stored count is 0 and the agreement is unaccepted, runAppCounter is skipped,
		// so the count stays 0 and the dialog comes back on every launch until it is accepted.
		int counter = PreferencesHelper.getLaunchCounter(this);
		if (counter == 0
				&& !PreferencesHelper.hasAcceptedUserAgreement(this)) {
			String body = getString(R.string.user_agreement_body);
			if (body.contains("--appname--")) {
				body = body.replaceAll("--appname--", getString(R.string.app_name));
			}
			// DIALOG_USER_AGREEMENT ties this dialog to the agreement branches in onDialogYesPressed
			// and onDialogNoPressed; declining closes the activity.
			showYesNoDialog(DIALOG_USER_AGREEMENT,
					getString(R.string.user_agreement),
					body,
					getString(R.string.ok), getString(R.string.decline));
		} else {
			this.runAppCounter();
			UsageTracker.getInstance(this).trackPageView("MainActivity");
		}
	}

	private void setupSocializedActionBar(Bundle savedInstanceState) {
		// Socialize.onCreate runs before the entity and bar are built. Because setContentView
		// happens here, every findViewById in onCreate must come after this method.
		Socialize.onCreate(this, savedInstanceState); 

		String entityKey = getEntityKey();
		Entity entity = Entity.newInstance(entityKey, getEntityName());

		// Set up our Action Bar Options
		ActionBarOptions options = new ActionBarOptions();
		options.setAddScrollView(false); // Must add false if can contain
											// scrollviews within

		mActionBarListener = new MyActionBarListener();

		// Wraps the frame layout with the socialized action bar
		View actionBarWrapped = ActionBarUtils.showActionBar(this,
				R.layout.frame_layout, entity, options, mActionBarListener);

		setContentView(actionBarWrapped);
	}

	/**
	 * The same key and name are used by the action bar, the share dialog and the
	 * completed-training share, so all three refer to one entity.
	 */
	private String getEntityKey() {
		return "fitness_general";
	}

	private String getEntityName() {
		return "Fitness Trainer";
	}

	/**
	 * Picks a menu resource from three things: the launch count, which fitness app this is, and
	 * premium status. "loyal" menus are used above 3 launches. For example, a count of 4 in the
	 * sit-ups app without premium gives drawer_menu_situps_loyal. If none of the four app checks
	 * match, the menu is left as it was.
	 */
	private void setMenuItems() {
		if (PreferencesHelper.getLaunchCounter(this) > 3) {
			if (BaseActivity.isAppPushups(this)) {
				if (isUserPremium(this)) {
					rbmView.setMenuItems(R.menu.drawer_menu_pushups_loyal_premium);	
				} else {
					rbmView.setMenuItems(R.menu.drawer_menu_pushups_loyal);
				}
			} else if (BaseActivity.isAppSitups(this)) {
				if (isUserPremium(this)) {
					rbmView.setMenuItems(R.menu.drawer_menu_situps_loyal_premium);
				} else {
					rbmView.setMenuItems(R.menu.drawer_menu_situps_loyal);
				}
			} else if (BaseActivity.isAppSquats(this)) {
				if (isUserPremium(this)) {
					rbmView.setMenuItems(R.menu.drawer_menu_squats_loyal_premium);
				} else {
					rbmView.setMenuItems(R.menu.drawer_menu_squats_loyal);
				}
			} else if (BaseActivity.isAppPullups(this)) {
				if (isUserPremium(this)) {
					rbmView.setMenuItems(R.menu.drawer_menu_pushups_loyal_premium);
				} else {
					rbmView.setMenuItems(R.menu.drawer_menu_pushups_loyal);
				}
			}
		} else {
			if (BaseActivity.isAppPushups(this)) {
				if (isUserPremium(this)) {
					rbmView.setMenuItems(R.menu.drawer_menu_pushups_premium);
				} else {
					rbmView.setMenuItems(R.menu.drawer_menu_pushups);
				}
			} else if (BaseActivity.isAppSitups(this)) {
				if (isUserPremium(this)) {
					rbmView.setMenuItems(R.menu.drawer_menu_situps_premium);
				} else {
					rbmView.setMenuItems(R.menu.drawer_menu_situps);
				}
			} else if (BaseActivity.isAppSquats(this)) {
				if (isUserPremium(this)) {
					rbmView.setMenuItems(R.menu.drawer_menu_squats_premium);
				} else {
					rbmView.setMenuItems(R.menu.drawer_menu_squats);
				}
			} else if (BaseActivity.isAppPullups(this)) {
				if (isUserPremium(this)) {
					rbmView.setMenuItems(R.menu.drawer_menu_pushups_premium);
				} else {
					rbmView.setMenuItems(R.menu.drawer_menu_pushups);
				}
			}
		}
	}

	private void startTraining() {
		// Training needs an initial effort. Without it the user goes to setup instead, and no
		// result is awaited. The request code must match the check in onActivityResult.
		if (mAppModel.hasInitialEffort()) {
			MainActivity.this.showActivityForResult(TrainingActivity.class,
					ACTIVITY_TRAINING, null);
		} else {
			MainActivity.this.showActivity(InitialSetupActivity.class, null);
		}
	}

	@Override
	public void RibbonMenuItemClick(int itemId) {
		Logcat.Log(TAG, "Menu Clicked " + itemId);

		if (itemId == R.id.menu_diet_assistant) {
			MainActivity.this.checkDietAssistant();
		} else if (itemId == R.id.menu_pregnancy_assistant) {
			MainActivity.this.checkFitnessApp(PACKAGE_PREGNANCY);
		} else if (itemId == R.id.menu_header_invite_friends) {
			showSocializeDialog();
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Invite Friends", 0);
		} else if (itemId == R.id.menu_header_rate_us_market) {
			MainActivity.this.searchMarket(getPackageName());
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Rate Us", 0);
		} else if (itemId == R.id.menu_pushups) {
			MainActivity.this.checkFitnessApp(PACKAGE_PUSHUPS);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Push Ups", 0);
		} else if (itemId == R.id.menu_situps) {
			MainActivity.this.checkFitnessApp(PACKAGE_SITUPS);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Sit Ups", 0);
		} else if (itemId == R.id.menu_squats) {
			MainActivity.this.checkFitnessApp(PACKAGE_SQUATS);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Squats", 0);
		} else if (itemId == R.id.menu_header_reminders) {
			MainActivity.this.showActivity(ReminderActivity.class, null);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "ReminderActivity", 0);
		} else if (itemId == R.id.menu_header_chart) {
			MainActivity.this.showActivity(ChartActivity.class, null);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Chart", 0);
		} else if (itemId == R.id.menu_upgrade_premium) {
			Bundle bundle = new Bundle();
			// UpgradePremiumActivity is opened with EXTRA_DATA set to true.
			bundle.putBoolean(EXTRA_DATA, true);
			
			MainActivity.this.showActivity(UpgradePremiumActivity.class,
					bundle);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Upgrade Premium", 0);
		} else if (itemId == R.id.menu_premium_user) {
			MainActivity.this.showActivity(PremiumBenefitsActivity.class,
					null);
			UsageTracker.getInstance(this).trackEvent("MenuSlide", "Selection", "Premium User", 0);
		}
	}

	/**
	 * Writes set values only once training has started. Items past the fifth are ignored, and the
	 * total comes from the model rather than being summed here. The text of every view is then
	 * parsed as HTML, whether it came from the model or from the layout.
	 */
	private void updateTrainingPlan() {
		if (mExerciseModel.hasStartedTraining()) {
			ExerciseSetModel exerciseSet = mExerciseModel
					.getLastExerciseSet();

			for (int i = 0; i < exerciseSet.getExerciseList().size(); i++) {

				switch (i) {
				case 0:
					// String.valueOf turns the list item into text for the view.
					mExercise1.setText("" + String.valueOf(exerciseSet.getExerciseList().get(i)));
					break;

				case 1:
					mExercise2.setText("" + String.valueOf(exerciseSet.getExerciseList().get(i)));
					break;

				case 2:
					mExercise3.setText("" + String.valueOf(exerciseSet.getExerciseList().get(i)));
					break;

				case 3:
					mExercise4.setText("" + String.valueOf(exerciseSet.getExerciseList().get(i)));
					break;

				case 4:
					mExercise5.setText("" + String.valueOf(exerciseSet.getExerciseList().get(i)));
					break;
				}
			}

			mExerciseTotal.setText("" + exerciseSet.getTotalExercise());
		}

		// Set the basic exercise text views that were initialized in the
		// xml
		// and may rely on HTML formatting (like <sup>, <br/> ...)
		mExercise1.setText(Html.fromHtml(mExercise1.getText().toString()));
		mExercise2.setText(Html.fromHtml(mExercise2.getText().toString()));
		mExercise3.setText(Html.fromHtml(mExercise3.getText().toString()));
		mExercise4.setText(Html.fromHtml(mExercise4.getText().toString()));
		mExercise5.setText(Html.fromHtml(mExercise5.getText().toString()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a completed training (ACTIVITY_TRAINING, RESULT_OK) leads to the interstitial and the
		// share prompt. Cancelling or backing out of TrainingActivity does neither.
		if (requestCode == ACTIVITY_TRAINING
				&& resultCode == RESULT_OK) {
			Logcat.Log(TAG, "Finished Training");

			if (!BaseActivity.isUserPremium(this)) {
				showInterestialAd();
			}

			// The share needs a last set. For example, a total of 50 with a short app name of
			// "Pushups" turns --count-- into "50 pushups".
			if (mExerciseModel.hasStartedTraining()) {
				ExerciseSetModel exerciseSet = mExerciseModel
						.getLastExerciseSet();

				String title = getString(R.string.socialize_share_training_completed_title); 
				if (title.contains("--count--")) {
					title = title.replace("--count--", exerciseSet.getTotalExercise() + " " + getString(R.string.app_name_short).toLowerCase());
				}
				String body = getString(R.string.socialize_share_training_completed_body); 
				if (body.contains("--appname--")) {
					body = body.replace("--appname--", getString(R.string.app_name));
				}
				sendSocializedShareMessage(title,
						body, getEntityKey(),
						getEntityName());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reads the stored model again on each resume, replacing the one from onCreate, so the
		// plan shows whatever is currently saved.
		mAppModel = getSavedApplicationModel(this);
		mExerciseModel = mAppModel.getExerciseModel();
		updateTrainingPlan();

		long now = System.currentTimeMillis();
		// Threshold of 60,000 ms. If the screen resumes 30 s after the last banner refresh, no
		// timer is started, so the banner does not refresh at all during that resume.
		if (now - mLastAdTimestamp > 1000 * 60) {
			runAd();
		}
	}

	private void runAd() {
		// Delay 0 shows a banner at once, then one every 90,000 ms. The TimerTask runs off the UI
		// thread, which is why the banner work is posted with runOnUiThread.
		autoUpdate = new Timer();
		autoUpdate.schedule(new TimerTask() {
			@Override
			public void run() {
				MainActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Logcat.LogError(TAG, "Running Timer");

						// Recorded on every tick, so onResume measures its 60 s from the latest
						// refresh.
						mLastAdTimestamp = System.currentTimeMillis();
						addAppAdBanner(mParentAdView, mAppModel.isUserPremium(),
								false);
					}
				});
			}
		}, 0, 1000 * 90); // updates each 1:30 min = 90.000 ms
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled Timer cannot be scheduled again, which is why runAd builds a new one each
		// time.
		if (autoUpdate != null) {
			autoUpdate.cancel();
		}
	}

	@Override
	protected void onDialogYesPressed(int dialogID) {
		// For DIALOG_RATE_APP, Yes opens this package in the store.
		if (dialogID == DIALOG_RATE_APP) {
			// Rate This App in the Google Play Market.
			MainActivity.this.searchMarket(getPackageName());
		} else if (dialogID == DIALOG_USER_AGREEMENT) {
			// Saves the acceptance first, then counts the launch that onCreate skipped while the
			// agreement was pending.
			PreferencesHelper.setHasAcceptedUserAgreement(this, true);
			this.runAppCounter();			
		}
	}

	@Override
	protected void onDialogNoPressed(int dialogID) {
		// Only the agreement has a No action. Other dialogs do nothing here.
		if (dialogID == DIALOG_USER_AGREEMENT) {
			finish();
		}
	}

	/**
	 * Shared by the header button and the menu key, so both toggle the same ribbon.
	 */
	public void onHeaderPressed() {
		rbmView.toggleMenu();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// The menu key is always reported as consumed, even when rbmView is null and nothing
		// toggles.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (rbmView != null) {
				rbmView.toggleMenu();
			}
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;

	}

	@Override
	public void onBackPressed() {
		// Order: BaseActivity's own handling first, then closing an open menu, and only then the
		// possible interstitial and finish.
		if (!this.onBackPressComsumed()) {
			if (rbmView.isMenuVisible()) {
				rbmView.hideMenu();
			} else {
				if (!BaseActivity.isUserPremium(MainActivity.this)) {
					// Only launch AppBrain Interstial Ad if user
					// has not yet purchased our products and
					// only run ad if time > 12h from last show
					long timestamp = PreferencesHelper.getAppBrainTimestamp(MainActivity.this);
					// 1000*60*60*12 = 43,200,000 ms. With the last show 13 h ago, the ad shows and
					// the timestamp is reset. The activity finishes whether or not an ad was
					// shown.
					if ((System.currentTimeMillis() - timestamp) > 1000 * 60 * 60 * 12) {
						AppBrain.getAds().showInterstitial(MainActivity.this);
						PreferencesHelper.setAppBrainTimestamp(MainActivity.this, System.currentTimeMillis());
					}
				}
				finish();
			}
		}
	}

	@Override
	public void onPremiumStatusChanged() {
		// Reads the saved model directly instead of using mAppModel. The field is only replaced at
		// the next onResume, so timer ticks until then pass its older premium value.
		ApplicationModel appModel = getSavedApplicationModel(this);
		addAppAdBanner(mParentAdView, appModel.isUserPremium(), false);
		setMenuItems();
	}

	/**
	 * The rate dialog (DIALOG_RATE_APP) takes priority: it shows once more than 5 launches have been
	 * counted and it has not been rated. The pregnancy promo shows only when the rate dialog does
	 * not, and only before the fixed epoch-millisecond cutoff. Both counters are then stored as
	 * their read value plus one, so each call adds exactly one launch.
	 */
	private void runAppCounter() {
		int counter = PreferencesHelper.getLaunchCounter(this);
		int counterPregnancy = PreferencesHelper.getLaunchCounterPregnancy(this);

		// The first counted launch reads 0 and stores 1, so the rate dialog first appears when the
		// read value is 6, which is the seventh counted launch. It then appears on every later
		// launch until the rated flag is set.
		if (counter > 5
				&& !PreferencesHelper.hasRatedAppDialog(this)) {
			showYesNoDialog(DIALOG_RATE_APP, getString(R.string.rate_app_title),
							getString(R.string.rate_app_body),
							getString(R.string.rate_app), null);

		} else if (counterPregnancy > 0
				&& !PreferencesHelper.hasShownPregnancyDialog(this)
				&& System.currentTimeMillis() < 1433541600000L) {
			showActivity(PregnancyPromoActivity.class, null);
		}

		// The counters are increased whether or not a dialog or the promo was shown.
		counter++;
		PreferencesHelper.addLaunchCounter(this, counter);
		counterPregnancy++;
		PreferencesHelper.addLaunchCounterPregnancy(this,
				counterPregnancy);
	}

	/**
	 * Shows the Socialize share dialog for this screen's entity. Continuing posts directly to each
	 * network the user is signed in to, using the app name in the texts. With neither network
	 * signed in, the library's default handling runs.
	 */
	public void showSocializeDialog() {
		String entityKey = getEntityKey();
		final Entity entity = Entity.newInstance(entityKey, getEntityName());

		ShareUtils.showShareDialog(this, entity,
				new SocialNetworkDialogListener() {
					@Override
					public void onCancel(Dialog dialog) {
						super.onCancel(dialog);
						Logcat.LogInfo(TAG, "ShareDialog: onCancel");
					}

					@Override
					public boolean onContinue(Dialog dialog, boolean isSilent,
							SocialNetwork... networks) {
						Logcat.LogInfo(TAG, "ShareDialog: onContinue ");

						// Both flags are read once, so a network signed in to during this dialog
						// only counts at the next continue.
						boolean isFacebookLog = Socialize.getSocialize()
								.isAuthenticated(AuthProviderType.FACEBOOK);
						boolean isTwitterLog = Socialize.getSocialize()
								.isAuthenticated(AuthProviderType.TWITTER);

						if (isTwitterLog) {
							String message = getString(R.string.share_twitter_post); 
							if (message.contains("--appname--")) {
								message = message.replace("--appname--", getString(R.string.app_name));
							}
							onPostTwitterShare(message, entity);
						}
						if (isFacebookLog) {
							String title = getString(R.string.share_facebook_post_title);
							if (title.contains("--appname--")) {
								title = title.replace("--appname--", getString(R.string.app_name));
							}
							String body = getString(R.string.share_facebook_post_body);
							if (body.contains("--appname--")) {
								body = body.replace("--appname--", getString(R.string.app_name));
							}
							onPostFacebookShare(title, body, entity);
						}

						// The starting value is always overwritten by one of the two branches
						// below.
						boolean handled = true;

						if (isTwitterLog || isFacebookLog) {
							showProgressDialog(getString(R.string.updating));
							// The progress dialog closes after a fixed 1200 ms, not when the posts
							// finish.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									dismissProgressDialog();
								}
							}, 1200);

							dialog.dismiss();
							handled = true;
						} else {
							handled = super.onContinue(dialog, isSilent,
									networks);
						}

						return handled;
					}

					@Override
					public void onCreate(Share entity) {
						super.onCreate(entity);
						Logcat.LogInfo(TAG, "ShareDialog: onCreate");
					}
				});
	}

	@Override
	public void onPostFacebookShare(final String title, final String message, Entity entity) {
		Logcat.LogInfo(TAG, "onPostFacebookShare " + title);

		ShareOptions options = ShareUtils.getUserShareOptions(this);
		ShareUtils.registerShare(this, entity, options,
				new ShareAddListener() {

					@Override
					public void onError(SocializeException error) {
					}

					@Override
					public void onCreate(Share share) {
						PropagationInfoResponse propagationInfoResponse = share
								.getPropagationInfoResponse();
						propagationInfoResponse
								.getPropagationInfo(SocialNetwork.FACEBOOK);

						String graphPath = "me/links";

						Map<String, Object> postData = new HashMap<String, Object>();
						postData.put("message", message);
						postData.put("link", getString(R.string.socialized_share_url)); 
						postData.put("name", getString(R.string.app_name));
						postData.put("caption", title);
						postData.put("description", message);

						// All four callbacks are empty, so success or failure of the post has no
						// effect on the screen.
						FacebookUtils.post(MainActivity.this, graphPath, postData, new SocialNetworkListener() {

							@Override
							public void onNetworkError(Activity context,
									SocialNetwork network, Exception error) {
							}

							@Override
							public void onCancel() {
							}

							@Override
							public void onAfterPost(Activity parent,
									SocialNetwork socialNetwork,
									JSONObject responseObject) {
							}

							@Override
							public boolean onBeforePost(Activity parent,
									SocialNetwork socialNetwork,
									PostData postData) {
								return false;
							}
						});
					}

				}, SocialNetwork.FACEBOOK);
	}

	@Override
	public void onPostTwitterShare(final String message, Entity entity) {
		ShareOptions options = ShareUtils.getUserShareOptions(this);
		ShareUtils.registerShare(this, entity, options,
				new ShareAddListener() {

					@Override
					public void onError(SocializeException error) {
					}

					@Override
					public void onCreate(Share share) {
						PropagationInfoResponse propagationInfoResponse = share
								.getPropagationInfoResponse();
						propagationInfoResponse
								.getPropagationInfo(SocialNetwork.TWITTER);

						Tweet tweet = new Tweet();
						tweet.setText(message + " " + getString(R.string.socialized_share_url)); 

						TwitterUtils.tweet(MainActivity.this, tweet, new SocialNetworkListener() {

							@Override
							public void onNetworkError(Activity context,
									SocialNetwork network, Exception error) {
							}

							@Override
							public void onCancel() {
							}

							@Override
							public void onAfterPost(Activity parent,
									SocialNetwork socialNetwork,
									JSONObject responseObject) {
							}

							@Override
							public boolean onBeforePost(Activity parent,
									SocialNetwork socialNetwork,
									PostData postData) {
								return false;
							}
						});
					}

				}, SocialNetwork.TWITTER);

	}

	/**
	 * Captures the action bar when Socialize creates it. Clicks whose event name contains SHARE
	 * open the share dialog, and those containing COMMENT open ForumActivity. Other clicks return
	 * false, leaving them to the library.
	 */
	public class MyActionBarListener implements ActionBarListener {

		private ActionBarView actionBarView;

		@Override
		public void onCreate(ActionBarView actionBar) {
			actionBarView = actionBar;
			actionBar.setOnActionBarEventListener(new OnActionBarEventListener() {

						@Override
						public void onLoadFail(Exception error) {
						}

						@Override
						public void onLoad(ActionBarView actionBar) {
						}

						@Override
						public void onPostUnlike(ActionBarView actionBar) {
						}

						@Override
						public void onPostShare(ActionBarView actionBar,
								Share share) {
						}

						@Override
						public void onPostLike(ActionBarView actionBar,
								Like like) {
						}

						@Override
						public void onUpdate(ActionBarView actionBar) {
						}

						@Override
						public void onGetLike(ActionBarView actionBar, Like like) {
						}

						@Override
						public void onGetEntity(ActionBarView actionBar,
								Entity entity) {
						}

						@Override
						public boolean onClick(ActionBarView actionBar,
								ActionBarEvent evt) {
							boolean consumed = true;

							// name() gives the enum constant's name, which is then matched by
							// substring.
							String action = evt.name();

							Logcat.LogInfo(TAG, "Action Bar clicked: " + action);

							if (action != null && action.contains("SHARE")) {
								showSocializeDialog();
							} else if (action != null
									&& action.contains("COMMENT")) {
								MainActivity.this.showActivity(ForumActivity.class, null);
							} else {
								consumed = false;
							}

							return consumed;
						}
					});

		}

		/**
		 * Returns null until Socialize has called onCreate on this listener.
		 */
		public ActionBarView getActionBarView() {
			return actionBarView;
		}

	}

}
