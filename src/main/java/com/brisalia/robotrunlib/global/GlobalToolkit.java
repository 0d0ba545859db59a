package com.brisalia.robotrunlib.global;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Static helpers shared by the library and the app: rounding, ping and the byte conversions of
 * the SIAP messages. Numbers are written big-endian.
 */
public class GlobalToolkit {

	/** milliseconds that ping waits for the host */
	public static final int PING_TIMEOUT = 2000;

	/**
	 * Rounds to the given count of decimals, e.g. round(9.87f, 1) gives 9.9.
	 */
	public static float round(float value, int decimals) {
		float factor = (float) Math.pow(10, decimals);
		return Math.round(value * factor) / factor;
	}

	/**
	 * Checks whether the host answers and measures the time.
	 * @param host IP address or host name
	 * @return text result of the ping
	 * @throws IOException when the host name cannot be resolved or the network fails
	 */
	public static String ping(String host) throws IOException {
		InetAddress address = InetAddress.getByName(host);
		long start = System.currentTimeMillis();
		if (address.isReachable(PING_TIMEOUT))
			return "Reply from " + address.getHostAddress() + ": time=" + (System.currentTimeMillis() - start) + "ms";
		return address.getHostAddress() + " is not reachable";
	}

	/** @return one byte */
	public static byte[] toBytes(byte value) {
		return new byte[] { value };
	}

	/** @return four bytes, big-endian */
	public static byte[] toBytes(int value) {
		return ByteBuffer.allocate(4).putInt(value).array();
	}

	/** @param bytes four bytes, big-endian */
	public static int toInt(byte[] bytes) {
		return ByteBuffer.wrap(bytes).getInt();
	}

	/** Joins the arrays in the given order. */
	public static byte[] concat(byte[]... parts) {
		int length = 0;
		for (byte[] part : parts)
			length += part.length;
		ByteBuffer buffer = ByteBuffer.allocate(length);
		for (byte[] part : parts)
			buffer.put(part);
		return buffer.array();
	}

	/** Copies bytes from index from to index to, the last one excluded. */
	public static byte[] copyOfRange(byte[] data, int from, int to) {
		return Arrays.copyOfRange(data, from, to);
	}
}
