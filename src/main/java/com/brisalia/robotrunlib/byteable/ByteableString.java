package com.brisalia.robotrunlib.byteable;

import java.nio.charset.StandardCharsets;

/**
 * String data of fixed capacity: size() characters of two bytes (UTF-16BE), padded with zeros.
 * Longer text is cut to the capacity when written.
 */
public class ByteableString implements IDataType {

	/** capacity in characters */
	private static final int SIZE = 32;

	private String value;

	public ByteableString(String value) {
		this.value = value;
	}

	/**
	 * @return capacity in characters
	 */
	public static int size() {
		return SIZE;
	}

	@Override
	public byte[] toBytes() {
		byte[] bytes = new byte[SIZE * 2];
		byte[] text = value.getBytes(StandardCharsets.UTF_16BE);
		System.arraycopy(text, 0, bytes, 0, Math.min(text.length, bytes.length));
		return bytes;
	}

	@Override
	public void fromBytes(byte[] data) {
		String text = new String(data, StandardCharsets.UTF_16BE);
		int end = text.indexOf('\0');
		value = end < 0 ? text : text.substring(0, end);
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public int getTypeConstant() {
		return TYPE_STRING;
	}

	@Override
	public int getLength() {
		return SIZE * 2;
	}

	public String toString() {
		return value;
	}
}
