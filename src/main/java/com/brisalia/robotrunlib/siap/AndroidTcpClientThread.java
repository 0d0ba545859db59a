package com.brisalia.robotrunlib.siap;

import com.brisalia.robotrunlib.byteable.ByteableDataType;
import com.brisalia.robotrunlib.byteable.IByteable;
import com.brisalia.robotrunlib.general.ErrorMessage;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Tcp client for android. You can use this class as Tcp client to communicate with Tcp server
 */
public class AndroidTcpClientThread implements Runnable {
	
	/** port number */
	static public final int PORT_NUMBER = 3500;
	
	/** Tcp socket */
	private Socket clientSocket = null;
	
	/** buffer input stream */
	private BufferedInputStream bis;
	
	/** data output stream */
	private DataOutputStream dos;
	
	/** received message data circle buffer */
	private DataCircleBuffer<IByteable> circleBuffer;
	
	/** Thread running indicator */
	private volatile boolean runThread = false;
	
	/** IP address of server */
	private String clientIpAddress;
	
	/** executive thread */
	private Thread thread;
	
	/** lister to message was sent */
	private IOnMessageSentListener sentListener;
	
	/** listener to message was received */
	private IOnMessageReceivedListener receiveListener;
	
	/** Constructor of class. You must set ip address of server.
	 * @param clientIpAddress
	 */
	public AndroidTcpClientThread(String clientIpAddress){
		// Keeps the last 100 received messages; from the 101st on, each new message overwrites the
		// oldest slot.
		circleBuffer = new DataCircleBuffer<IByteable>(IByteable.class, 100);
		this.clientIpAddress = clientIpAddress;
	}
	
	/** Constructor of class. Uses an already created socket.
	 * @param clientSocket
	 */
	public AndroidTcpClientThread(Socket clientSocket) {
		circleBuffer = new DataCircleBuffer<IByteable>(IByteable.class, 100);
		this.clientSocket = clientSocket;
		// The address is taken from the already connected socket, so toString() reports the peer
		// of that socket.
		clientIpAddress = clientSocket.getInetAddress().getHostAddress();
		try {
			this.dos = new DataOutputStream(this.clientSocket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Return client IP address
	 * @return android client IP address
	 */
	public String toString(){
		return clientIpAddress;
	}
	
	/** Indicate whether client is connected or not
	 * @return true if cleint connected successful to server and false when client is unavailable
	 */
	public boolean isConnected(){
		return clientSocket != null && clientSocket.isConnected() && !clientSocket.isClosed();
	}
	
	/** Try connect to server 
	 * @throws ErrorMessage - when connect process goes wrong
	 */
	public void connect() throws ErrorMessage{
		// UnknownHostException and SocketTimeoutException are both IOExceptions, so their catch
		// clauses must stay ahead of the general one or they never get their own message.
		try {
			if (clientSocket != null && clientSocket.isConnected())
				clientSocket.close();
			// A closed Socket cannot be connected again, so every connect() builds a new one; 4000
			// ms is the connect timeout.
			clientSocket = new Socket();
			clientSocket.connect(new InetSocketAddress(clientIpAddress, PORT_NUMBER), 4000);
			dos = new DataOutputStream(clientSocket.getOutputStream());
		} catch (UnknownHostException e) {
			throw new ErrorMessage("Unknown host", this.getClass());
		} catch (SocketTimeoutException e){
			throw new ErrorMessage("Timeout error", this.getClass());
		} catch (IOException e) {
			throw new ErrorMessage("Server is not available", this.getClass());
		}
	}
	
	/**
	 * Set listener to be called when message was sent
	 * @param listener - called listener
	 */
	public void setIOnMessageSentListener(IOnMessageSentListener listener){
		this.sentListener = listener;
	}

	/**
	 * Set listener to be called when message was received
	 * @param listener - called listener
	 */
	public void setIOnMessageReceivedListener(IOnMessageReceivedListener listener){
		this.receiveListener = listener;
	}
	
	/**
	 * Start messages receiving from server
	 */
	public void start(){
		
		try {
			// Needs a socket from the constructor or connect(). The input stream is wrapped again
			// on every call, even if the reader thread already runs.
			bis = new BufferedInputStream(this.clientSocket.getInputStream());
			// runThread keeps a second call from starting a second reader thread. It is set before
			// the start, because the new thread's loop reads it at once.
			if (!runThread) {
				runThread = true;
				thread = new Thread(this,"AndroidTcpClientThread");
				thread.start(); // Start the thread.
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stop messages receiving from server 
	 * @return true when recevive thread stopped
	 */
	public boolean stop(){
		boolean ret = true;
		if(runThread){
			runThread = false;
			// Only clears the flag; the loop ends on its next pass, which waits for a byte or for
			// disconnect to close the socket, so this often returns false right after the call.
			ret = !thread.isAlive();
		}
		return ret;
	}
	
	/**
	 * Disconnect from server
	 * @return true when socket disconnected properly
	 */
	public boolean disconnect(){
		// The stream made by start() is closed only when start() has run.
		if (!this.clientSocket.isClosed())
			try {
				if (bis != null) bis.close();
				dos.close();
				this.clientSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		return true;
	}

	/**
	 * @param message communication messae to be sent
	 * @throws ErrorMessage if error occour
	 */
	public synchronized void sendMessage(IByteable message) throws ErrorMessage{
		try {
			dos.write(message.toBytes());
			// The listener is called only after write returned without an exception.
			if(sentListener!=null) sentListener.onCommantSent(message);
		} catch (IOException e) {
			throw new ErrorMessage("Socket closed", this.getClass());
		}	
	}
	
	/**
	 * Internal listening process
	 */
	@Override
	public void run() {
		
		// Bytes collect until the stream has nothing available; everything read since the last
		// pause becomes one message, so framing rests on timing, not on a length.
		ArrayList<Byte> buffer = new ArrayList<Byte>();
		
		while(runThread){
		
			try {
				
				// Within a message, available() keeps read() from blocking, so the pause after it ends
				// the message. Between messages read() waits for the next byte.
				if (bis.available()>0 || buffer.size()==0) {							
					int incomes = bis.read();
					// -1: the server closed the connection, so the loop ends. The socket stays open
					// until the owner disconnects, which it does when its next send fails.
					if (incomes == -1) {
						this.stop();
						break;
					}
					
					buffer.add(new Byte((byte) incomes));
				} else {
					if (buffer.size()>0) {
						IByteable generalMessage;
						
						generalMessage = new ByteableDataType();
						byte[] bytes = new byte[buffer.size()];
						for (int i=0; i<buffer.size(); i++){
							bytes[i] = buffer.get(i);
						}
						generalMessage.fromBytes(bytes);
						
						// Stored in the ring buffer before the listener is called.
						circleBuffer.add(generalMessage);
						 // Call the listener callback method.
						if(receiveListener!=null) receiveListener.onCommandReceived(generalMessage);
						
						buffer.clear();
					}
				}
				
				try {
					// One 1 ms pause per byte and after each message.
					Thread.sleep(1, 0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
				
			} catch (Exception e) {
				// Any failure ends the loop and closes the socket.
				this.stop();
				this.disconnect();
				e.printStackTrace();
			}
		
		// Run this thread while set Boolean to TRUE.
		// Sleep needed, thread will go through loop too quickly and
		// 'interfere' with other processes on system.
		}
	}

}
