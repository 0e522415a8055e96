package com.telsafen.fitnessgym;

import static com.telsafen.fitnessgym.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.telsafen.fitnessgym.model.ExerciseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {

	/** Starts the training screen from a plain intent to it and returns it once set up. */
	private static TrainingActivity startTraining() {
		return Robolectric.buildActivity(TrainingActivity.class, new Intent(app(), TrainingActivity.class)).setup().get();
	}

	private static List<Integer> lastSession() {
		ExerciseModel model = BaseActivity.getSavedApplicationModel(app()).getExerciseModel();
		return model.getLastExerciseSet().getExerciseList();
	}

	private static boolean isBold(TextView view) {
		CharSequence text = view.getText();
		return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length > 0
				&& ((Spanned) text).getSpans(0, text.length(), StyleSpan.class)[0].getStyle() == Typeface.BOLD;
	}

	private static String restCountAfterOneSecond() {
		Dialog rest = ShadowDialog.getLatestDialog();
		assertTrue(rest.isShowing());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		return ((TextView) rest.findViewById(R.id.btn_resting_counter)).getText().toString();
	}

	/** Rates the last of the saved sessions and answers the session saved next. */
	private static List<Integer> rate(int buttonId, int initialEffort, int[]... sessions) {
		saveModel(initialEffort, sessions);
		TrainingActivity training = startTraining();
		training.findViewById(buttonId).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(training).getResultCode());
		assertTrue(training.isFinishing());
		assertEquals(sessions.length + 1, BaseActivity.getSavedApplicationModel(app()).getExerciseModel().getTotalSets());
		return lastSession();
	}

	@Test
	public void aFirstSessionIsBuiltTrainedSetBySetAndRated() {
		saveModel(10);
		TrainingActivity training = startTraining();
		assertEquals(Arrays.asList(7, 6, 8, 7), lastSession());
		TextView set1 = (TextView) training.findViewById(R.id.exercise_set1);
		TextView set2 = (TextView) training.findViewById(R.id.exercise_set2);
		TextView counter = (TextView) training.findViewById(R.id.btn_training_counter);
		assertTrue(isBold(set1));
		assertEquals("7", counter.getText().toString());
		assertEquals("28", ((TextView) training.findViewById(R.id.exercise_set_total)).getText().toString());

		training.findViewById(R.id.btn_done).performClick();
		assertTrue(isBold(set2));
		assertFalse(isBold(set1));
		assertEquals("6", counter.getText().toString());
		assertEquals("75", restCountAfterOneSecond());
		Dialog rest = ShadowDialog.getLatestDialog();
		rest.findViewById(R.id.btn_continue).performClick();
		assertFalse(rest.isShowing());

		training.findViewById(R.id.btn_done).performClick();
		training.findViewById(R.id.btn_done).performClick();
		training.findViewById(R.id.btn_done).performClick();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		SlidingDrawer drawer = (SlidingDrawer) training.findViewById(R.id.sliding_drawer);
		assertTrue(drawer.isShown());
		assertTrue(drawer.isOpened());

		training.findViewById(R.id.btn_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(training).getResultCode());
		assertTrue(training.isFinishing());
		assertEquals(Arrays.asList(6, 6, 7, 5, 5), lastSession());
	}

	@Test
	public void laterSessionsRestSixtySeconds() {
		saveModel(10, new int[] {7, 6, 8, 7}, new int[] {6, 6, 7, 5, 5});
		TrainingActivity training = startTraining();
		training.findViewById(R.id.btn_done).performClick();
		assertEquals("60", restCountAfterOneSecond());
	}

	@Test
	public void backAfterTheFirstSetAsksToConfirm() {
		saveModel(10);
		TrainingActivity training = startTraining();
		training.onBackPressed();
		assertTrue(training.isFinishing());

		training = startTraining();
		training.findViewById(R.id.btn_done).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		training.onBackPressed();
		assertFalse(training.isFinishing());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(training.getString(R.string.exit_exercise_training_confirmation), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(training.isFinishing());
	}

	@Test
	public void theNextSessionFollowsTheRating() {
		int[] first = {7, 6, 8, 7};
		// After the first session the counts restart from the initial effort: 5, 5, 6, 4, 4.
		assertEquals(Arrays.asList(7, 7, 8, 6, 6), rate(R.id.btn_easy, 10, first));
		assertEquals(Arrays.asList(3, 3, 4, 2, 2), rate(R.id.btn_hard, 10, first));
		// Third session: every set grows by one, the third session's second set one less.
		int[] ten = {10, 10, 10, 10, 10};
		assertEquals(Arrays.asList(12, 11, 12, 12, 12), rate(R.id.btn_right, 10, first, ten, ten));
		// Fifth session: sets one, three and five one less.
		assertEquals(Arrays.asList(11, 12, 11, 12, 11), rate(R.id.btn_right, 10, first, ten, ten, ten, ten));
	}

	@Test
	public void theNextSessionIsEvenedOutAndNeverBelowOne() {
		assertEquals(Arrays.asList(1, 1, 1, 1, 1), rate(R.id.btn_hard, 1, new int[] {1, 1, 1, 1}));
		// A set more than four over the smallest is pulled back by two.
		assertEquals(Arrays.asList(7, 20, 7, 7, 7), rate(R.id.btn_right, 10, new int[] {7, 6, 8, 7}, new int[] {5, 20, 5, 5, 5}));
	}
}
