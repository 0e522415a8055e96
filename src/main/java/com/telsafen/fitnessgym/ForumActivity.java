/*
 * Lists seven fixed forums and opens the Socialize comment view of the one tapped. Each forum has
 * a string entity key; the integer ids map to those keys through getEntityKey, getEntityName gives
 * the name sent to Socialize with the key, and getForumItemName gives the localised header title.
 * After the list is built, one stats request per forum runs, and each reply writes its comment
 * count into the row whose key matches and refreshes the adapter. The header progress indicator is
 * turned on as each request starts and turned off by replies and errors.
 */
package com.telsafen.fitnessgym;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.model.ForumModel;
import com.telsafen.fitnessgym.ui.ForumAdapter;
import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.fitnessgym.utils.UsageTracker;
import com.socialize.CommentUtils;
import com.socialize.EntityUtils;
import com.socialize.entity.Comment;
import com.socialize.entity.Entity;
import com.socialize.entity.EntityStats;
import com.socialize.error.SocializeException;
import com.socialize.listener.entity.EntityGetListener;
import com.socialize.ui.comment.CommentListItem;
import com.socialize.ui.comment.CommentListView;
import com.socialize.ui.comment.OnCommentViewActionListener;

import java.util.ArrayList;
import java.util.List;

public class ForumActivity extends BaseActivity {

	private static final String TAG = "ForumActivity";

	private ForumAdapter mAdapter;

	private ListView mListview;

	private LinearLayout mParentAdView;

	private static final String FORUM_KEY_GENERAL = "fitness_general";
	private static final String FORUM_KEY_FITNESS_PARTNER = "forum_fitness_partner";
	private static final String FORUM_KEY_WEIGHT_LOSS = "forum_weight_loss";
	private static final String FORUM_KEY_BODY_BUILDING = "forum_body_building";
	private static final String FORUM_KEY_SUPPLEMENTS = "forum_supplements";
	private static final String FORUM_KEY_INTRO = "forum_intro";
	private static final String FORUM_KEY_OFF_TOPIC = "forum_off_topic";

	private static final int FORUM_GENERAL = 1;
	private static final int FORUM_FITNESS_PARTNER = 2;
	private static final int FORUM_WEIGHT_LOSS = 3;
	private static final int FORUM_BODY_BUILDING = 4;
	/**
	 * These ids only pair with keys in getEntityKey; row order is set by initialiseView, so the
	 * numbers need not follow it.
	 */
	private static final int FORUM_SUPPLEMENTS = 7;
	private static final int FORUM_INTRO = 5;
	private static final int FORUM_OFF_TOPIC = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logcat.Log(TAG, "onCreate");

		/* Remove default title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forum_list);
		showActionShare();

		/* set header title */
		setMainHeaderText(getString(R.string.forum));

		mListview = (ListView) findViewById(R.id.forum_list);
		mParentAdView = (LinearLayout) findViewById(R.id.ad_layout);

		/* Listen for home button */
		final LinearLayout headerMenuBtn = (LinearLayout) findViewById(R.id.header_menu_btn);
		headerMenuBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// populate the list
		initialiseView();

		/* set ads */
		addAppAdBanner(mParentAdView, isUserPremium(this), false);

		/* track user view on screen */
		UsageTracker.getInstance(this).trackPageView(TAG);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items to the menu.
		return true;
	}

	@Override
	protected void onAction1Pressed() {

		// The share action always targets the general forum entity, whichever forum was opened
		// before.
		Entity entity = Entity.newInstance(FORUM_KEY_GENERAL, getEntityName(FORUM_KEY_GENERAL));
		showSocializeDialog(entity);

	}

	/**
	 * Initialises the forum view.
	 */
	private void initialiseView() {

		// Rows appear in this order; each row's key is what a tap and a stats reply use to find
		// it.
		List<ForumModel> data = new ArrayList<ForumModel>();
		data.add(new ForumModel(FORUM_KEY_GENERAL, getString(R.string.forum_title_general_talk), getString(R.string.forum_body_general_talk)));
		data.add(new ForumModel(FORUM_KEY_FITNESS_PARTNER, getString(R.string.forum_title_fitness_partner), getString(R.string.forum_body_fitness_partner)));
		data.add(new ForumModel(FORUM_KEY_WEIGHT_LOSS, getString(R.string.forum_title_weight_loss), getString(R.string.forum_body_weight_loss)));
		data.add(new ForumModel(FORUM_KEY_BODY_BUILDING, getString(R.string.forum_title_body_building), getString(R.string.forum_body_body_building)));
		data.add(new ForumModel(FORUM_KEY_SUPPLEMENTS, getString(R.string.forum_title_supplements), getString(R.string.forum_body_supplements)));
		data.add(new ForumModel(FORUM_KEY_INTRO, getString(R.string.forum_title_introduction), getString(R.string.forum_body_introduction)));
		data.add(new ForumModel(FORUM_KEY_OFF_TOPIC, getString(R.string.forum_title_off_topic), getString(R.string.forum_body_off_topic)));

		mAdapter = new ForumAdapter(this, data);
		mListview.setAdapter(mAdapter);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A position past the end of the list data is ignored, so only real rows open a
				// comment view.
				if (mAdapter.getListData().size() > position) {
					String key = mAdapter.getListData().get(position).getKey();
					Entity entity = Entity.newInstance(key, getEntityName(key));
					showSocializeComments(entity, getForumItemName(key));
				}
			}
		});

		// load socialize custom entities
		downloadEntityData(FORUM_GENERAL);
		downloadEntityData(FORUM_FITNESS_PARTNER);
		downloadEntityData(FORUM_WEIGHT_LOSS);
		downloadEntityData(FORUM_BODY_BUILDING);
		downloadEntityData(FORUM_SUPPLEMENTS);
		downloadEntityData(FORUM_INTRO);
		downloadEntityData(FORUM_OFF_TOPIC);

	}

	/**
	 * Display the Socialize View of comments
	 */
	private void showSocializeComments(Entity entity, final String headerName) {

		CommentUtils.showCommentView(this, entity, new OnCommentViewActionListener() {

			@Override
			public void onError(SocializeException error) {
			}

			@Override
			public void onRender(CommentListView view) {
			}

			@Override
			public void onReload(CommentListView view) {
			}

			@Override
			public void onPostComment(Comment comment) {
			}

			@Override
			public void onCreate(CommentListView view) {
				// Only this callback does anything: it puts the forum title and the comment count
				// in the header.
				view.setCustomHeaderText(headerName);
				view.setShowCommentCountInHeader(true);
			}

			@Override
			public void onCommentList(CommentListView view, List<Comment> comments, int start, int end) {
			}

			@Override
			public void onBeforeSetComment(Comment comment, CommentListItem item) {
			}

			@Override
			public void onAfterSetComment(Comment comment, CommentListItem item) {
			}
		});
	}

	/**
	 * Entity Key.
	 * @param id
	 * @return String An Entity Key.
	 */
	private String getEntityKey(int id) {

		// An id with no case returns this empty key, which then matches no row in updateViews.
		String key = "";

		switch (id) {
		case FORUM_GENERAL:
			key = FORUM_KEY_GENERAL;
			break;
		case FORUM_FITNESS_PARTNER:
			key = FORUM_KEY_FITNESS_PARTNER;
			break;
		case FORUM_WEIGHT_LOSS:
			key = FORUM_KEY_WEIGHT_LOSS;
			break;
		case FORUM_BODY_BUILDING:
			key = FORUM_KEY_BODY_BUILDING;
			break;
		case FORUM_SUPPLEMENTS:
			key = FORUM_KEY_SUPPLEMENTS;
			break;
		case FORUM_INTRO:
			key = FORUM_KEY_INTRO;
			break;
		case FORUM_OFF_TOPIC:
			key = FORUM_KEY_OFF_TOPIC;
			break;
		default:
			break;
		}

		return key;
	}

	/**
	 * Get forum name.
	 * @param key An Entity key
	 * @return String
	 */
	private String getForumItemName(String key) {
		// Compares the key with each forum key in turn; a key that matches none gives an empty
		// title.
		return key.equals(FORUM_KEY_GENERAL) ? getString(R.string.forum_title_general_talk)
				: (key.equals(FORUM_KEY_FITNESS_PARTNER) ? getString(R.string.forum_title_fitness_partner)
						: (key.equals(FORUM_KEY_WEIGHT_LOSS) ? getString(R.string.forum_title_weight_loss)
								: key.equals(FORUM_KEY_BODY_BUILDING) ? getString(R.string.forum_title_body_building)
										: key.equals(FORUM_KEY_SUPPLEMENTS) ? getString(R.string.forum_title_supplements)
												: key.equals(FORUM_KEY_INTRO) ? getString(R.string.forum_title_introduction)
														: key.equals(FORUM_KEY_OFF_TOPIC) ? getString(R.string.forum_title_off_topic) : ""));
	}

	/**
	 * Get entity name.
	 * @param key An Entity key
	 * @return String
	 */
	private String getEntityName(String key) {
		// English names sent with the key whenever an Entity is created; an unknown key gives an
		// empty name.
		return key.equals(FORUM_KEY_GENERAL) ? "General Talk"
				: (key.equals(FORUM_KEY_FITNESS_PARTNER) ? "Training Partner"
						: (key.equals(FORUM_KEY_WEIGHT_LOSS) ? "Weight Loss and Slimming"
								: key.equals(FORUM_KEY_BODY_BUILDING) ? "Body Building"
										: key.equals(FORUM_KEY_SUPPLEMENTS) ? "Supplements"
												: key.equals(FORUM_KEY_INTRO) ? "Introductions and Starting Out"
														: key.equals(FORUM_KEY_OFF_TOPIC) ? "Off-Topic" : ""));
	}

	/**
	 * Updates the views for each list item in view.
	 * @param statsData The EntityStats data fetched.
	 */
	private void updateViews(EntityStats statsData, int forumId) {

		Logcat.LogInfo(TAG, "Views: " + statsData.getViews());
		Logcat.LogInfo(TAG, "Likes: " + statsData.getLikes());
		Logcat.LogInfo(TAG, "Shares: " + statsData.getShares());
		Logcat.LogInfo(TAG, "Comments: " + statsData.getComments());
		Logcat.LogInfo(TAG, "Activity Count: " + statsData.getTotalActivityCount());

		// get comments
		Integer comments = statsData.getComments();

		// The int id is mapped back to its key, so forumId 7 finds the row holding
		// FORUM_KEY_SUPPLEMENTS.
		String entityKey = getEntityKey(forumId);
		Logcat.LogInfo(TAG, "updateViews: Entity " + entityKey);

		// With no comment count the rows are left as they are and only the progress indicator is
		// handled.
		if (comments != null) {
			// check which list item to update based on entity key
			for (ForumModel model : mAdapter.getListData()) {
				if (model.getKey().equals(entityKey)) {
					// Stored as text, so 12 becomes "12"; only the first row with the matching key
					// is changed.
					model.setTotalComments(comments + "");
					break;
				}
			}
			mAdapter.notifyDataSetChanged();
		}

		// Progress is not counted per request: the first reply hides it 1.5 seconds later even
		// while other requests are still running.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				showHeaderProgress(false);
			}
		}, 1500);

	}

	@Override
	public void onPremiumStatusChanged() {
		// Reads the saved model again to get the current premium flag and redraws the banner to
		// match.
		ApplicationModel appModel = BaseActivity.getSavedApplicationModel(this);
		addAppAdBanner(mParentAdView, appModel.isUserPremium(), false);
	}

	/**
	 * Download the socialize EntityStats data for the specified entity.
	 */
	private void downloadEntityData(final int forumId) {

		// Turned off by updateViews or onError; a reply with no entity or no stats does not turn
		// it off itself.
		showHeaderProgress(true);
		EntityUtils.getEntity(this, getEntityKey(forumId), new EntityGetListener() {

			@Override
			public void onGet(Entity result) {

				Logcat.Log(TAG, "onGet Entity");

				if (result != null) {
					EntityStats statsData = result.getEntityStats();
					if (statsData != null) {
						updateViews(statsData, forumId);
					}
				}
			}

			@Override
			public void onError(SocializeException error) {

				// Errors that isNotFoundError reports as not-found are not printed, but every
				// error still hides the progress indicator on the UI thread.
				if (!isNotFoundError(error)) {
					if (error != null) {
						error.printStackTrace();
					}
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showHeaderProgress(false);
					}
				});

			}
		});
	}
}
