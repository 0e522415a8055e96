/*
 * Stand-in for the social service's backend (no such service can be reached here): keeps
 * entities with their stats, shares, comments and the networks signed in to in the app's own
 * SharedPreferences, so a freshly installed app starts with none of them.
 */
package com.socialize;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.socialize.entity.Comment;
import com.socialize.entity.Entity;
import com.socialize.entity.EntityStats;
import com.socialize.entity.Share;
import com.socialize.networks.SocialNetwork;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class SocialStore {

	public static final String VIEWS = "views";
	public static final String SHARES = "shares";
	public static final String COMMENTS = "comments";

	private static final String PREFS = "socialize_social";

	/** The application context of the last call that brought one; calls without a context use it. */
	private static Context sContext;

	private SocialStore() {}

	public static void remember(Context context) {
		sContext = context.getApplicationContext();
	}

	private static SharedPreferences prefs() {
		return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Listeners are called on the main thread, after the caller's own code has returned. */
	public static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static boolean isSignedIn(String network) {
		return sContext != null && prefs().getBoolean("auth:" + network, false);
	}

	public static void signIn(SocialNetwork network) {
		prefs().edit().putBoolean("auth:" + network.name(), true).commit();
	}

	/** An entity exists once something (a view, share or comment) has been recorded for it. */
	public static Entity find(String key) {
		SharedPreferences prefs = prefs();
		if (!prefs.contains("name:" + key)) {
			return null;
		}
		EntityStats stats = new EntityStats(prefs.getInt(VIEWS + ":" + key, 0), 0,
				prefs.getInt(SHARES + ":" + key, 0), prefs.getInt(COMMENTS + ":" + key, 0));
		return Entity.newInstance(key, prefs.getString("name:" + key, key)).withStats(stats);
	}

	public static void count(Entity entity, String stat) {
		SharedPreferences prefs = prefs();
		String key = stat + ":" + entity.getKey();
		prefs.edit().putString("name:" + entity.getKey(), entity.getName())
				.putInt(key, prefs.getInt(key, 0) + 1).commit();
	}

	public static Share share(Entity entity, SocialNetwork... networks) {
		count(entity, SHARES);
		return new Share(entity, networks);
	}

	private static JSONArray storedComments(Entity entity) {
		try {
			return new JSONArray(prefs().getString("text:" + entity.getKey(), "[]"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static List<Comment> comments(Entity entity) {
		List<Comment> comments = new ArrayList<Comment>();
		JSONArray stored = storedComments(entity);
		for (int i = 0; i < stored.length(); i++) {
			comments.add(new Comment(stored.optString(i)));
		}
		return comments;
	}

	public static Comment addComment(Entity entity, String text) {
		JSONArray stored = storedComments(entity).put(text);
		prefs().edit().putString("text:" + entity.getKey(), stored.toString()).commit();
		count(entity, COMMENTS);
		return new Comment(text);
	}
}
