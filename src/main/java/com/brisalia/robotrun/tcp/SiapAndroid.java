/*
 * Handles commands that the server sends to the phone. Each command number maps to one call on the
 * ISiapAndroidInterface listener, and the payload is cast to the type that command carries. The
 * user-name and ping requests are answered over the same tcp client as TYPE_ANSWER messages that
 * carry the request's identificator. A failed send goes to the error listener instead of being
 * thrown.
 */
package com.brisalia.robotrun.tcp;

import com.brisalia.robotrunlib.byteable.ByteableBoolean;
import com.brisalia.robotrunlib.byteable.ByteableString;
import com.brisalia.robotrunlib.byteable.IByteable;
import com.brisalia.robotrunlib.general.ErrorMessage;
import com.brisalia.robotrunlib.siap.AndroidTcpClientThread;
import com.brisalia.robotrunlib.siap.IOnMessageReceivedListener;
import com.brisalia.robotrunlib.siap.IOnSiapErrorListener;
import com.brisalia.robotrunlib.siap.ISiapAndroidInterface;
import com.brisalia.robotrunlib.siap.SiapMessage;

/**
 * Handles the commands from the communication interface
 */
public class SiapAndroid implements IOnMessageReceivedListener {

	/**
	 * Null until setISiapServerInterface is called, and reset to null by SiapCom.disconnect; while
	 * it is null, commands that only notify are dropped.
	 */
	private ISiapAndroidInterface androidInterface;
	private IOnSiapErrorListener comErrlistener;
	/**
	 * The connection that answers go back on; SiapCom passes itself here and to SiapServer, so
	 * both share it.
	 */
	private AndroidTcpClientThread tcpClient;

	public void setIOnComErrorListener(IOnSiapErrorListener listener){
		comErrlistener = listener;
	}
	public SiapAndroid(AndroidTcpClientThread client){
		this.tcpClient = client;
	}
	
	public void setISiapServerInterface(ISiapAndroidInterface listener){
		this.androidInterface = listener;
	}

	@Override
	public void onCommandReceived(IByteable command) {
		// SiapCom hands over a SiapMessage rebuilt from the received bytes, so this cast holds on
		// that path.
		SiapMessage cMessage = (SiapMessage)command;
		switch (cMessage.getCommandNumber()){
			//Receive Commands from the server
			case ISiapAndroidInterface.ANDROID_GET_USER_NAME: //user name request
				// An empty name is sent when there is no listener or when getUserName throws, so
				// the server always gets an answer.
				String userName = "";
				if (this.androidInterface!=null){

					try {
						userName = this.androidInterface.getUserName();
					} catch (ErrorMessage e) {
						e.printStackTrace();
					}
					// Cuts the name to ByteableString.size() characters; if size() returned 20, a
					// 25-character name would lose its last 5.
					if (userName.length() > ByteableString.size()) userName = userName.subSequence(0, ByteableString.size()).toString();
				}
				SiapMessage message = new SiapMessage();
				message.setCommandNumber(ISiapAndroidInterface.ANDROID_GET_USER_NAME);
				message.setData(new ByteableString(userName));
				// Copying the request's identificator lets the server match this answer to its
				// question.
				message.setIdentificator(cMessage.getIdentificator());
				message.setType(SiapMessage.TYPE_ANSWER);
				
				try {
					tcpClient.sendMessage(message);
				} catch (ErrorMessage e) {
					if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
				}
				break;
			case ISiapAndroidInterface.ANDROID_SET_GAME_OVER: //Game over
				if (this.androidInterface!=null){
					// The payload must be a Float; any other type throws ClassCastException here.
					float score = (Float)cMessage.getData().getValue();
					this.androidInterface.setGameOver(score);
				}
				break;
			case ISiapAndroidInterface.ANDROID_SET_GAME_PROGRESS: //robot is walking
				if (this.androidInterface!=null){
					float progress = (Float) cMessage.getData().getValue();
					this.androidInterface.setProgress(progress);
				}

				break;
			case ISiapAndroidInterface.ANDROID_SET_WAITING: //waiting for more players
				if (this.androidInterface!=null){
					// This command carries an Integer: the client count passed to setWaiting.
					int numberOfClients = (Integer)cMessage.getData().getValue();
					this.androidInterface.setWaiting(numberOfClients);
				}
				break;
			case ISiapAndroidInterface.ANDROID_SET_GAMING: //is plaing
				if (this.androidInterface!=null)this.androidInterface.setGaming();
				break;
			case ISiapAndroidInterface.ANDROID_SET_MAX_CLIENT_REACHED: //Max clients reached
				if (this.androidInterface!=null)this.androidInterface.setMaxClientsReached();
				break;
			case ISiapAndroidInterface.ANDROID_SET_ROBOT_PREPARING: //Preparing the robot
				if (this.androidInterface!=null)this.androidInterface.setRobotPreparing();
				break;
			case ISiapAndroidInterface.ANDROID_SET_STARTING_GAME: //starting the game
				if (this.androidInterface!=null){
					// The same Float payload as the progress command, passed to setStartingGame.
					float progress = (Float)cMessage.getData().getValue();
					this.androidInterface.setStartingGame(progress);
				}
				break;
			case ISiapAndroidInterface.ANDROID_SET_CRASHED://robot is crashed
				if (this.androidInterface!=null){
					float progress = (Float)cMessage.getData().getValue();
					this.androidInterface.setCrashed(progress);
				}
				break;
			case ISiapAndroidInterface.ANDROID_SET_VICTORY://victory
				if (this.androidInterface!=null){
					float score = (Float)cMessage.getData().getValue();
					this.androidInterface.setVictory(score);
				}
				break;
			case ISiapAndroidInterface.ANDROID_SET_END_GAME://end game
				if (this.androidInterface!=null){
					// A Boolean payload, unboxed before it is passed on.
					boolean endOfGames = (Boolean)cMessage.getData().getValue();
					this.androidInterface.setEndGame(endOfGames);
				}
				break;
			case ISiapAndroidInterface.ANDROID_SET_ACTIVE://changed to active mode
				if (this.androidInterface!=null)	this.androidInterface.setActive();
				break;
			case ISiapAndroidInterface.ANDROID_PING://ping
				 // Reuses the message variable declared in the user-name case; a switch body is
				 // one scope in Java.
				 message = new SiapMessage();
				// With no braces, the if covers only the try. The reply below is sent even with no
				// listener or when ping() throws.
				if (this.androidInterface!=null)
					try {
						this.androidInterface.ping();
					} catch (ErrorMessage e) {
						e.printStackTrace();
					}
				message.setCommandNumber(ISiapAndroidInterface.ANDROID_PING);
				message.setData(new ByteableBoolean(true));
				message.setIdentificator(cMessage.getIdentificator());
				message.setType(SiapMessage.TYPE_ANSWER);
				
				try {
					tcpClient.sendMessage(message);
				} catch (ErrorMessage e) {
					if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
				}
				break;
			case ISiapAndroidInterface.ANDROID_SET_TIMEOUT_ERROR://time out error
				// This command has no payload, so only the callback runs.
				if (this.androidInterface!=null)
					this.androidInterface.setTimeOutError();
				
				break;
			case ISiapAndroidInterface.ANDROID_SET_ROUND_COMPLETED://round have finished
				if (this.androidInterface!=null){
					int round = (Integer)cMessage.getData().getValue();
					this.androidInterface.setRoundCompleted(round);
				}
				break;
			case ISiapAndroidInterface.ANDROID_SET_GENERAL_ERROR:
				//error string
				if (this.androidInterface!=null){
					// The only command here with a String payload.
					String errorText = (String)cMessage.getData().getValue();
					this.androidInterface.setGeneralError(errorText);
				}
				break;
			// Unknown command numbers are ignored and get no reply.
			default:
				break;

		}
	}
	
	
}
