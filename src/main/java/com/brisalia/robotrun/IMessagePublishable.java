/*
 * Lets a caller send a status text for the implementer to display.
 */
package com.brisalia.robotrun;

public interface IMessagePublishable<T> {
	public void publishMessage(String text);	
}
