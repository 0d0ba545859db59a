/*
 * Checks the SIAP library on the plain JVM. A message with each data type is written to bytes and
 * read back. The client pings a RobotServer and steers, and a raw TCP client sends and
 * disconnects. DataCircleBuffer must return its latest items after wrapping. Tests that open a
 * server close it in finally, because it binds a fixed port.
 */
package com.brisalia.robotrunlib.siap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisalia.robotrun.tcp.SiapCom;
import com.brisalia.robotrun.tcp.SiapServer;
import com.brisalia.robotrunlib.byteable.ByteableBoolean;
import com.brisalia.robotrunlib.byteable.ByteableFloat;
import com.brisalia.robotrunlib.byteable.ByteableInteger;
import com.brisalia.robotrunlib.byteable.ByteableString;
import com.brisalia.robotrunlib.byteable.IDataType;

import org.junit.Test;

import robotserver.RobotServer;

/** Job 18: SIAP messages, the TCP client and the ring buffer. */
public class SiapTest {

	/**
	 * Builds a message with a new identificator, command 2015 and the answer type, serialises it
	 * and parses the bytes into a fresh message. It checks that the header fields and the data
	 * type match and leaves the data value to the caller.
	 */
	private static SiapMessage roundTrip(IDataType data) {
		SiapMessage message = new SiapMessage();
		message.generateIdentificator();
		message.setCommandNumber(2015);
		message.setType(SiapMessage.TYPE_ANSWER);
		if (data != null)
			message.setData(data);
		SiapMessage read = new SiapMessage();
		read.fromBytes(message.toBytes());
		assertEquals(message.getIdentificator(), read.getIdentificator());
		assertEquals(2015, (int) read.getCommandNumber());
		assertEquals(SiapMessage.TYPE_ANSWER, read.getType());
		assertEquals(message.getDataType(), read.getDataType());
		return read;
	}

	@Test
	public void messageWithEachDataTypeSurvivesBytes() {
		SiapMessage plain = roundTrip(null);
		assertNull(plain.getData());
		// With no data the length equals the header size alone.
		assertEquals(SiapMessage.HEADER_SIZE, plain.getLength());
		assertEquals(-70000, roundTrip(new ByteableInteger(-70000)).getData().getValue());
		assertEquals(41.5f, roundTrip(new ByteableFloat(41.5f)).getData().getValue());
		assertEquals(true, roundTrip(new ByteableBoolean(true)).getData().getValue());
		assertEquals("Žluťoučký kůň", roundTrip(new ByteableString("Žluťoučký kůň")).getData().getValue());
		String longText = "0123456789012345678901234567890123456789";
		// A 40-character string comes back cut to ByteableString.size() characters.
		assertEquals(longText.substring(0, ByteableString.size()), roundTrip(new ByteableString(longText)).getData().getValue());
	}

	@Test
	public void clientPingsServerPastIdentificator127() throws Exception {
		RobotServer server = new RobotServer();
		SiapCom client = new SiapCom("127.0.0.1");
		try {
			client.connect();
			client.start();
			// Uses up 200 identificators so that the ping that follows is numbered past 127, the
			// largest signed byte value.
			for (int i = 0; i < 200; i++)
				new SiapMessage().generateIdentificator();
			// The ping time must stay under the no-response limit. The test then waits up to 5 s
			// for a second message and expects it to be the left move, 5005.
			assertTrue(client.getSiapServer().ping() < SiapServer.TIME_TO_NO_RESPONSE_ERROR);
			client.getSiapServer().moveLeft();
			long deadline = System.currentTimeMillis() + 5000;
			while (server.getReceived().size() < 2 && System.currentTimeMillis() < deadline)
				Thread.sleep(10);
			assertEquals(5005, (int) server.getReceived().get(1).getCommandNumber());
		} finally {
			client.stop();
			client.disconnect();
			server.close();
		}
	}

	@Test
	public void clientSendsAndDisconnectsWithoutReceiving() throws Exception {
		RobotServer server = new RobotServer();
		AndroidTcpClientThread client = new AndroidTcpClientThread("127.0.0.1");
		try {
			client.connect();
			SiapMessage message = new SiapMessage();
			message.generateIdentificator();
			message.setCommandNumber(5004);
			message.setType(SiapMessage.TYPE_COMMAND);
			client.sendMessage(message);
			// disconnect reports true and the client is no longer connected, even though start was
			// never called.
			assertTrue(client.disconnect());
			assertFalse(client.isConnected());
		} finally {
			server.close();
		}
	}

	@Test
	public void ringBufferReturnsLastItemsAcrossTheWrap() {
		// Capacity 10: adding 1 to 11 overwrites the oldest slot. After 12 and 13 the buffer
		// reports a wrap, and getLastAdded(5) gives the newest five, oldest first: 9 to 13.
		DataCircleBuffer<Integer> buffer = new DataCircleBuffer<Integer>(Integer.class, 10);
		for (int i = 1; i <= 11; i++)
			buffer.add(i);
		assertEquals(11, (int) buffer.getLastAdded());
		buffer.add(12);
		buffer.add(13);
		assertTrue(buffer.isDataBufferLooped());
		assertArrayEquals(new Integer[] { 9, 10, 11, 12, 13 }, buffer.getLastAdded(5));
		buffer.add(14);
		assertArrayEquals(new Integer[] { 12, 13, 14 }, buffer.getLastAdded(3));
	}
}
