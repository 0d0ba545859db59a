/*
 * Serves as the TCP client to the game server and splits incoming traffic by message type.
 * TYPE_COMMAND messages (the server asking the phone) go to SiapAndroid, and TYPE_ANSWER messages
 * (replies to the phone's own requests) go to SiapServer. Both helpers send through this same
 * connection. connect installs the receive and send listeners before it starts; disconnect clears
 * them.
 */
package com.brisalia.robotrun.tcp;

import com.brisalia.robotrunlib.byteable.IByteable;
import com.brisalia.robotrunlib.general.ErrorMessage;
import com.brisalia.robotrunlib.siap.AndroidTcpClientThread;
import com.brisalia.robotrunlib.siap.IOnMessageReceivedListener;
import com.brisalia.robotrunlib.siap.IOnMessageSentListener;
import com.brisalia.robotrunlib.siap.IOnSiapErrorListener;
import com.brisalia.robotrunlib.siap.ISiapAndroidInterface;
import com.brisalia.robotrunlib.siap.ISiapServerMaintanceInterface;
import com.brisalia.robotrunlib.siap.SiapMessage;

public class SiapCom extends AndroidTcpClientThread {
	private SiapServer serverCom;
	private SiapAndroid clientCom;
	
	public SiapCom(String host) {
		super(host);
		// Passing this makes both helpers send on this connection.
		serverCom = new SiapServer(this);
		clientCom = new SiapAndroid(this);
	}

	public ISiapServerMaintanceInterface getSiapServer(){
		return serverCom;
	}
	public void setIOnComErrorListener(IOnSiapErrorListener listener){
		serverCom.setIOnComErrorListener(listener);
		clientCom.setIOnComErrorListener(listener);
	}
	public void setISiapAndroidInterface(ISiapAndroidInterface listener){
		clientCom.setISiapServerInterface(listener);
	}

	@Override
	public void connect() throws ErrorMessage {
		
		// Registered before super.connect, so the listener is already in place when the connection
		// starts.
		setIOnMessageReceivedListener(new IOnMessageReceivedListener() {
			
			@Override
			public void onCommandReceived(IByteable command) {
				SiapMessage message = new SiapMessage();
				// Rebuilds a SiapMessage from the raw bytes, so dispatch always works on a
				// SiapMessage whatever IByteable the base class delivers. Any type other than
				// command or answer is logged and dropped.
				message.fromBytes(command.toBytes());
				
				System.out.println("Android received: " + message.toString());
				
				if (message.getType() == SiapMessage.TYPE_COMMAND){
					clientCom.onCommandReceived(message);
				} else if(message.getType() == SiapMessage.TYPE_ANSWER){
					serverCom.onCommandReceived(message);
				}
				
			}
		});
		// This listener only logs each sent message.
		setIOnMessageSentListener(new IOnMessageSentListener() {
			
			@Override
			public void onCommantSent(IByteable command) {
				SiapMessage message = new SiapMessage();
				message.fromBytes(command.toBytes());
				
				System.out.println("Android sent: " + message.toString());
				
			}
		});
		super.connect();
	}

	@Override
	public boolean disconnect() {
		// The base disconnect runs first; its result is returned after the listeners are cleared.
		boolean result = super.disconnect();
		setISiapAndroidInterface(null);
		setIOnMessageReceivedListener(null);
		setIOnMessageSentListener(null);
		return result;
	}
	
	
}
