package com.brisalia.robotrunlib.byteable;

/**
 * Untyped bytes, as the TCP reader collects them before they are read as a message.
 */
public class ByteableDataType implements IByteable {

	private byte[] data = new byte[0];

	@Override
	public byte[] toBytes() {
		return data;
	}

	@Override
	public void fromBytes(byte[] data) {
		this.data = data;
	}
}
