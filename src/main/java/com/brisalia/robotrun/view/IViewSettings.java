/*
 * Declares what a settings screen must offer: readable and writable toggles for sound, vibration,
 * kiosk mode, tilt control and Wi-Fi autoconnect, an editable IP address and user name,
 * connection-state updates, and hooks for each control's click plus the two dialog buttons.
 * Through IViewLinearLayout an implementation also hands out its root view group and inflater.
 */
package com.brisalia.robotrun.view;

import android.view.View;

public interface IViewSettings extends IViewLinearLayout{
	
	public boolean isSoundEnabled();
	public void setSoundEnabled(boolean isSoundEnabled);
	
	public boolean isVibEnabled();
	public void setVibEnabled(boolean isEnabled);
	
	public boolean isKioskEnabled();
	public void setKioskEnabled(boolean isEnabled);
	public boolean isTiltControlEnabled();
	public void setTiltControlEnabled(Boolean isEnabled);
	public boolean isWifiAutoconnect();
	public void setWifiAutoconnect(boolean isWifiAutoconnect);
	
	public String getIpAddresss();
	public void setIpAddress(String ipAddresss);
	public String getUserName();
	public void setUserName(String name);
	
	public void setConnected(boolean connected);
	public void setDisconnecting();
	
	void setPositiveButtonText(String text);
	void setNegativeButtonText(String text);
	
	void setIOnSoundClickListener(View.OnClickListener listener);
	void setIOnVibClickListener(View.OnClickListener listener);
	public void setIOnKioskClickListener(View.OnClickListener listener);
	public void setIOnTiltClickListener(View.OnClickListener listener);
	public void setIOnConnectClickListener(View.OnClickListener listener);
	/**
	 * The IP text has separate long-click and click hooks, so the two gestures can be handled
	 * independently.
	 */
	public void setIOnIpTextLongClickListener(View.OnLongClickListener listener);
	void setIOnIpTextClickListener(View.OnClickListener listener);
	
	void setIOnPositiveButtonListener(View.OnClickListener listener);
	void setIOnNegativeButtonListener(View.OnClickListener listener);

}
