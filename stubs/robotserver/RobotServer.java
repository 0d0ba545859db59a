/*
 * Stand-in for the robot game server, an outside program that is not part of this project. It
 * listens on 127.0.0.1 at AndroidTcpClientThread.PORT_NUMBER, prints every SIAP message it
 * receives, answers each ping (5018), and sends the app each server command typed on standard
 * input as a line "<command number> [value]", e.g. "2003 2", "2008 41.5", "2010 false",
 * "2015 Robot is broken". It runs no game of its own: the lines typed play the server's part.
 */
package robotserver;

import com.brisalia.robotrunlib.byteable.ByteableBoolean;
import com.brisalia.robotrunlib.byteable.ByteableFloat;
import com.brisalia.robotrunlib.byteable.ByteableInteger;
import com.brisalia.robotrunlib.byteable.ByteableString;
import com.brisalia.robotrunlib.byteable.IByteable;
import com.brisalia.robotrunlib.general.ErrorMessage;
import com.brisalia.robotrunlib.siap.AndroidTcpClientThread;
import com.brisalia.robotrunlib.siap.IOnMessageReceivedListener;
import com.brisalia.robotrunlib.siap.ISiapServerInterface;
import com.brisalia.robotrunlib.siap.SiapMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RobotServer {

	private final ServerSocket serverSocket;
	private final List<AndroidTcpClientThread> clients = new CopyOnWriteArrayList<AndroidTcpClientThread>();
	private final List<SiapMessage> received = new CopyOnWriteArrayList<SiapMessage>();

	public RobotServer() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), AndroidTcpClientThread.PORT_NUMBER));
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "RobotServer");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static void main(String[] args) throws IOException {
		RobotServer server = new RobotServer();
		System.out.println("Robot server stand-in on 127.0.0.1:" + AndroidTcpClientThread.PORT_NUMBER);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = input.readLine()) != null) {
			try {
				server.send(line);
			} catch (RuntimeException e) {
				System.out.println("Not sent: " + e);
			}
		}
		server.close();
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				final AndroidTcpClientThread client = new AndroidTcpClientThread(socket);
				client.setIOnMessageReceivedListener(new IOnMessageReceivedListener() {
					@Override
					public void onCommandReceived(IByteable command) {
						receive(client, command);
					}
				});
				client.start();
				clients.add(client);
				System.out.println("Client connected: " + client);
			} catch (IOException e) {
				// the server socket was closed
			}
		}
	}

	private void receive(AndroidTcpClientThread client, IByteable command) {
		SiapMessage message = new SiapMessage();
		message.fromBytes(command.toBytes());
		received.add(message);
		System.out.println("Server received: " + message);
		if (message.isTypeCommand() && message.getCommandNumber() == ISiapServerInterface.SERVER_PING) {
			SiapMessage answer = new SiapMessage();
			answer.setCommandNumber(ISiapServerInterface.SERVER_PING);
			answer.setIdentificator(message.getIdentificator());
			answer.setType(SiapMessage.TYPE_ANSWER);
			send(client, answer);
		}
	}

	/**
	 * Sends a command line, "<command number> [value]", to every connected client. The value is
	 * read as the app reads that command: Float for 2001, 2002, 2007, 2008 and 2009; Integer for
	 * 2003 and 2014; Boolean for 2010; the rest of the line as String for 2015.
	 */
	public void send(String line) {
		String[] parts = line.trim().split(" ", 2);
		int command = Integer.parseInt(parts[0]);
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(command);
		message.setType(SiapMessage.TYPE_COMMAND);
		switch (command) {
			case 2001: case 2002: case 2007: case 2008: case 2009:
				message.setData(new ByteableFloat(Float.parseFloat(parts[1])));
				break;
			case 2003: case 2014:
				message.setData(new ByteableInteger(Integer.parseInt(parts[1])));
				break;
			case 2010:
				message.setData(new ByteableBoolean(Boolean.parseBoolean(parts[1])));
				break;
			case 2015:
				message.setData(new ByteableString(parts[1]));
				break;
			default:
				break;
		}
		for (AndroidTcpClientThread client : clients) {
			send(client, message);
		}
	}

	private void send(AndroidTcpClientThread client, SiapMessage message) {
		try {
			client.sendMessage(message);
			System.out.println("Server sent: " + message);
		} catch (ErrorMessage e) {
			System.out.println("Client left: " + client);
			client.stop();
			clients.remove(client);
		}
	}

	/**
	 * @return every message received so far, oldest first
	 */
	public List<SiapMessage> getReceived() {
		return received;
	}

	public void close() throws IOException {
		serverSocket.close();
		for (AndroidTcpClientThread client : clients) {
			client.stop();
			client.disconnect();
		}
		clients.clear();
	}
}
