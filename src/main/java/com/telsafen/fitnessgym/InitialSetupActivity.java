/*
 * Collects an initial effort count and a gender on first setup, saves them in the application
 * model, then moves on to TrainingActivity. onCreate preselects the spinner from the stored
 * gender. onDone checks the number first and the spinner second. Only when both pass does it save
 * the model, open training and finish; each failure shakes the view that caused it.
 */
package com.telsafen.fitnessgym;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.fitnessgym.utils.UsageTracker;

public class InitialSetupActivity extends BaseActivity {
	private static final String TAG = "InitialSetupActivity";
	private EditText mInputEdittext;
	private Button mBtnDone;
	private Spinner mGenderSpinner;
	private ApplicationModel mAppModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableTitleBar();
		setContentView(R.layout.initial_setup);

		mAppModel = getSavedApplicationModel(this);

		mInputEdittext = (EditText) findViewById(R.id.initial_setup_box);
		mBtnDone = (Button) findViewById(R.id.btn_done);
		mGenderSpinner = (Spinner) findViewById(R.id.gender_spinner);

		// Gender is stored as a spinner position, so the stored value must be a valid index into
		// the spinner's items.
		mGenderSpinner.setSelection(mAppModel.getGender());

		mBtnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDone();
			}
		});

		UsageTracker.getInstance(this).trackPageView("InitialSetupActivity");
	}

	private void onDone() {
		String effortNeeded = mInputEdittext.getText().toString().trim();

		if (effortNeeded.length() == 0) {
			shakeView(mInputEdittext);
			showToastMessage(getString(R.string.input_error), Toast.LENGTH_SHORT);
		} else {
			try {
				int effort = Integer.parseInt(effortNeeded);

				if (effort >= 0) {
					// Effort is set on the in-memory model before the gender check, but it is only
					// persisted if the save below runs.
					mAppModel.setInitialEffort(effort);

					int genderSelection = mGenderSpinner.getSelectedItemPosition();

					// getSelectedItemPosition returns -1 when nothing is selected, so this rejects
					// an empty spinner.
					if (genderSelection >= 0) {
						mAppModel.setGender(genderSelection);
						Logcat.Log(TAG, "gender: " + genderSelection + ", effort: " + effort);
						saveApplicationModel(this, mAppModel);
						showActivity(TrainingActivity.class, null);
						// Finishing removes setup from the back stack, so Back from training does
						// not return here.
						finish();
					} else {
						shakeView(mGenderSpinner);
						showToastMessage(getString(R.string.input_error), Toast.LENGTH_SHORT);
					}

				} else {
					shakeView(mInputEdittext);
					showToastMessage(getString(R.string.input_number_error), Toast.LENGTH_SHORT);
				}
			} catch (NumberFormatException nfe) {
				// A parse failure, including int overflow, only shakes the field and shows no
				// toast.
				shakeView(mInputEdittext);
			}
		}
	}
}
