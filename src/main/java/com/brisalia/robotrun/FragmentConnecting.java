package com.brisalia.robotrun;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.brisalia.robotrun.controllers.ITaskProgressProvider;
import com.brisalia.robotrun.global.GlobalConstants;
import com.brisalia.robotrun.global.GlobalDataSource;
import com.brisalia.robotrun.global.GlobalSingleton;
import com.brisalia.robotrunlib.general.ErrorMessage;

import java.util.List;

/**
 * Class that takes care of the connection screen.
 * <br>Shows a wait screen and connects to the robot.
 * When finished, it takes the user to the "connected" screen
 * 
 *
 */
public class FragmentConnecting extends FragmentWaiting{
	
	/**
	 * Constructs a new connecting fragment with the default options.
	 * <br>Fragment name is "Connecting".
	 * 
	 */
	public FragmentConnecting() {
		super();
		//Sets the fragment name
		setFragmentName("Connecting");		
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
	 * Initialize the components of the fragment.
	 */
	private void initComponents(){
		
		//Sets the header name
		setNameDrawable(R.drawable.header_waiting);
		
		//Initializes the task provider
		setITaskProvider(new ITaskProgressProvider() {
			
			/**
			 * Performs the connection process
			 */
			@Override
			public void doInBackground() {
				
				//Changes the waiting screen message
				publishMessage(getString(R.string.connecting));
				
				//Variable that will hold the network id of our WI-FI connection
				Integer myNewnetId = null;
				//Boolean to let the app know if we added our network to the phone list
				boolean wasAdded = false;
				//Boolean to let you know if you originally had WI-FI enabled
				boolean wasEnabled = true;
				//Will hold the old net Id to recover it in case we need it
				int oldNetId = -1;
				//Variable to hold the WIFi Manager
				WifiManager wifiManager = null;
				
				
				//Checks if we need to auto-connect to the robot
				if(GlobalDataSource.getActualConfiguration().isWifiAutoConnect()){
					//Gets the global systemService wifi
					wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
					//Gets the old net id
					oldNetId=wifiManager.getConnectionInfo().getNetworkId();
					//If the phone status is disabled this will enable the WI-FI and inform you
					if(wifiManager.getWifiState()==WifiManager.WIFI_STATE_DISABLED){						
						// setWifiEnabled returns before the radio is up. The two-second pause
						// gives it time before the configured networks are read.
						wifiManager.setWifiEnabled(true);
						//Publishes a message to the waiting screen
						publishMessage(getString(R.string.enablingWifi));
						// Recorded so a failed attempt can switch Wi-Fi back off.
						wasEnabled=false;
						
						try {
							Thread.sleep(2000);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
						
					}
					
					//To see all the configured networks; the list is null while the radio is not up yet
					List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
					if (networks != null) for( WifiConfiguration i : networks ){
					    // Configured SSIDs are stored inside double quotes, so the constant is
					    // wrapped before comparing: abc matches "abc" with its quotes. If several
					    // entries match, the last one wins.
					    if( i.SSID.equals( String.format( "\"%s\"", GlobalConstants.WIFI_SSID ) ) ){
					    	myNewnetId=i.networkId;
					    }
					}
					//If we didn't find our network, we add it
					if(myNewnetId==null){
						//New configuration
						WifiConfiguration wifiConfig = new WifiConfiguration();
					    wifiConfig.SSID = String.format("\"%s\"", GlobalConstants.WIFI_SSID);
					    // The passphrase uses the same quoted form, which marks it as a text
					    // passphrase.
					    wifiConfig.preSharedKey = String.format("\"%s\"", GlobalConstants.WIFI_PASS);
					    //Saves the network into a variable
					    myNewnetId = wifiManager.addNetwork(wifiConfig);
					    //Announces to the waiting screen
					    publishMessage(getString(R.string.connectingWifi));
					    //Disconnect the wifi system
					    wifiManager.disconnect();
					    //Enables our network
					    wifiManager.enableNetwork(myNewnetId, true);
					    //reconnects
					    wifiManager.reconnect();
					    
					    // Only a network added here is removed on failure. One the user had
					    // already saved is left alone.
					    wasAdded=true;
					    
						try {
							// A newly added network gets six seconds to associate. A known one
							// gets one second below.
							Thread.sleep(6000);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
						
					}else{
						//Simply enables and reconnects to our network
						wifiManager.enableNetwork(myNewnetId, true);
						wifiManager.reconnect();
						
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}
				}
				
				//Tries to connect to the server
				try {
					//Petition to connect
					GlobalSingleton.getCommunication().connect();
					//Start the communication
					GlobalSingleton.getCommunication().start();
				} catch (ErrorMessage e) {
					//If an error appears, display it on the waiting fragment
					publishMessage(e.toString());
					e.printStackTrace();
					
					// Keeps the error on screen briefly. The failure branch below still runs,
					// because isConnected is checked either way.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
					
				}
				
				//If the connection succeeds...
				if(GlobalSingleton.getCommunication().isConnected()){
					//...we inform the user
					publishMessage(getString(R.string.connectionSucces));

					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}					
				}else{
					//If it fails we inform the user
					publishMessage(getString(R.string.connectionError));

					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}	
					//...and if we had specified that we need to manage the WI-FI
					if(GlobalDataSource.getActualConfiguration().isWifiAutoConnect()
							&&wifiManager!=null){
						//This lines will remove the network and stop the WI-FI if we had them disabled
						if(wasAdded){
							wifiManager.removeNetwork(myNewnetId);
						}
						if(!wasEnabled){
							wifiManager.setWifiEnabled(false);
							publishMessage(getString(R.string.disablingWifi));
							
							try {
								Thread.sleep(1000);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						}else{
							// -1 means no network was connected before, so there is nothing to
							// return to.
							if(oldNetId!=-1){
								wifiManager.enableNetwork(oldNetId, true);
								wifiManager.reconnect();
							}
						}
					}					
				}
			}
			
			
			//Unused function
			@Override
			public void doBefore() {
			}
			
			/**
			 * After finishing the task, it goes back to the previous menu
			 * if it failed, and loads the next menu if it succeeded
			 */
			@Override
			public void doAfterFinish() {				
				//if it isn't gone
				if(getActivity()!=null){
					//If the connection failed...
					if(!GlobalSingleton.getCommunication().isConnected()){
						//...go back to the initial screen
						getActivity().onBackPressed();
					}else{
						//...or go to our "connected" screen
						getActivity().finish();	
						// The activity was finished first, so back from the connected screen does
						// not return here.
						Intent intent = new Intent(getContext(),com.brisalia.robotrun.ActivityConnected.class);
						startActivity(intent);
						// The transition is set right after startActivity, as the platform
						// requires for it to apply.
						getActivity().overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
					}
				}
				
			}
		});
		
		//starts the task
		startTask();
	}
	
	@Override
	public void onStop() {
		// The task is cancelled on every stop, and onStart starts a new connection attempt each
		// time.
		this.cancelTask();		
		super.onStop();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		//Calls the initComponents function
		initComponents();
	}

}
