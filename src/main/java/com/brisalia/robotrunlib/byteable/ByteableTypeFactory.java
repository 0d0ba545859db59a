package com.brisalia.robotrunlib.byteable;

/**
 * Builds the typed data of a received message from its data type code.
 */
public class ByteableTypeFactory {

	/**
	 * @param dataType one of the IDataType TYPE_ constants
	 * @param data the data in byte form
	 * @return the typed data, or null for an unknown type code
	 */
	public static IDataType generateType(byte dataType, byte[] data) {
		IDataType type;
		switch (dataType) {
			case IDataType.TYPE_INTEGER:
				type = new ByteableInteger(0);
				break;
			case IDataType.TYPE_FLOAT:
				type = new ByteableFloat(0);
				break;
			case IDataType.TYPE_BOOLEAN:
				type = new ByteableBoolean(false);
				break;
			case IDataType.TYPE_STRING:
				type = new ByteableString("");
				break;
			default:
				return null;
		}
		type.fromBytes(data);
		return type;
	}
}
