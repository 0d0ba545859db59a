package com.brisalia.robotrun;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisalia.robotrun.view.ViewAbout;

/**
 * Class that takes care of the "about" fragments.
 * Shows the tutorial description, the tutorial, the description of the app, and the version and authors.
 * 
 *
 */
public class FragmentAbout extends FragmentContent {
	/**
	 * Helper attribute that holds the current part of the about the app that is shown
	 */
	private int state;
	/**
	 * View containing the prompts
	 */
	private ViewAbout contentView;
	
	/**
	 * Constructs a new about fragment with the default options.
	 * <br>Fragment name is "About".
	 * 
	 */
	public FragmentAbout() {
		super();
		// Starts at step 0. Steps run from 0 to 3: tutorial description, tutorial image, app
		// description, then version and authors.
		this.state=0;
		//Sets the fragment name
		setFragmentName("About");		
	}
	
	/**
	 * Refreshes the fragment
	 */
	@Override
	public void refreshFragment() {
		//Calls the initComponents function
		initComponents();
		
	}
	
	/**
	 * Converts from dp to pixels
	 */
	protected int fromDptoPx(int dp){
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 15 dp at density 1.5 gives
		// 22.5 + 0.5 = 23.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Initialize the components of the fragment.
	 */
	private void initComponents(){
		//Removes all of the current views
		removeAllViews();
		//Sets the name drawable
		setNameDrawable(R.drawable.header_info);
		
		//Creates the new ViewAbout
		contentView = new ViewAbout(getContext());
		//Adds the content view
		addView(contentView);
		//On the state=0, the tutorial description is shown
		if(state==0){
			//Creates a TextView that will hold the tutorial description
			TextView textView = new TextView(contentView.getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
			
			// Width is frame_min_width less 20 dp. The content of every step uses this same width.
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					(int)contentView.getContext().getResources().getDimension(R.dimen.frame_min_width)-fromDptoPx(20),
			      LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in raw pixels, so this 20 is not scaled by density like the width above.
			textParams.bottomMargin=20;
			textView.setLayoutParams(textParams);
			textView.setTextColor(contentView.getContext().getResources().getColor(android.R.color.white));
			textView.setText(ctx.getResources().getString(R.string.tutorDescription));
			//Sets the content view
			contentView.setContent(textView);
			
			//Sets the negative button (Cancel)
			contentView.setNegativeButtonText(ctx.getResources().getString(R.string.cancel));
			//Sets the on click for the negative button
			contentView.setIOnNegativeButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//Exits this fragment
					getActivity().onBackPressed();
				}
			});
			//Sets the positive button
			contentView.setIOnPositiveButtonListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Each step change rebuilds the screen. Only one state block runs per call,
					// because state changes only in click handlers, after initComponents has
					// returned.
					state++;
					// initComponents clears the container first, so the new step replaces the old
					// content instead of being added below it.
					initComponents();
				}
			});
		}
		//Second state
		if(state==1){
			//Creates the imageview that will hold the tutorial image
			ImageView imageView = new ImageView(contentView.getContext());
			
			imageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.tutorial_selector));
			
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					(int)contentView.getContext().getResources().getDimension(R.dimen.frame_min_width)-fromDptoPx(20),
			      LinearLayout.LayoutParams.WRAP_CONTENT);
			
			imageParams.bottomMargin=20;
			imageParams.weight=0;
			imageParams.gravity=Gravity.CENTER;
			// With adjusted bounds and CENTER_INSIDE, the image keeps its aspect ratio while being
			// shrunk to fit the given width.
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			//Sets the on click behavior
			imageView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Opens the full tutorial. state stays at 1 and onStart rebuilds from the
					// current state, so coming back shows this same step.
					Intent intent = new Intent(getContext(),com.brisalia.robotrun.ActivityTutorial.class);
					startActivity(intent);					
				}
			});
			//Sets the parameters that we specified
			imageView.setLayoutParams(imageParams);
			//And finally sets the content of the viewabout
			contentView.setContent(imageView);
			
			//Sets the text of the negative button
			contentView.setNegativeButtonText(ctx.getResources().getString(R.string.back));
			//When the button is pressed...
			contentView.setIOnNegativeButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//...goes back to the first state
					state--;
					initComponents();
				}
			});
			//Sets the positive button behavior
			contentView.setIOnPositiveButtonListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					//...goes to the next state
					state++;
					initComponents();
				}
			});
		}
		//Third state
		if(state==2){
			//Creates the textView that will hold the text
			TextView textView = new TextView(contentView.getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
			
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					(int)contentView.getContext().getResources().getDimension(R.dimen.frame_min_width)-fromDptoPx(20),
			      LinearLayout.LayoutParams.WRAP_CONTENT);
			
			textParams.bottomMargin=20;
			textView.setLayoutParams(textParams);
			textView.setTextColor(contentView.getContext().getResources().getColor(android.R.color.white));
			//Sets the text to the app description
			textView.setText(ctx.getResources().getString(R.string.appDescription));
			//Sets the content
			contentView.setContent(textView);
			//Sets the behavior for the negative button
			contentView.setIOnNegativeButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//Obviously goes to the previous state
					state--;
					initComponents();
				}
			});
			//Sets the behavior for the positive button
			contentView.setIOnPositiveButtonListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					//Goes to the next step
					state++;
					initComponents();
				}
			});
		}
		//Fourth step. Shows the version and the authors of the app
		if(state==3){
			TextView textView = new TextView(contentView.getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
			
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					(int)contentView.getContext().getResources().getDimension(R.dimen.frame_min_width)-fromDptoPx(20),
			      LinearLayout.LayoutParams.WRAP_CONTENT);
			
			textView.setLayoutParams(textParams);
			// If the package lookup fails, only the createdBy text is shown, without a version.
			try {
				PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
				//Adds version number to the text
				textView.setText(
						ctx.getResources().getString(R.string.appVersion)
						+" "+pInfo.versionName+ctx.getResources().getString(R.string.createdBy));
			} catch (PackageManager.NameNotFoundException e) {
				//Or say: "created by"
				textView.setText(ctx.getResources().getString(R.string.createdBy));
				e.printStackTrace();
			}
			textView.setTextColor(contentView.getContext().getResources().getColor(android.R.color.white));
			
			
			//Sets the content
			contentView.setContent(textView);
			//Sets the behavior for the negative button
			contentView.setIOnNegativeButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//Obviously goes to the previous state
					state--;
					initComponents();
				}
			});
			//Sets the behavior for the positive button
			contentView.setIOnPositiveButtonListener(new View.OnClickListener() {				
				// The last step leaves the fragment the same way Cancel does on step 0.
				@Override
				public void onClick(View v) {
					//Exits this fragment
					getActivity().onBackPressed();
				}
			});
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onStart() {
		// Must follow super.onStart: FragmentContent.onStart sets up the container and name views
		// that removeAllViews and setNameDrawable use.
		super.onStart();
		//Calls the initComponents function
		initComponents();
	}

}
