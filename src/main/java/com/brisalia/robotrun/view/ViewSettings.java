/*
 * Builds a settings form in code. A table of labelled rows holds the user login button, vibration,
 * tilt control, Wi-Fi auto-connect, a server IP field and kiosk mode, and a bar with cancel and
 * save buttons sits below it. Callers read and write each setting through the IViewSettings
 * getters and setters and attach their own click listeners, so the view keeps no settings logic
 * beyond the sound flag, which it only stores. The IP and kiosk rows start hidden and are revealed
 * by repeated taps on the Wi-Fi label. setDisconnecting runs a timed label change through
 * AsyncWorker.
 */
package com.brisalia.robotrun.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brisalia.robotrun.R;
import com.brisalia.robotrun.controllers.AsyncWorker;
import com.brisalia.robotrun.controllers.ITaskProvider;

public class ViewSettings extends ViewLinearLayoutAncestor implements IViewSettings {
	
	/**
	 * Shows either the login prompt or the current user name, and its text is what getUserName
	 * returns.
	 */
	private Button connectValue;
	private Button negativeButton;
	private Button positiveButton;
	private TableLayout tableLayout;
	private LinearLayout buttonsLayout;
	private EditText ipAddressValue;
	private TextView ipName;
	private CheckBox vibsValue;
	private CheckBox tiltControlValue;
	private CheckBox wifiValue;
	private CheckBox kioskValue;
	private boolean soundEnabled;
	
	public ViewSettings(Context context) {
		super(context);
		
		// The form fills its parent and stacks the settings table above the button bar.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		tableLayout=new TableLayout(context); 
		tableLayout.setPadding(fromDptoPx(5), fromDptoPx(5), fromDptoPx(5), fromDptoPx(5));
		LinearLayout.LayoutParams textLParams=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		// Weight 1 lets the table take all the height the button bar leaves, which pushes the
		// buttons to the bottom.
		textLParams.weight=1;
		textLParams.gravity=Gravity.CENTER;
		tableLayout.setLayoutParams(textLParams);
		addView(tableLayout);

		// One params object is shared by every label and value cell in the rows, and weight 1
		// splits each row's width evenly between its two cells.
		TableRow.LayoutParams textParams=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		textParams.weight=1;
		TextView connectName;

		
		TableRow trConnect=new TableRow(context); 
		trConnect.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		trConnect.setGravity(Gravity.CENTER);
		connectName=new TextView(context); 
		connectName.setLayoutParams(textParams);
		connectName.setGravity(Gravity.LEFT);
		connectName.setTextColor(getResources().getColor(android.R.color.white));
		connectName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		connectName.setText(getContext().getString(R.string.user)+":");
		connectValue=new Button(context);
		connectValue.setText(getContext().getString(R.string.login));
		// The length filter also applies to text set in code, so a user name longer than 14
		// characters passed to setUserName is cut to its first 14.
		InputFilter FilterArray[] = new InputFilter[1];
		int maxLength=14;
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		connectValue.setFilters(FilterArray);
		connectValue.setLayoutParams(textParams);
		trConnect.addView(connectName);
		trConnect.addView(connectValue);
		
		tableLayout.addView(trConnect);
		
		TextView vibsName;

		TableRow trVibs=new TableRow(context); 
		trVibs.setGravity(Gravity.CENTER);
		vibsName=new TextView(context); 
		vibsName.setLayoutParams(textParams);
		vibsName.setGravity(Gravity.LEFT);
		vibsName.setTextColor(getResources().getColor(android.R.color.white));
		vibsName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		vibsName.setText(getContext().getString(R.string.turnOnVibs)+":");
		vibsValue=new CheckBox(context);
		vibsValue.setLayoutParams(textParams);
		vibsValue.setGravity(Gravity.LEFT);
		trVibs.addView(vibsName);
		trVibs.addView(vibsValue);
		
		tableLayout.addView(trVibs);
		
		TableRow trTiltControl=new TableRow(context); 
		trTiltControl.setGravity(Gravity.CENTER);
		// Screen size classes rise from small through normal and large to xlarge, so this test
		// hides the tilt row on large and xlarge screens and keeps it on small and normal ones.
		if((getContext().getResources().getConfiguration().screenLayout 
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			trTiltControl.setVisibility(View.GONE);
		}
		TextView trTiltName;
		trTiltName=new TextView(context); 
		trTiltName.setLayoutParams(textParams);
		trTiltName.setGravity(Gravity.LEFT);
		trTiltName.setTextColor(getResources().getColor(android.R.color.white));
		trTiltName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		trTiltName.setText(getContext().getString(R.string.tiltControl)+":");
		tiltControlValue=new CheckBox(context);
		tiltControlValue.setLayoutParams(textParams);
		tiltControlValue.setGravity(Gravity.LEFT);
		trTiltControl.addView(trTiltName);
		trTiltControl.addView(tiltControlValue);
		
		tableLayout.addView(trTiltControl);
		
		// This row has empty texts and stays GONE, so it takes no space, and nothing in this class
		// makes it visible.
		TableRow emptyRow=new TableRow(context); 
		emptyRow.setGravity(Gravity.CENTER);
		emptyRow.setVisibility(View.GONE);
		TextView trEmptyName;
		trEmptyName=new TextView(context); 
		trEmptyName.setLayoutParams(textParams);
		trEmptyName.setGravity(Gravity.LEFT);
		trEmptyName.setTextColor(getResources().getColor(android.R.color.white));
		trEmptyName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		trEmptyName.setText("");
		TextView trEmptyValue;
		trEmptyValue=new TextView(context); 
		trEmptyValue.setLayoutParams(textParams);
		trEmptyValue.setGravity(Gravity.LEFT);
		trEmptyValue.setTextColor(getResources().getColor(android.R.color.white));
		trEmptyValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		trEmptyValue.setText("");
		emptyRow.addView(trEmptyName);
		emptyRow.addView(trEmptyValue);
		
		tableLayout.addView(emptyRow);
		
		TableRow trWifi=new TableRow(context); 
		trWifi.setGravity(Gravity.CENTER);
		trWifi.setVisibility(View.VISIBLE);
		TextView trWifiName;
		trWifiName=new TextView(context); 
		trWifiName.setLayoutParams(textParams);
		trWifiName.setGravity(Gravity.LEFT);
		trWifiName.setTextColor(getResources().getColor(android.R.color.white));
		trWifiName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		trWifiName.setText(getContext().getString(R.string.wifiAutoConnect)+":");
		wifiValue=new CheckBox(context);
		wifiValue.setLayoutParams(textParams);
		wifiValue.setGravity(Gravity.LEFT);
		trWifi.addView(trWifiName);
		trWifi.addView(wifiValue);
		tableLayout.addView(trWifi);
		
		TableRow trHiddenIPAddress=new TableRow(context); 
		// The kiosk row is created here, before the Wi-Fi label's listener, because that listener
		// captures both rows, even though the kiosk row's cells are added later.
		TableRow trHiddenKiosk=new TableRow(context); 

		trHiddenIPAddress.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		trHiddenIPAddress.setGravity(Gravity.CENTER);

		// INVISIBLE still reserves the row's height, unlike the GONE kiosk row, so the form keeps
		// a gap where the IP field sits.
		trHiddenIPAddress.setVisibility(View.INVISIBLE);

		ipName=new TextView(context); 
		ipName.setLayoutParams(textParams);
		ipName.setGravity(Gravity.LEFT);
		ipName.setTextColor(getResources().getColor(android.R.color.white));
		ipName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		ipName.setText(getContext().getString(R.string.serverIp)+":");
		ipAddressValue=new EditText(context);
		ipAddressValue.setLayoutParams(textParams);
		InputFilter FilterIpArray[] = new InputFilter[1];
		// 15 characters fits a dotted address such as 192.168.100.200. The filter limits only
		// length, not which characters can be typed.
		int maxIpLength=15;
		FilterIpArray[0] = new InputFilter.LengthFilter(maxIpLength);
		ipAddressValue.setFilters(FilterIpArray);
		ipAddressValue.setGravity(Gravity.CENTER);
		// 5 ems sets the field's width as a multiple of the font size.
		ipAddressValue.setEms(5);
		ipAddressValue.setTextColor(getResources().getColor(android.R.color.black));
		ipAddressValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		
		trHiddenIPAddress.addView(ipName);
		trHiddenIPAddress.addView(ipAddressValue);
		
		tableLayout.addView(trHiddenIPAddress);

		trHiddenKiosk.setGravity(Gravity.CENTER);

		trHiddenKiosk.setVisibility(View.GONE);
		
		// every third tap on the Wi-Fi label toggles the hidden server IP and kiosk rows
		trWifiName.setOnClickListener(new OnClickListener()
		{
		 @Override
		 public void onClick(View v) 
		 {
			 
			 System.out.println(clicks);
			 // clicks counts earlier taps. The first two taps raise it to 1 and 2, and the third
			 // finds it at 2, flips both rows and resets it to 0, so the next flip again needs
			 // three taps.
			 if(clicks>=2)
			 {
				// The IP row's state decides for both rows. After the first hide the kiosk row
				// becomes INVISIBLE rather than GONE, so from then on it also keeps its space.
				if(trHiddenIPAddress.getVisibility()==View.VISIBLE)
				{
					trHiddenIPAddress.setVisibility(View.INVISIBLE);
					trHiddenKiosk.setVisibility(View.INVISIBLE);
				}
				else
				{				
					trHiddenIPAddress.setVisibility(View.VISIBLE);
					trHiddenKiosk.setVisibility(View.VISIBLE);
				}
				clicks=0;
			 }
			 else
			 {
				 clicks++;
			 }
		 }
		 // The counter lives in this listener instance, so it persists between taps and is reset
		 // only by the toggle.
		 private int clicks = 0;
		}
		);
		
		TextView kioskName;

		kioskName=new TextView(context); 
		kioskName.setLayoutParams(textParams);
		kioskName.setGravity(Gravity.LEFT);
		kioskName.setTextColor(getResources().getColor(android.R.color.white));
		kioskName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		kioskName.setText(getContext().getString(R.string.kioskMode)+":");
		kioskValue=new CheckBox(context);
		kioskValue.setLayoutParams(textParams);
		kioskValue.setGravity(Gravity.LEFT);
		trHiddenKiosk.addView(kioskName);
		trHiddenKiosk.addView(kioskValue);
		
		tableLayout.addView(trHiddenKiosk);

		buttonsLayout=new LinearLayout(context);
		LinearLayout.LayoutParams bLParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		bLParams.gravity=Gravity.BOTTOM;
		buttonsLayout.setLayoutParams(bLParams);
		addView(buttonsLayout);
		
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Both buttons share weight 1, so they split the bar's width equally, each with 4 dp
		// margins on either side.
		bParams.weight=1;
		bParams.leftMargin=fromDptoPx(4);
		bParams.rightMargin=fromDptoPx(4);
		negativeButton=new Button(context);
		negativeButton.setLayoutParams(bParams);
		negativeButton.setText(ctx.getString(R.string.cancel));
		buttonsLayout.addView(negativeButton);
		
		positiveButton=new Button(context);
		positiveButton.setLayoutParams(bParams);
		positiveButton.setText(ctx.getString(R.string.save));
		buttonsLayout.addView(positiveButton);
	}

	@Override
	public String getUserName() {
		
		// Returns whatever the button shows, which may be the login or disconnecting label when no
		// user name has been set.
		return connectValue.getText().toString();
	}

	@Override
	public void setUserName(String username) {
		connectValue.setText(username);
		
	}

	@Override
	public void setIOnConnectClickListener(OnClickListener clickListener) {
		connectValue.setOnClickListener(clickListener);
		
	}

	@Override
	public void setDisconnecting() {
		// Hands AsyncWorker three callbacks: one puts the disconnecting text on the button, one
		// waits 1500 ms, and one calls setConnected(false) to restore the login label.
		AsyncWorker asyncWorker=new AsyncWorker();
		asyncWorker.setTaskProvider(new ITaskProvider() {
			
			@Override
			public void doInBackground() {
				try {
					// An interrupt only prints the stack trace and ends the wait early.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void doBefore() {
				ViewSettings.this.setUserName(ViewSettings.this.getContext().getString(R.string.disconnecting));				
			}

			@Override
			public void doAfterFinish() {
				ViewSettings.this.setConnected(false);				
			}
		});
		asyncWorker.start();
	}

	@Override
	public void setConnected(boolean connected) {
		// Only the disconnected case changes anything. Passing true leaves the label as it is, so
		// a connected user's name must be shown through setUserName.
		if(connected==false)
		{
			connectValue.setText(getContext().getString(R.string.login));
		}
		
	}

	@Override
	public boolean isKioskEnabled() {
		return kioskValue.isChecked();
	}

	@Override
	public void setKioskEnabled(boolean enable) {
		kioskValue.setChecked(enable);
		
	}

	/**
	 * Sound has no control of its own on the form, so the value is only kept and handed back.
	 */
	@Override
	public void setSoundEnabled(boolean enable) {
		soundEnabled = enable;
		
	}

	@Override
	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	@Override
	public void setIOnKioskClickListener(OnClickListener listener) {
		kioskValue.setOnClickListener(listener);
		
	}

	@Override
	public void setIOnSoundClickListener(OnClickListener listener) {
		wifiValue.setOnClickListener(listener);
	}

	@Override
	public void setPositiveButtonText(String text) {
		positiveButton.setText(text);		
	}

	@Override
	public void setNegativeButtonText(String text) {
		negativeButton.setText(text);		
	}

	@Override
	public void setIOnPositiveButtonListener(OnClickListener listener) {
		positiveButton.setOnClickListener(listener);	
	}

	@Override
	public void setIOnNegativeButtonListener(OnClickListener listener) {
		negativeButton.setOnClickListener(listener);		
	}

	@Override
	public String getIpAddresss() {
		return ipAddressValue.getText().toString();
	}

	@Override
	public void setIpAddress(String text) {
		ipAddressValue.setText(text);
	}

	@Override
	public void setTiltControlEnabled(Boolean enabled) {
		// enabled is a boxed Boolean, so passing null throws a NullPointerException when it is
		// unboxed for setChecked.
		tiltControlValue.setChecked(enabled);
		
	}

	@Override
	public boolean isTiltControlEnabled() {
		return tiltControlValue.isChecked();
	}

	@Override
	public void setIOnTiltClickListener(OnClickListener listener) {
		tiltControlValue.setOnClickListener(listener);
	}

	@Override
	public void setVibEnabled(boolean enabled) {
		vibsValue.setChecked(enabled);
		
	}

	@Override
	public boolean isVibEnabled() {
		return vibsValue.isChecked();
	}

	@Override
	public void setIOnVibClickListener(OnClickListener listener) {
		vibsValue.setOnClickListener(listener);
		
	}

	@Override
	public void setIOnIpTextClickListener(OnClickListener listener) {
		// Clicks and long clicks on the server IP label go to separate listeners, and neither
		// fires while the row is INVISIBLE, because invisible views receive no touches.
		ipName.setOnClickListener(listener);
		
	}
	
	@Override
	public boolean isWifiAutoconnect() {
		return wifiValue.isChecked();
	}

	@Override
	public void setWifiAutoconnect(boolean enabled) {
		wifiValue.setChecked(enabled);
		
	}

	@Override
	public void setIOnIpTextLongClickListener(OnLongClickListener listener) {
		ipName.setOnLongClickListener(listener);
		
	}

}
