package com.brisalia.robotrunlib.byteable;

/**
 * Typed data attached to a SIAP message. The type constant is the first byte of the message; 0
 * means no data.
 */
public interface IDataType extends IByteable {

	public static final byte TYPE_INTEGER = 1;
	public static final byte TYPE_FLOAT = 2;
	public static final byte TYPE_BOOLEAN = 3;
	public static final byte TYPE_STRING = 4;

	/**
	 * @return the value as Integer, Float, Boolean or String
	 */
	public Object getValue();

	/**
	 * @return one of the TYPE_ constants
	 */
	public int getTypeConstant();

	/**
	 * @return size of the data in bytes
	 */
	public int getLength();
}
