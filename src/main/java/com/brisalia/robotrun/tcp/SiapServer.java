/*
 * Turns each call on the maintenance interface into a TYPE_COMMAND SiapMessage with a fresh
 * identificator and sends it over the shared client. Most calls send and return at once.
 * isGameAvailable and ping wait for a reply: SiapCom passes each TYPE_ANSWER to onCommandReceived,
 * which stores it in currentMessage, and the waiting method loops until the stored identificator
 * matches its own. Send failures go to the error listener; only ping's timeout throws.
 */
package com.brisalia.robotrun.tcp;

import com.brisalia.robotrunlib.byteable.ByteableInteger;
import com.brisalia.robotrunlib.byteable.ByteableString;
import com.brisalia.robotrunlib.byteable.IByteable;
import com.brisalia.robotrunlib.general.ErrorMessage;
import com.brisalia.robotrunlib.siap.AndroidTcpClientThread;
import com.brisalia.robotrunlib.siap.IOnMessageReceivedListener;
import com.brisalia.robotrunlib.siap.IOnSiapErrorListener;
import com.brisalia.robotrunlib.siap.ISiapServerMaintanceInterface;
import com.brisalia.robotrunlib.siap.SiapMessage;

import java.util.Calendar;
import java.util.Date;

/**
 *  Sends the commands to the server from the abstracted interface.
 *   
 */
public class SiapServer implements ISiapServerMaintanceInterface, IOnMessageReceivedListener {
	
	/**
	 * Milliseconds; ping adds 5 ms per pass, so it gives up after about 400 passes.
	 */
	public static final int TIME_TO_NO_RESPONSE_ERROR = 2000;
	private AndroidTcpClientThread tcpClient;
	private IOnSiapErrorListener comErrlistener;
	/**
	 * Volatile so a thread waiting in a loop sees answers written by the receive thread. It holds
	 * only the latest answer, so a newer one replaces an older one.
	 */
	private volatile SiapMessage currentMessage;
	
	public SiapServer(AndroidTcpClientThread thread){
		tcpClient = thread;
	}
	
	public void setIOnComErrorListener(IOnSiapErrorListener listener){
		this.comErrlistener = listener;
	}

	/**
	 * Synchronized on this, so only one of these sends or waits runs at a time.
	 */
	@Override
	public synchronized void setGameDificulty(int dificulty) {
		SiapMessage message = new SiapMessage();
		// A new identificator for every request; the waiting methods match answers on it.
		message.generateIdentificator();
		message.setCommandNumber(SERVER_SET_GAME_DIFFICULTY);
		// The difficulty value is the only payload, sent as a ByteableInteger.
		message.setData(new ByteableInteger(dificulty));
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
	}

	@Override
	public synchronized void jump() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_JUMP);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
	}

	@Override
	public synchronized void moveLeft() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_MOVE_LEFT);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
	}

	@Override
	public synchronized void moveRight() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_MOVE_RIGHT);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
	}

	@Override
	public synchronized boolean isGameAvailable() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_IS_GAME_AVAILABLE);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
			// A failed send returns false at once, without waiting for an answer.
			return false;
		}
		while (currentMessage == null || !currentMessage.getIdentificator().equals(message.getIdentificator()));
		
		// Reached once an answer with this request's identificator is stored. The loop above spins
		// without sleeping, and the answer's payload is read as a Boolean.
		return (Boolean)currentMessage.getData().getValue();
	}

	/**
	 * Receives messages as server responses and sets the current message
	 */
	@Override
	public void onCommandReceived(IByteable command) {
		// Not synchronized, so the receive thread can store an answer while isGameAvailable holds
		// the lock and waits.
		this.currentMessage = (SiapMessage)command;
	}

	@Override
	public synchronized void endGame() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_END_GAME);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
		
	}

	@Override
	public synchronized void setUserName(String name) {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_SET_USER_NAME);
		// The name is sent as given, without the cut to ByteableString.size() that SiapAndroid
		// applies to outgoing names.
		message.setData(new ByteableString(name));
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
	}

	@Override
	public synchronized void requirePositiveTransition() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_REQ_POSITIVE_TRANSITION);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
	}

	@Override
	public synchronized void requireNegativeTransition() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_REQ_NEGATIVE_TRANSITION);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
	}

	@Override
	public synchronized void moveDown() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_MOVE_DOWN);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
	}

	@Override
	public synchronized void moveUp() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_MOVE_UP);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
	}

	@Override
	public synchronized void setDettached() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_SET_DETACHED);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
		
	}

	@Override
	public synchronized void setAttached() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_SET_ATTACHED);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
	}

	@Override
	public synchronized void moveOnwards() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_MOVE_ONWARDS);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
	}

	@Override
	public synchronized void moveBackwards() {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(SERVER_MOVE_BACKWARDS);
		message.setType(SiapMessage.TYPE_COMMAND);
		
		try {
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
	}

	/**
	 * Not synchronized, unlike the other requests. Returns the round trip in milliseconds, or
	 * throws ErrorMessage if no matching answer arrives in time.
	 */
	@Override
	public long ping() throws ErrorMessage {
		Calendar cal = Calendar.getInstance();
		  cal.setTimeInMillis(System.currentTimeMillis());
		Date timeSent = cal.getTime();
		
		SiapMessage message = new SiapMessage();
		message.setCommandNumber(SERVER_PING);
		message.generateIdentificator();
		message.setType(SiapMessage.TYPE_COMMAND);
		try {
			// If the send fails, the error is reported and the wait below still runs, so it ends
			// in the timeout.
			this.tcpClient.sendMessage(message);
		} catch (ErrorMessage e) {
			if (comErrlistener!=null)comErrlistener.onSiapCommunicationError(e);
		}
		
		int waitedTime = 0;
		while (currentMessage == null || !currentMessage.getIdentificator().equals(message.getIdentificator())) 
			try {
				Thread.sleep(5);
				// The check comes after each sleep: waitedTime goes 0, 5, …, 2000, so the throw
				// happens on the 401st pass, after about 2005 ms of sleeping. The client is
				// stopped and disconnected before the throw, and the throw ends the loop.
				if (waitedTime >= TIME_TO_NO_RESPONSE_ERROR){
					tcpClient.stop();
					tcpClient.disconnect();
					System.out.println("Com error");
					throw new ErrorMessage("No response error", this.getClass());
				}
				waitedTime+=5;
			} catch (InterruptedException e) {
				// An interrupted sleep is only logged, and that pass does not add to waitedTime.
				e.printStackTrace();
			}
		
		cal = Calendar.getInstance();
		  cal.setTimeInMillis(System.currentTimeMillis());
		Date timeReceived = cal.getTime();
		// The difference of two wall-clock readings; for example, sent at 1000 ms and received at
		// 1042 ms gives 42.
		return timeReceived.getTime() - timeSent.getTime();
	}

}
