/*
 * Carries an int as four big-endian bytes through GlobalToolkit, for message data of type
 * TYPE_INTEGER.
 */
package com.brisalia.robotrunlib.byteable;

import com.brisalia.robotrunlib.global.GlobalToolkit;

/**
 * Integer data, four bytes.
 */
public class ByteableInteger implements IDataType {

	private int value;

	public ByteableInteger(int value) {
		this.value = value;
	}

	@Override
	public byte[] toBytes() {
		// For example 258 becomes 00 00 01 02; negative values keep their two's complement bytes.
		return GlobalToolkit.toBytes(value);
	}

	@Override
	public void fromBytes(byte[] data) {
		value = GlobalToolkit.toInt(data);
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public int getTypeConstant() {
		return TYPE_INTEGER;
	}

	@Override
	public int getLength() {
		return 4;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
