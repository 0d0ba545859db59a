package com.brisalia.robotrunlib.byteable;

/**
 * Object that can be written to and read from the byte form sent over TCP.
 */
public interface IByteable {

	/**
	 * @return the object in byte form
	 */
	public byte[] toBytes();

	/**
	 * Reads the object from its byte form.
	 * @param data the object in byte form
	 */
	public void fromBytes(byte[] data);
}
