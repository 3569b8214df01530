/*
 * Jackson serializer that writes any T as its toString() JSON string.
 */
package cn.com.talrevex.uid.utils;

import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

/**
 * 把值写为JSON字符串
 */
public class StringSerializer<T> extends ToStringSerializer {

	public StringSerializer(Class<T> type) {
		super(type);
	}
}
