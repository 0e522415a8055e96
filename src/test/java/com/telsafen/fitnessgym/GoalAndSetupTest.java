/*
 * Exercises the goal screen and the initial setup screen by typing into their boxes and pressing
 * their buttons. Each test then reads the toast shown, whether the screen is finishing, the next
 * started activity and the model saved through BaseActivity. Valid input is expected to be saved
 * and to close the screen. Empty, negative and non-numeric input is expected to leave the screen
 * open and the saved model unchanged.
 */
package com.telsafen.fitnessgym;

import static com.telsafen.fitnessgym.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telsafen.fitnessgym.model.ApplicationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoalAndSetupTest {

	private static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(app(), cls)).setup().get();
	}

	/** Types the input and presses the screen's button; answers the toast shown, if any. */
	private static String enter(Activity screen, int boxId, int buttonId, String input) {
		// Clearing the recorded toasts first means a null result shows that this press showed no
		// toast, instead of reading one left from an earlier press.
		ShadowToast.reset();
		((EditText) screen.findViewById(boxId)).setText(input);
		screen.findViewById(buttonId).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aValidGoalIsSavedAndShownNextTime() {
		GoalActivity goal = start(GoalActivity.class);
		assertEquals("-", ((TextView) goal.findViewById(R.id.goal_text_current)).getText().toString());
		// The input has spaces on both sides, so the screen is expected to trim it before parsing
		// and save the goal 50.
		assertEquals(goal.getString(R.string.goal_new_set), enter(goal, R.id.goal_box, R.id.btn_set_goal, " 50 "));
		assertTrue(goal.isFinishing());
		assertEquals(50, BaseActivity.getSavedApplicationModel(goal).getGoal());

		goal = start(GoalActivity.class);
		assertEquals(goal.getString(R.string.set_goal_current) + " 50 " + goal.getString(R.string.push_ups_lc),
				((TextView) goal.findViewById(R.id.goal_text_current)).getText().toString());
	}

	@Test
	public void invalidGoalsAreRefusedWithTheirMessage() {
		GoalActivity goal = start(GoalActivity.class);
		assertEquals(goal.getString(R.string.input_error), enter(goal, R.id.goal_box, R.id.btn_set_goal, "   "));
		assertEquals(goal.getString(R.string.input_number_error), enter(goal, R.id.goal_box, R.id.btn_set_goal, "-5"));
		// Non-numeric text shows no toast. Instead the box is expected to carry an animation,
		// which the next line checks.
		assertNull(enter(goal, R.id.goal_box, R.id.btn_set_goal, "ten"));
		assertNotNull(goal.findViewById(R.id.goal_box).getAnimation());
		assertFalse(goal.isFinishing());
		// The saved goal is still 0 after all three refused inputs.
		assertEquals(0, BaseActivity.getSavedApplicationModel(goal).getGoal());
	}

	@Test
	public void initialSetupSavesEffortAndGenderAndOpensTraining() {
		InitialSetupActivity setup = start(InitialSetupActivity.class);
		Spinner gender = (Spinner) setup.findViewById(R.id.gender_spinner);
		assertEquals(2, gender.getCount());
		// GENDER_FEMALE is used as a spinner position here, so its value must be a valid index
		// into the spinner's two entries.
		gender.setSelection(ApplicationModel.GENDER_FEMALE);
		enter(setup, R.id.initial_setup_box, R.id.btn_done, "12");

		ApplicationModel model = BaseActivity.getSavedApplicationModel(setup);
		assertEquals(12, model.getInitialEffort());
		assertEquals(ApplicationModel.GENDER_FEMALE, model.getGender());
		// Setup hands over to training with a plain start, which the test reads from the shadow's
		// record of started activities.
		assertEquals(TrainingActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void initialSetupRefusesInvalidEfforts() {
		InitialSetupActivity setup = start(InitialSetupActivity.class);
		assertEquals(setup.getString(R.string.input_error), enter(setup, R.id.initial_setup_box, R.id.btn_done, ""));
		assertEquals(setup.getString(R.string.input_number_error), enter(setup, R.id.initial_setup_box, R.id.btn_done, "-1"));
		// A number followed by a letter is refused the same way as plain text, with no toast.
		assertNull(enter(setup, R.id.initial_setup_box, R.id.btn_done, "1x"));
		assertFalse(setup.isFinishing());
		assertNull(shadowOf(setup).getNextStartedActivity());
		// hasInitialEffort stays false, so none of the three inputs reached the saved model.
		assertFalse(BaseActivity.getSavedApplicationModel(setup).hasInitialEffort());
	}
}
