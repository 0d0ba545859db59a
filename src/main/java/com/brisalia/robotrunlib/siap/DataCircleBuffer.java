package com.brisalia.robotrunlib.siap;

import java.lang.reflect.Array;

/**
 * Automatically circled data buffer for thread safe use with circling option
 */
public class DataCircleBuffer<E>{
	private E[] dataBuffer; /**< Data pbuffer, which serve for data store */
	private int size; /**< Size of data buffer */
	/**
	 * -1 means nothing added yet, so the first add writes index 0.
	 */
	private Integer actualPosition = -1; /**< actual position in buffer */
	private boolean dataBufferLopped = false; /**< indicate that data buffer was looped at least one time */
	private Class<E> dataClass;

	@SuppressWarnings("unchecked")
	public DataCircleBuffer(Class<E> dataClass, int size) {
		super();
		this.size = size;
		this.dataClass = dataClass;
		dataBuffer = (E[])Array.newInstance(dataClass, size);
	}

    /**
	 * Add data item to circled buffer.
	 * @param item data item
	 */
	public void add(E item){
		synchronized(this){ /// Thread safe function
			actualPosition ++;
			// Wraps after size items, e.g. with size 100 the 101st item goes to index 0 and marks
			// the buffer as looped.
			if (actualPosition >= size){
				actualPosition = 0;
				dataBufferLopped = true;
			}
			synchronized(dataBuffer){
				this.dataBuffer[actualPosition] = item;
			}
		}
	}

    /**
	 * Clear buffer
	 */
	@SuppressWarnings("unchecked")
	public void clear(){
		synchronized(this){ /// Thread safe function
			dataBuffer = (E[])Array.newInstance(dataClass, size);
			this.actualPosition = -1;
			dataBufferLopped = false;
		}

	}

	/**
	 * Get data item at position
	 * @param position position of data item. Should be in buffer range.
	 * @return data item
	 */
	public E get(int position) {
		synchronized(dataBuffer){ /// Thread safe function
			// The position is not checked; outside 0 to size-1 the array access throws.
			return this.dataBuffer[position];
		}
	}

    /**
	 * Get actual position of last data item added in buffer.
	 * @return actual position in buffer
	 */
	public int getActualPosition() {
		synchronized(this){ /// Thread safe function
			return actualPosition;
		}
	}

    /**
	 * Get data item last added in buffer
	 * @return last data item added in buffer
	 */
	public E getLastAdded(){
		E ret;
		synchronized(this){ /// Thread safe function
				synchronized(dataBuffer){
					ret = this.dataBuffer[actualPosition];
				}
			return ret;
		}
	}

    /**
	 * Get last added data items in buffer 
	 * @param count count of required data items
	 * @return array of data items which had been added recently. Length of array equals parameter count.
	 */
	@SuppressWarnings("unchecked")
	public E[] getLastAdded(int count) {
		// thread safe
		E[] items = this.dataBuffer;
		int act = getActualPosition();
		// Get part of transferred data
		E[] returnData = (E[])Array.newInstance(dataClass, count);
		int startIndex, endIndex;
		// Without wrapping, size 100, act 10 and count 5 copy indexes 6 to 10 into returnData[0]
		// to returnData[4]. count should not exceed size.
		startIndex = act - (count-1);
		endIndex = act;
		if (startIndex < 0 && act == size - 1){
			endIndex = size;
			startIndex = size - (count);
		}

		int index = count - 1;
		for (int i=endIndex; i>=startIndex; i--){
			returnData[index] = items[i];
			if (i == 0 && startIndex < 0){ // is start of data buffer and it is not begin of data
				startIndex = size - count + endIndex + 1;
				i = size;
			}
			index--;
		}
		return returnData;
	}

    /**
	 * Return information whether data buffer was looped or not.
	 * @return true if data buffer was looped. False when actual position of buffer is in range 0 to buffer size
	 */
	public boolean isDataBufferLooped() {
		return dataBufferLopped;
	}

}
