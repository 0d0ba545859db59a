package com.brisalia.robotrunlib.general;

/**
 * Error thrown by every layer of the library and the app. It keeps the class that raised it, so
 * toString tells where the error comes from.
 */
public class ErrorMessage extends Exception {

	private static final long serialVersionUID = 1L;

	/** class that raised the error */
	private Class<?> source;

	/**
	 * @param message error description
	 * @param source class that raised the error
	 */
	public ErrorMessage(String message, Class<?> source) {
		super(message);
		this.source = source;
	}

	/**
	 * @return for example "SiapCom: Server is not available"
	 */
	@Override
	public String toString() {
		return source.getSimpleName() + ": " + getMessage();
	}
}
