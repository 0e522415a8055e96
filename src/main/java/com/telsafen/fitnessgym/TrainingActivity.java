/*
 * Runs one workout session. It loads the saved application model, shows up to five per-set
 * repetition targets, highlights the set in progress and steps through the sets as the user taps
 * done, with a rest countdown dialog between sets. After the last set, a locked sliding drawer
 * shows the easy, right and hard rating buttons. The chosen rating is stored on the last exercise
 * set, generateNewExerciseSet builds the next session's targets from it (bounded by
 * adjustWorkout), and the model is saved before the activity finishes with RESULT_OK. While the
 * activity is resumed, a Timer refreshes the ad banner every minute.
 */
package com.telsafen.fitnessgym;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.telsafen.fitnessgym.model.ApplicationModel;
import com.telsafen.fitnessgym.model.ExerciseModel;
import com.telsafen.fitnessgym.model.ExerciseSetModel;
import com.telsafen.fitnessgym.utils.Logcat;
import com.telsafen.fitnessgym.utils.UsageTracker;
import com.telsafen.fitnessgym.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class TrainingActivity extends BaseActivity
{
	private static final String TAG = "TrainingActivity";
	
	/**
	 * Rest durations in milliseconds for CountDownTimer. The extra 1000 ms makes the seconds shown
	 * by integer division in showRestingDialog start near 60 or 75 rather than one less.
	 */
	public static final int SECONDS_TIMER_60 = 61000; 
	public static final int SECONDS_TIMER_75 = 76000;
	
	private ApplicationModel mAppModel;
	
	private Button mCounterText;
	private TextView mExercise1;
	private TextView mExercise2;
	private TextView mExercise3;
	private TextView mExercise4;
	private TextView mExercise5;
	private TextView mExerciseTotal;
	private Button  mBtnDone;
	
	/**
	 * 1-based index of the set in progress. onDone compares it with mTotalSets, which
	 * initialiseView sets to the number of targets in the last stored set.
	 */
	private int mCurrentSet = 1;
	private int mTotalSets = 0;
	/**
	 * Scratch targets written by generateNewExerciseSet and clamped in place by adjustWorkout
	 * before being copied into a new ExerciseSetModel.
	 */
	private int set1 = 0,set2 = 0, set3 = 0,set4 = 0, set5 = 0;
	/**
	 * Baseline effort from the saved model. The first two sessions derive their targets from about
	 * half of it.
	 */
	private int initialEffort;
	
	private ExerciseModel mExerciseModel;

	private SlidingDrawer mDrawer;
	
	private LinearLayout mParentAdView;
	private Timer autoUpdate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		disableTitleBar();
		// Keeps the display awake through sets and rest countdowns, since the user may not touch
		// the screen for a minute or more.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setContentView(R.layout.training);
		
		mAppModel = getSavedApplicationModel(this);
		mExerciseModel = mAppModel.getExerciseModel();
		initialEffort = mAppModel.getInitialEffort();
		mDrawer = (SlidingDrawer)findViewById(R.id.sliding_drawer);
		TextView title = (TextView)findViewById(R.id.training_title);
		title.setTypeface(getTypeface());

		mCounterText = (Button)findViewById(R.id.btn_training_counter);
		TextView exerciseTitle = (TextView)findViewById(R.id.exercise_table_set);
		exerciseTitle.setText(getString(R.string.set_exercise_number_today));
		mExercise1 = (TextView)findViewById(R.id.exercise_set1);
		mExercise2 = (TextView)findViewById(R.id.exercise_set2);
		mExercise3 = (TextView)findViewById(R.id.exercise_set3);
		mExercise4 = (TextView)findViewById(R.id.exercise_set4);
		mExercise5 = (TextView)findViewById(R.id.exercise_set5);
		mExerciseTotal = (TextView)findViewById(R.id.exercise_set_total);
		mBtnDone = (Button)findViewById(R.id.btn_done);
		mParentAdView = (LinearLayout)this.findViewById(R.id.ad_layout);
		
		// initialiseView writes into the label fields and mCounterText, so it must run after they
		// are looked up and after mExerciseModel is loaded.
		initialiseView();
	    	    
		mBtnDone.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onDone();
			}
		});
		
		// Each rating handler follows the same order: record the difficulty on the last set, build
		// and save the next session, return RESULT_OK, then finish.
		Button buttonEasy = (Button)findViewById(R.id.btn_easy);
		Button buttonRight = (Button)findViewById(R.id.btn_right);
		Button buttonHard = (Button)findViewById(R.id.btn_hard);
		
		buttonEasy.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// The difficulty is read back through wasEasy and wasHard when the next session is
				// generated, so the rating must be set before generateNewExerciseSet runs.
				mExerciseModel.getLastExerciseSet().setDifficulty(ExerciseSetModel.DIFFICULTY_EASY);
				generateNewExerciseSet();
				setResult(RESULT_OK);
				finish();
			}
		});
		
		buttonRight.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				mExerciseModel.getLastExerciseSet().setDifficulty(ExerciseSetModel.DIFFICULTY_RIGHT);
				generateNewExerciseSet();
				setResult(RESULT_OK);
				finish();
			}
		});
		
		buttonHard.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				mExerciseModel.getLastExerciseSet().setDifficulty(ExerciseSetModel.DIFFICULTY_HARD);
				generateNewExerciseSet();
				setResult(RESULT_OK);
				finish();
			}
		});
		
		UsageTracker.getInstance(this).trackPageView("TrainingActivity");
	}
	
	@Override
    public void onResume()
    {
        super.onResume();
        
        // A new Timer is created on every resume because onPause cancels the previous one, and a
        // cancelled Timer cannot be scheduled again. The zero delay adds the banner at once. The
        // task runs on the Timer's own thread, so the view work is posted with runOnUiThread.
        autoUpdate = new Timer();
        autoUpdate.schedule(new TimerTask() {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable() {
                    public void run() {
                    	Logcat.LogError(TAG,"Timer running");	
                    	addAppAdBanner(mParentAdView,mAppModel.isUserPremium(),false);
                    }
                });
            }
        }, 0, Utils.MINUTE_MILLIS); // updates each 60 secs
    }
	
	@Override
    protected void onPause()
	{
        super.onPause();
        
        // Cancelling stops banner refreshes while the activity is paused. onResume starts a new
        // timer.
        if(autoUpdate != null)
        	autoUpdate.cancel();
    }
	
	private void initialiseView()
	{
		// First session: four targets are built from initialEffort and stored as session 1.
		// Example: effort 10 gives 5,4,6,5. Situps or squats add one to each, giving 6,5,7,6.
		// Squats then add one more to each target still below 10, giving 7,6,8,7. With effort 2,
		// the results 1,0,2,1 are raised to a floor of 1.
		if(!mExerciseModel.hasStartedTraining())
		{
			ExerciseSetModel setModel = new ExerciseSetModel();
			
			int firstSet = initialEffort/2;
			int secondSet = initialEffort/2-1;
			int thirdSet = initialEffort/2+1;
			int fourthSet = initialEffort/2;	
			
			if(firstSet <= 1) firstSet = 1;
			if(secondSet <= 1) secondSet = 1;
			if(thirdSet <= 1) thirdSet = 1;
			if(fourthSet <= 1) fourthSet = 1;
			if(set5 <= 1) set5 = 1;
			
			if(isAppSitups(this) || isAppSquats(this)) {
				firstSet++; secondSet++; thirdSet++; fourthSet++;
			}
			
			if(isAppSquats(this)) {
				if(firstSet < initialEffort) firstSet++;
				if(secondSet < initialEffort) secondSet++;
				if(thirdSet < initialEffort) thirdSet++;
				if(fourthSet < initialEffort) fourthSet++;
			}
			
			setModel.addExercise(firstSet);
			setModel.addExercise(secondSet);
			setModel.addExercise(thirdSet);
			setModel.addExercise(fourthSet);
			mExerciseModel.addExerciseSet(1,setModel);
			
			// Saved at once so the new first session persists even if the user leaves before
			// rating it.
			saveApplicationModel(this,mAppModel);
		}
		
		ExerciseSetModel model = mExerciseModel.getLastExerciseSet();
		// Shows the last set's targets in the five labels by position. Entries past index 4 have
		// no label.
		for(int i = 0; i < model.getExerciseList().size();i++)
		{
			switch (i)
			{
				case 0:
					mExercise1.setText(""+String.valueOf(model.getExerciseList().get(i)));
					break;
				case 1:
					mExercise2.setText(""+String.valueOf(model.getExerciseList().get(i)));
					break;
				case 2:
					mExercise3.setText(""+String.valueOf(model.getExerciseList().get(i)));
					break;
				case 3:
					mExercise4.setText(""+String.valueOf(model.getExerciseList().get(i)));
					break;
				case 4:
					mExercise5.setText(""+String.valueOf(model.getExerciseList().get(i)));
					break;
			}
		}
		
		// This is 4 for the first session and 5 for generated ones. onDone uses it to decide when
		// to open the rating drawer.
		mTotalSets = model.getExerciseList().size();
		mExerciseTotal.setText(""+model.getTotalExercise());
		
		updateCurrentSet();
	}
	
	private void updateCurrentSet()
	{
		// Each label's plain text is re-parsed to drop the bold applied for the previous set. The
		// current label is then bolded, the one before it struck through, and its number copied
		// onto the counter button. Strike-through flags are only ever OR'ed in, so finished sets
		// stay crossed out.
		mExercise1.setText(Html.fromHtml(mExercise1.getText().toString()));
		mExercise2.setText(Html.fromHtml(mExercise2.getText().toString()));
		mExercise3.setText(Html.fromHtml(mExercise3.getText().toString()));
		mExercise4.setText(Html.fromHtml(mExercise4.getText().toString()));
		mExercise5.setText(Html.fromHtml(mExercise5.getText().toString()));		
		switch(mCurrentSet)
		{
			case 1:
				mExercise1.setText(Html.fromHtml("<b>"+mExercise1.getText().toString()+"<b/>"));
				mCounterText.setText(mExercise1.getText().toString());
				break;
			case 2:
				mExercise2.setText(Html.fromHtml("<b>"+mExercise2.getText().toString()+"<b/>"));
				mExercise1.setPaintFlags(mExercise1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				mCounterText.setText(mExercise2.getText().toString());
				break;
			case 3:
				mExercise3.setText(Html.fromHtml("<b>"+mExercise3.getText().toString()+"<b/>"));
				mExercise2.setPaintFlags(mExercise2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				mCounterText.setText(mExercise3.getText().toString());
				break;
			case 4:
				mExercise4.setText(Html.fromHtml("<b>"+mExercise4.getText().toString()+"<b/>"));
				mExercise3.setPaintFlags(mExercise3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				mCounterText.setText(mExercise4.getText().toString());
				break;
			case 5:
				mExercise5.setText(Html.fromHtml("<b>"+mExercise5.getText().toString()+"<b/>"));
				mExercise4.setPaintFlags(mExercise4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				mCounterText.setText(mExercise5.getText().toString());
				break;
		}	
	}
	
	private void onDone()
	{
		// On the final set, the drawer is shown, opened and locked so it stays open for a rating.
		// Otherwise the next set is highlighted and the rest dialog starts.
		if(mCurrentSet >= mTotalSets)
		{
			mDrawer.setVisibility(View.VISIBLE);
			mDrawer.animateOpen();
			mDrawer.lock();
		}
		else
		{
			mCurrentSet++;
			updateCurrentSet();
			
			showRestingDialog();
		}
	}
	
	private void generateNewExerciseSet()
	{
		// sessionTraining is the number of stored sessions, and the new set is stored as
		// sessionTraining+1. An easy rating adds 1 to every target, a hard rating subtracts 2, and
		// a right rating leaves them unchanged.
		int sessionTraining = mExerciseModel.getTotalSets();
		ExerciseSetModel model = mExerciseModel.getLastExerciseSet();
	    Logcat.LogError(TAG,"generateNewExerciseSet "+sessionTraining);
	    
	    int difficultyLevel = 0;
	    if(model.wasEasy()) {
	    	difficultyLevel = 1;
	    } 
	    else if(model.wasHard()) {
	    	difficultyLevel = -2;
	    }
	    
	    Logcat.LogError(TAG,"Difficulty Factor: "+difficultyLevel);
	    
		set1 = 0; set2 = 0; set3 = 0; set4 = 0; set5 = 0;
		// After the first session, targets come from initialEffort again. Example: effort 10 gives
		// 5,5,6,4,4, so this session adds a fifth set.
		if(sessionTraining == 1)
		{
			set1 = (initialEffort/2);
			set2 = (initialEffort/2-1)+1;
			set3 = (initialEffort/2+1);
			set4 = (initialEffort/2-1);
			set5 = (initialEffort/2-1);
		}
		else
		{
			// Later sessions add one to each previous target, then apply the modulo rules to the
			// session count. The %3 rule is checked on its own, while the %4, %5, %7 and %9 rules
			// form a chain where only the first match applies. Example: session 12 lowers set2 by
			// 1 and raises set3 by 1.
			int lastSet1 = model.getSet1();
			int lastSet2 = model.getSet2();
			int lastSet3 = model.getSet3();
			int lastSet4 = model.getSet4();
			int lastSet5 = model.getSet5();
			set1 = lastSet1 + 1;
			set2 = lastSet2 + 1;
			set3 = lastSet3 + 1;
			set4 = lastSet4 + 1;
			set5 = lastSet5 + 1;
			
			//RULES
			if((sessionTraining % 3) == 0) set2--;
			if((sessionTraining % 4) == 0) set3++;
			else if((sessionTraining % 5) == 0) {set1--;set3--; if(set5 >= set4) set5--;}
			else if((sessionTraining % 7) == 0) {set3++;set4++;set5--;if(set5+2 <= set4) set5++;}
			else if((sessionTraining % 9) == 0) {set2++;}
		}
		
		Logcat.LogError(TAG,"Next Set: "+set1 +", "+set2 +", "+set3 +", "+set4+", "+set5);
		
		//Adding the factor
		set1 += difficultyLevel;
		set2 += difficultyLevel;
		set3 += difficultyLevel;
		set4 += difficultyLevel;
		set5 += difficultyLevel;
		
		// Situps and squats each add one more per set unless the rating was hard, which gives -2.
		if(isAppSitups(this) && difficultyLevel >= 0)
			{ set1++; set2++; set3++;set4++;set5++; }
		if(isAppSquats(this) && difficultyLevel >= 0)
			{ set1++; set2++; set3++;set4++;set5++; }
		
		// adjustWorkout runs after every increment, so its lowering and floor of 1 are the last
		// changes before the targets are stored.
		adjustWorkout();
		
		Logcat.LogError(TAG,"Set after adjustment: "+set1 +", "+set2 +", "+set3 +", "+set4+", "+set5);
		
		ExerciseSetModel setModel = new ExerciseSetModel();
		setModel.addExercise(set1);
		setModel.addExercise(set2);
		setModel.addExercise(set3);
		setModel.addExercise(set4);
		setModel.addExercise(set5);
		Logcat.LogError(TAG,"Next Set: "+set1 +", "+set2 +", "+set3 +", "+set4+", "+set5);
		mExerciseModel.addExerciseSet(sessionTraining+1,setModel);
		
		saveApplicationModel(this,mAppModel);
	}
	
	private void adjustWorkout()
	{
		// Finds the smallest of the five targets. The else-if skips the minimum check only for
		// values that just raised the maximum, and those cannot be below the minimum.
		int set[] = new int[] { set1, set2, set3, set4, set5};
		int smallNumber = set[0];
		int largestNumber = set[0];
		
        for (int loop= 1; loop < set.length; loop++)
        {
            if (set[loop] > largestNumber) {
            	largestNumber = set[loop];
            }
            else if (set[loop] < smallNumber) {
            	smallNumber = set[loop];
            }
        }
        
        // Allowed spread above the smallest target: 2 by default, 3 for situps, 4 for squats.
        // Example with diff 2 and targets 5,6,9,4,4: the smallest is 4, and only set3 exceeds it
        // by more than 2, so set3 is lowered by 1 to give 5,6,8,4,4. The other sets would be
        // lowered by 2.
        int diff = 2;
        if(isAppSitups(this))
        	diff = 3;
        else if(isAppSquats(this)) 
        	diff = 4;
        
        if((set1-diff) > smallNumber) { set1-=2;}
        if((set2-diff) > smallNumber) { set2-=2;}
        if((set3-diff) > smallNumber) { set3-=1;}
        if((set4-diff) > smallNumber) { set4-=2;}
        if((set5-diff) > smallNumber) { set5-=2;}
        
        // Keeps every target at least 1, even after a hard rating subtracts 2.
        if(set1 <= 1) {set1= 1;}
        if(set2 <= 1) {set2 = 1;}
        if(set3 <= 1) {set3 = 1;}
		if(set4 <= 1) {set4 = 1;}
		if(set5 <= 1) {set5 = 1;}
		
        Logcat.LogError(TAG,"Adjust workout: "+set1 +", "+set2 +", "+set3 +", "+set4+", "+set5);
    }

	@Override
	public void onBackPressed()
	{
		// Back presses are ignored while the drawer is open, so the user must pick a rating.
		if(!mDrawer.isOpened())
		{
			// Leaving after the first set needs confirmation; DIALOG_EXIT_TRAINING is handled in
			// onDialogYesPressed.
			if(mCurrentSet > 1)
				showYesNoDialog(DIALOG_EXIT_TRAINING,getString(R.string.exit_exercise_training),
						getString(R.string.exit_exercise_training_confirmation),getString(R.string.yes),getString(R.string.cancel));
			else
				finish();
		}
	}
	
	@Override
	protected void onDialogYesPressed(int dialogId)
	{
		if(dialogId == DIALOG_EXIT_TRAINING) {
			finish();
		}
	}
	
	private void showRestingDialog() 
	{
		// The dialog counts down once per second on restCounterText and closes itself when the
		// countdown finishes. Continue closes it early.
		final Dialog dialog = new Dialog(this,R.style.Theme_CustomDialogTheme);
		dialog.setContentView(R.layout.training_rest);
		
		final Button restCounterText = (Button)dialog.findViewById(R.id.btn_resting_counter);

		Button btnContinue = (Button)dialog.findViewById(R.id.btn_continue);
		btnContinue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		restCounterText.setText("");
		int timeToRest = SECONDS_TIMER_60;
		// The longer 75-second rest applies while only one session is stored, which means during
		// the first session.
		if(mExerciseModel.getTotalSets() == 1)
			timeToRest = SECONDS_TIMER_75;
		
		new CountDownTimer(timeToRest, 1000) 
		{
		     public void onTick(long millisUntilFinished) {
		    	 restCounterText.setText(""+millisUntilFinished / 1000);
		     }

		     public void onFinish() {
		    	 restCounterText.setText("0");
		    	 dialog.dismiss();
		     }
		  }.start();
		
		dialog.show();
	}
}
