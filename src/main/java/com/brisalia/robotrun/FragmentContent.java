package com.brisalia.robotrun;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;

import com.brisalia.robotrun.view.IViewLinearLayout;

/**
 * This class takes care of the container for the settings, about, etc screens.
 * It contains prompts and a content view inside it.
 * <p>
 * It just manages two options: a linearlayout to add the content view, and a drawable for the name of the fragment.
 * It directly inherits from {@link FragmentParent}.
 * 
 *
 */
public class FragmentContent extends FragmentParent {
	/**
	 * LinearLayout where all the content views are added.
	 */
	private LinearLayout container;
	/**
	 * LinearLayout where the name view of this fragment is.
	 */
	private LinearLayout name;
	
	/**
	 * Constructs a new FragmentContent.
	 * <br>The default fragment name is "FragmentContent"
	 */
	public FragmentContent() {
		// Subclasses inherit this layout, which must contain screen_content_layout and
		// screen_content_name.
		super();
		//Sets the fragment name
		setFragmentName("FragmentContent");
		//Sets the screen resource
		setLayoutResource(R.layout.screen_content);
		//Gives the fragment a menu
		setHasOptionsMenu(true);
	}

	/**
	 * If the fragment is removed from view and put again, refresh the components.
	 */
	@Override
	public void refreshFragment() {
		//Calls the initComponents function
		initComponents();
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}
	
	/**
	 * Inits the components.
	 */
	private void initComponents(){
		
		//Finds the LinearLayout where all the content views will be placed
		container = (LinearLayout)getContentView().findViewById(R.id.screen_content_layout);
		
		//Finds the LinearLayout that holds the name of the fragment
		name = (LinearLayout)getContentView().findViewById(R.id.screen_content_name);
		
	}
	
	/**
	 * Adds the specified ViewLinearLayout to the screen.
	 * @param view
	 * 					View to add the screen.
	 */
	public void addView(IViewLinearLayout view){
		// container and name are set only in onStart, so this and the other view methods must not
		// be called before it.
		container.addView(view.getViewGroup());
	}
	
	/**
	 * Removes all the views on the container
	 */
	public void removeAllViews(){
		container.removeAllViews();
	}
	
	/**
	 * Sets the specified drawable to be shown on the fragment title 
	 * @param drawable
	 * 					Drawable to be set
	 */
	public void setNameDrawable(Drawable drawable){
		name.setBackgroundDrawable(drawable);
	}
	
	/**
	 * Sets the specified drawable to be shown on the fragment title
	 * @param drawableNameResource
	 * 						Int representing the resource id of the drawable or image resource to be set.
	 */
	public void setNameDrawable(int drawableNameResource){
		name.setBackgroundDrawable(this.getResources().getDrawable(drawableNameResource));
	}
	
	@Override
	public void onStart() {
		//Calls the init functions
		initComponents();
		// Runs first, so FragmentParent.onStart and subclass onStart code, which calls this method
		// before its own setup, already see container and name set.
		super.onStart();
	}
}
