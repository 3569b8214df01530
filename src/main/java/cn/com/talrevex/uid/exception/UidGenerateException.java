/*
 * Unchecked exception, carrying only a message, for failures to produce a uid.
 */
package cn.com.talrevex.uid.exception;

/**
 * 生成唯一id失败
 */
public class UidGenerateException extends RuntimeException {

	public UidGenerateException(String message) {
		super(message);
	}
}
