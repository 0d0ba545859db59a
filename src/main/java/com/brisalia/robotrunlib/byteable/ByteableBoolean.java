/*
 * Carries a boolean as one byte of message data, 1 or 0, which ByteableTypeFactory rebuilds for
 * TYPE_BOOLEAN.
 */
package com.brisalia.robotrunlib.byteable;

/**
 * Boolean data, one byte: 1 for true, 0 for false.
 */
public class ByteableBoolean implements IDataType {

	private boolean value;

	public ByteableBoolean(boolean value) {
		this.value = value;
	}

	@Override
	public byte[] toBytes() {
		return new byte[] { (byte) (value ? 1 : 0) };
	}

	@Override
	public void fromBytes(byte[] data) {
		// Any nonzero first byte reads as true; an empty array throws.
		value = data[0] != 0;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public int getTypeConstant() {
		return TYPE_BOOLEAN;
	}

	@Override
	public int getLength() {
		return 1;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
