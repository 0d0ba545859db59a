/*
 * Carries a float as four big-endian bytes of its IEEE 754 bit pattern, using GlobalToolkit's int
 * conversions in both directions.
 */
package com.brisalia.robotrunlib.byteable;

import com.brisalia.robotrunlib.global.GlobalToolkit;

/**
 * Float data, four bytes of its IEEE 754 bits.
 */
public class ByteableFloat implements IDataType {

	private float value;

	public ByteableFloat(float value) {
		this.value = value;
	}

	@Override
	public byte[] toBytes() {
		// For example 1.0f has the bits 0x3F800000 and becomes the bytes 3F 80 00 00.
		return GlobalToolkit.toBytes(Float.floatToIntBits(value));
	}

	@Override
	public void fromBytes(byte[] data) {
		value = Float.intBitsToFloat(GlobalToolkit.toInt(data));
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public int getTypeConstant() {
		return TYPE_FLOAT;
	}

	@Override
	public int getLength() {
		return 4;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
