/*
 * Lets the user set a numeric goal that is kept in the saved application model. onCreate loads the
 * model, shows the current goal, and wires the button to onSetGoal. onSetGoal checks the typed
 * value, writes it into the same model instance through saveApplicationModel, and closes the
 * screen.
 */
package com.telsafen.fitnessgym;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.fitnessgym.utils.UsageTracker;

public class GoalActivity extends BaseActivity {
	private static final String TAG = "GoalActivity";
	private ApplicationModel mAppModel;
	private EditText mGoalEdittext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableTitleBar();
		setContentView(R.layout.goal);

		mAppModel = getSavedApplicationModel(this);

		mGoalEdittext = (EditText) findViewById(R.id.goal_box);
		TextView goalCurrentText = (TextView) findViewById(R.id.goal_text_current);

		// A stored goal of 0 counts as unset, so a dash is shown instead of a number.
		if (mAppModel.getGoal() != 0) {
			goalCurrentText.setText(getString(R.string.set_goal_current) + " " + mAppModel.getGoal() + " " + getString(R.string.push_ups_lc));
		} else {
			goalCurrentText.setText("-");
		}

		Button btnSetGoal = (Button) findViewById(R.id.btn_set_goal);
		btnSetGoal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSetGoal();
			}
		});

		UsageTracker.getInstance(this).trackPageView("GoalActivity");
	}

	private void onSetGoal() {
		String target = mGoalEdittext.getText().toString().trim();
		Logcat.Log(TAG, "onSetGoal: " + target);

		if (target.length() == 0) {
			shakeView(mGoalEdittext);
			showToastMessage(getString(R.string.input_error), Toast.LENGTH_SHORT);
		} else {
			try {
				// Non-digit text, or a value beyond int range such as "3000000000", throws
				// NumberFormatException; the catch below only shakes the field and shows no toast.
				int targetVal = Integer.parseInt(target);

				// Zero passes this check and is saved, which the next onCreate displays as a dash.
				if (targetVal >= 0) {
					mAppModel.setGoal(targetVal);
					// The save must come before finish so the new goal outlasts this screen.
					saveApplicationModel(this, mAppModel);
					showToastMessage(getString(R.string.goal_new_set), Toast.LENGTH_SHORT);
					finish();
				} else {
					shakeView(mGoalEdittext);
					showToastMessage(getString(R.string.input_number_error), Toast.LENGTH_SHORT);
				}
			} catch (NumberFormatException nfe) {
				shakeView(mGoalEdittext);
			}
		}
	}
}
