/*
 * Holds app settings that Simple XML maps to and from XML elements, one per @Element field. Each
 * setter stores its value and then calls the wrapped change listener, which sets hasChanged and
 * forwards to the caller's listener. hasChangedAcknowledge clears the flag without notifying
 * anyone. Until setIOnChangeListener is called, setters change values but leave hasChanged alone.
 * The flag and the listener carry no @Element, so they are not written to or read from XML.
 */
package com.brisalia.robotrun.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ActualConfiguration {

	/**
	 * Set true by the wrapped listener on any setter call and cleared only by
	 * hasChangedAcknowledge.
	 */
	private boolean hasChanged;
	private IOnChangeListener listener;
	
	public Boolean isWifiAutoConnect() {
		return wifiAutoConnect;
	}

	public void setWifiAutoConnect(Boolean wifiAutoConnect) {
		this.wifiAutoConnect = wifiAutoConnect;
		if (listener != null)
			listener.hasChanged();
	}

	public Boolean isFirstRun() {
		return firstRun;
	}

	public void setFirstRun(Boolean firstRun) {
		this.firstRun = firstRun;
		if (listener != null)
			listener.hasChanged();
	}

	public Boolean isGoogleFirstSetupDone() {
		return googleFirstSetupDone;
	}

	public void setGoogleFirstSetupDone(Boolean googleFirstSetup) {
		this.googleFirstSetupDone = googleFirstSetup;
		if (listener != null)
			listener.hasChanged();
	}

	@Element
	private Boolean wifiAutoConnect;

	@Element
	private Boolean firstRun;

	@Element
	private Boolean googleFirstSetupDone;
	
	@Element
	private Boolean vibsEnabled;
	
	public Boolean getVibsEnabled() {
		return vibsEnabled;
	}

	public void setVibsEnabled(Boolean vibsEnabled) {
		this.vibsEnabled = vibsEnabled;
		if (listener != null)
			listener.hasChanged();
	}

	@Element
	private Boolean tiltControl;
	
	public Boolean getTiltControl() {
		return tiltControl;
	}

	public void setTiltControl(Boolean tiltControl) {
		this.tiltControl = tiltControl;
		if (listener != null)
			listener.hasChanged();
	}

	@Element
	private Boolean kioskMode;
	
	public Boolean getKioskEnabled() {
		return kioskMode;
	}

	public void setKioskEnabled(Boolean kioskEnabled) {
		this.kioskMode = kioskEnabled;
		if (listener != null)
			listener.hasChanged();
	}

	@Element
	private Boolean musicEnabled;
	
	public Boolean getMusicEnabled() {
		return musicEnabled;
	}

	public void setMusicEnabled(Boolean musicEnabled) {
		this.musicEnabled = musicEnabled;
		if (listener != null)
			listener.hasChanged();
	}
		
	@Element
	private Boolean soundEnabled;
	
	public Boolean getSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(Boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
		if (listener != null)
			listener.hasChanged();
	}
	
	@Element
	private String serverIpAddress;
	
	public String getServerIpAddress() {
		return serverIpAddress;
	}

	public void setServerIpAddress(String serverIpAddress) {
		this.serverIpAddress = serverIpAddress;
		if (listener != null)
			listener.hasChanged();
	}

	public boolean isHasChanged() {
		return hasChanged;
	}

	/**
	 * With a listener set, setHasChanged(false) still leaves hasChanged true, because the wrapper
	 * sets it after this assignment.
	 */
	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
		if (listener != null)
			listener.hasChanged();
	}
	
	public boolean hasChanged() {
		return hasChanged;
	}

	public void hasChangedAcknowledge() {
		hasChanged = false;
	}

	/**
	 * changeListener must not be null, since the wrapper calls it on every change. Calling this
	 * again replaces the previous wrapper.
	 */
	public void setIOnChangeListener(final IOnChangeListener changeListener) {
		listener = new IOnChangeListener() {
			
			@Override
			public void hasChanged() {
				hasChanged = true;
				changeListener.hasChanged();
			}
		};
	}	
	
	public interface IOnChangeListener {
		void hasChanged();
	}
}
