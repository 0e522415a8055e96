package com.telsafen.fitnessgym;

import static com.telsafen.fitnessgym.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.socialize.SocialStore;
import com.socialize.Socialize;
import com.socialize.auth.AuthProviderType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	private static ForumActivity startForum() {
		ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, new Intent(app(), ForumActivity.class)).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return forum;
	}

	private static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static int shares(String key) {
		return SocialStore.find(key) == null ? 0 : SocialStore.find(key).getEntityStats().getShares();
	}

	/** The messages logged for a network's posts. */
	private static String posts(String network) {
		StringBuilder posts = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(network)) {
			posts.append(item.msg).append('\n');
		}
		return posts.toString();
	}

	private static String text(Activity screen, int id) {
		return screen.getString(id).replace("--appname--", screen.getString(R.string.app_name));
	}

	private static <T extends View> T first(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void finishTraining(MainActivity main) {
		main.findViewById(R.id.btn_start_training).performClick();
		Intent training = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(training, Activity.RESULT_OK, null);
		idle();
	}

	@Test
	public void socialBarSharesAndOpensTheForum() {
		MainActivity main = startReturning(1);
		View screen = main.getWindow().getDecorView();
		click(screen, "Comment");
		assertEquals(ForumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(screen, "Share");
		assertNotNull(findText(dialogView(), "Continue"));
	}

	@Test
	public void shareDialogCancelRecordsNothingAndFacebookSignsInAndPosts() {
		MainActivity main = startReturning(1);
		click(main.getWindow().getDecorView(), "Share");
		click(dialogView(), "Cancel");
		assertEquals(0, shares("fitness_general"));
		assertFalse(Socialize.getSocialize().isAuthenticated(AuthProviderType.FACEBOOK));

		click(main.getWindow().getDecorView(), "Share");
		Dialog share = ShadowDialog.getLatestDialog();
		click(dialogView(), "FACEBOOK");
		click(dialogView(), "Continue");
		assertTrue(Socialize.getSocialize().isAuthenticated(AuthProviderType.FACEBOOK));
		assertFalse(Socialize.getSocialize().isAuthenticated(AuthProviderType.TWITTER));
		assertFalse(share.isShowing());
		assertEquals(1, shares("fitness_general"));
		String post = posts("FACEBOOK");
		assertTrue(post, post.startsWith("POST me/links "));
		assertTrue(post, post.contains("caption=" + text(main, R.string.share_facebook_post_title)));
		assertTrue(post, post.contains("message=" + text(main, R.string.share_facebook_post_body)));
		assertTrue(post, post.contains("link=" + main.getString(R.string.socialized_share_url)));
		assertTrue(post, post.contains("name=" + main.getString(R.string.app_name)));
		assertEquals("", posts("TWITTER"));
	}

	@Test
	public void aFinishedTrainingIsSharedWithItsCount() {
		saveModel(10, new int[] {7, 6, 8, 7}, new int[] {6, 6, 7, 5, 5});
		MainActivity main = startReturning(1);
		ShadowLog.clear();
		finishTraining(main);
		assertTrue(ShadowLog.getLogsForTag("Appnext").get(1).msg.startsWith("showBubble"));
		Dialog first = ShadowDialog.getLatestDialog();
		click(dialogView(), "Cancel");
		// Not signed in, and the dialog was offered once already: nothing this time.
		finishTraining(main);
		assertSame(first, ShadowDialog.getLatestDialog());

		main.showSocializeDialog();
		click(dialogView(), "FACEBOOK");
		click(dialogView(), "TWITTER");
		click(dialogView(), "Continue");
		int shown = ShadowDialog.getShownDialogs().size();
		ShadowLog.clear();
		finishTraining(main);
		// Signed in: straight posts, with no share dialog.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		String done = main.getString(R.string.socialize_share_training_completed_title).replace("--count--", "29 squats");
		assertTrue(posts("FACEBOOK"), posts("FACEBOOK").contains("caption=" + done));
		assertTrue(posts("TWITTER"), posts("TWITTER").contains("status=" + done + " " + main.getString(R.string.socialized_share_url)));
	}

	@Test
	public void forumListsTopicsWithCommentCountsAndOpensTheirComments() {
		ForumActivity forum = startForum();
		ListView list = (ListView) forum.findViewById(R.id.forum_list);
		assertEquals(7, list.getAdapter().getCount());
		View weightLoss = list.getAdapter().getView(2, null, list);
		assertEquals(forum.getString(R.string.forum_title_weight_loss), ((TextView) weightLoss.findViewById(R.id.forum_row_title)).getText().toString());
		assertEquals(forum.getString(R.string.forum_body_weight_loss), ((TextView) weightLoss.findViewById(R.id.forum_row_body)).getText().toString());
		assertEquals("", ((TextView) weightLoss.findViewById(R.id.forum_row_followers)).getText().toString());
		assertEquals(View.GONE, forum.findViewById(R.id.header_progress).getVisibility());

		list.performItemClick(null, 2, 2);
		idle();
		assertNotNull(findText(dialogView(), forum.getString(R.string.forum_title_weight_loss) + " (0)"));
		first(dialogView(), EditText.class).setText("Squats every day");
		click(dialogView(), "Post");
		assertNotNull(findText(dialogView(), "Squats every day"));
		assertNotNull(findText(dialogView(), forum.getString(R.string.forum_title_weight_loss) + " (1)"));

		forum = startForum();
		list = (ListView) forum.findViewById(R.id.forum_list);
		weightLoss = list.getAdapter().getView(2, null, list);
		assertEquals("1", ((TextView) weightLoss.findViewById(R.id.forum_row_followers)).getText().toString());
		View general = list.getAdapter().getView(0, null, list);
		assertEquals("", ((TextView) general.findViewById(R.id.forum_row_followers)).getText().toString());
	}

	@Test
	public void forumShareSharesTheGeneralTopicAndTwitterPosts() {
		ForumActivity forum = startForum();
		forum.findViewById(R.id.header_share_btn).performClick();
		idle();
		click(dialogView(), "TWITTER");
		click(dialogView(), "Continue");
		assertEquals(1, shares("fitness_general"));
		String tweet = posts("TWITTER");
		assertTrue(tweet, tweet.contains("status=" + text(forum, R.string.share_twitter_post) + " " + forum.getString(R.string.socialized_share_url)));
	}

	@Test
	public void openingTheEntityFromCommentsBringsUpTheMainScreen() {
		ForumActivity forum = startForum();
		ListView list = (ListView) forum.findViewById(R.id.forum_list);
		list.performItemClick(null, 0, 0);
		idle();
		click(dialogView(), forum.getString(R.string.forum_title_general_talk) + " (0)");
		assertEquals(MainActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());
	}
}
