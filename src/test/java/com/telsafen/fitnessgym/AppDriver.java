package com.telsafen.fitnessgym;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.model.ExerciseSetModel;
import com.telsafen.fitnessgym.utils.GlobalListener;
import com.telsafen.fitnessgym.utils.PreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Drives the app as a user would: starts screens with the app's own intents, finds texts. */
public final class AppDriver {

	private AppDriver() {}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The launcher's intent for this app, as the package manager gives it. Drops the premium
	 * listeners that earlier tests' activities left in the process-wide GlobalListener.
	 */
	public static Intent launchIntent() {
		GlobalListener.reset();
		// May be null when the package manager knows no launcher activity for the package.
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	public static ActivityController<MainActivity> startMain(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// setup runs create, start and resume. idle then runs what those steps posted to the main
		// looper, such as dialogs.
		idle();
		return controller;
	}

	/** A returning user: the agreement was accepted and launches were counted before. */
	public static MainActivity startReturning(int launches) {
		PreferencesHelper.setHasAcceptedUserAgreement(app(), true);
		// The given launches are added to whatever count the preferences already hold.
		PreferencesHelper.addLaunchCounter(app(), launches);
		return startMain(launchIntent()).get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for work that a background thread (a java.util.Timer) posts to the main thread. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds. It returns quietly if the condition
		// never holds, so the caller's assertions report the failure.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			// The sleep gives the timer thread time to post before the looper runs.
			Thread.sleep(10);
			idle();
		}
	}

	/** Saves a model with the given initial effort and one session per array, keyed 1..n. */
	public static ApplicationModel saveModel(int initialEffort, int[]... sessions) {
		ApplicationModel model = new ApplicationModel();
		model.setInitialEffort(initialEffort);
		for (int i = 0; i < sessions.length; i++) {
			ExerciseSetModel set = new ExerciseSetModel();
			for (int count : sessions[i]) {
				set.addExercise(count);
			}
			// Session keys start at 1, not 0.
			model.getExerciseModel().addExerciseSet(i + 1, set);
		}
		BaseActivity.saveApplicationModel(app(), model);
		return model;
	}

	/** The first shown view under root whose text is exactly text, or null. */
	public static View findText(View root, String text) {
		// Hidden subtrees are skipped, so a closed menu or a dismissed dialog never matches.
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void click(View root, String text) {
		View view = findText(root, text);
		if (view == null) {
			throw new AssertionError("no shown view with text " + text);
		}
		// Idling runs the work that the click posted before the caller checks anything.
		view.performClick();
		idle();
	}
}
