package com.brisalia.robotrunlib.siap;

import com.brisalia.robotrunlib.byteable.ByteableTypeFactory;
import com.brisalia.robotrunlib.byteable.IByteable;
import com.brisalia.robotrunlib.byteable.IDataType;
import com.brisalia.robotrunlib.global.GlobalToolkit;

/**
 * Siap protocol message. Basics components of message are: dataType, commandNumber, identificator, type, dataBody
 * Byte structure is:
 * <code>[data type][command][identificator][type][data]</code>.<br/>
 * The data part is present only when data type is not 0.
 * @see IByteable
 * @see ByteableTypeFactory
 */
public class SiapMessage implements IByteable{
	
	/** header size in bytes*/
	public static final int HEADER_SIZE = 10;
	
	/** type command code*/
	public static final Byte TYPE_COMMAND = 0x0;
	
	/** type answer code*/
	public static final Byte TYPE_ANSWER = 0x1;

	/** data type of message. By defaul is 0 (no data) */
	private Byte dataType = 0;
	
	/** siap command value. Defines the command code. */
	private Integer commandNumber;

	/** Generator of identifiactor values */
	static private int id_generator = 0;

	/** message identificator. */
	private Integer identificator;

	/** type of message, TYPE_COMMAND or TYPE_ANSWER */
	private Byte type = TYPE_COMMAND;

	/** attached data */
	private IDataType data;
	
	/** will set identificator value as next value genrated by id_generator. This method shold be called for all commands. */
	public void generateIdentificator(){
		// One static counter serves all messages, so ids grow across every message in the process;
		// the first one is 1.
		id_generator++;
		setIdentificator(id_generator);
	}
	
	/**
	 * @return returns data Type code of message data member
	 */
	public Byte getDataType() {
		return dataType;
	}

	/** return the type of message
	 * @return message type: command or message (value from constant field)
	 */
	public Byte getType() {
		return type;
	}

	/**
	 * set the type of message
	 * @param type 
	 */
	public void setType(Byte type) {
		this.type = type;
	}
	
	/**
	 * Indicate the type of massage
	 * 
	 * @return true when the value of message type is SiapMessage.TYPE_COMMAND , false when message type is SiapMessage.TYPE_ANSWER 
	 */
	public boolean isTypeCommand(){
		// Compares Byte references. This holds because autoboxing takes every byte value from the
		// Byte cache, including values set in fromBytes.
		return type == TYPE_COMMAND;
	}
	
	/**
	 * Set data type of message. This only set the dataType member to eqvivalent value
	 * of dataType parameter, but does not generate concrete data!
	 * @param dataType data type of message data member
	 */
	public void setDataType(Byte dataType) {
		this.dataType = dataType;
	}

	/** return command number
	 * @return command number
	 */
	public Integer getCommandNumber() {
		return commandNumber;
	}

	/**set command number
	 * @param commandNumber command number
	 */
	public void setCommandNumber(Integer commandNumber) {
		this.commandNumber = commandNumber;
	}

	/**
	 * @return message identificator
	 */
	public Integer getIdentificator() {
		return identificator;
	}

	/**
	 * @param identificator message identificator
	 */
	public void setIdentificator(Integer identificator) {
		this.identificator = identificator;
	}

	/**
	 * @return concrete data
	 */
	public IDataType getData() {
		return data;
	}

	/**
	 * @param data concrete data
	 */
	public void setData(IDataType data){
		this.data = data;
		// data must not be null; the data type byte is always taken from the data, so the two stay
		// consistent.
		dataType = (byte)data.getTypeConstant();
	}

	/**
	 * @return Return string with protocol message members 
	 */
	public String toString(){
		String sDataType = dataType + "";
		String sCommandNumber = commandNumber + "";
		String sIdentificator = identificator + "";
		String sType = type + "";
		String sData = "";

		if (data!=null) sData = data.toString();

		return sDataType + " " + sCommandNumber + " " + sIdentificator + " " + sType + " " + sData; 
	}
	
	/**
	 * Serialize message data to byte array
	 * @return message data in byte array format
	 */
	public byte[] toBytes(){

		byte[] bDataType = GlobalToolkit.toBytes(dataType);
		byte[] bCommandNumber = GlobalToolkit.toBytes(commandNumber);
		byte[] bIdentificator = GlobalToolkit.toBytes(identificator);
		byte[] bType = {type};
		byte[] ret;

		// A nonzero dataType needs data set. setDataType alone leaves data null, and the
		// data.toBytes() call then throws.
		if (dataType != 0)
			ret = GlobalToolkit.concat(bDataType, bCommandNumber, bIdentificator, bType, data.toBytes());
		else 
			ret = GlobalToolkit.concat(bDataType, bCommandNumber, bIdentificator, bType);
		return ret;
	}
	
	/**
	 * Deserialize message data from byte array
	 * @param data message data in byte array format 
	 */
	public void fromBytes(byte[] data) {


		byte dataType, type;
		byte[] commandNumber, identificator, dataBytes;

		// Header layout is byte 0 data type, bytes 1 to 4 command, 5 to 8 identificator, byte 9
		// type: 1+4+4+1 = HEADER_SIZE 10. Everything from byte 10 on is data.
		dataType = GlobalToolkit.copyOfRange(data, 0, 1)[0];
		commandNumber = GlobalToolkit.copyOfRange(data, 1, 5);
		identificator = GlobalToolkit.copyOfRange(data, 5, 9);
		type = GlobalToolkit.copyOfRange(data, 9, 10)[0];
		dataBytes = GlobalToolkit.copyOfRange(data, HEADER_SIZE, data.length);
		
		this.dataType = dataType;
		this.commandNumber = GlobalToolkit.toInt(commandNumber);
		this.identificator = GlobalToolkit.toInt(identificator);
		this.type = type;

		// With data type 0 the message carries no data.
		this.data = this.dataType != 0 ? ByteableTypeFactory.generateType(dataType, dataBytes) : null;

	}
	
	/**
	 * @return Returns size of communication data in bytes 
	 */
	public int getLength(){
		// A message without data is the header alone, as toBytes writes it.
		return (dataType != 0 ? data.getLength() : 0) + HEADER_SIZE;
	}
}
