/*
 * Serves pre-made uids from a fixed array used as a ring: put and take move two long counters that
 * only grow, and each counter modulo the length picks the slot. A take from a ring that is at most
 * half full also hands padding to the one-thread executor. An empty ring calls the take handler
 * and polls once more before throwing.
 */
package cn.com.talrevex.uid.buffer;

import cn.com.talrevex.uid.exception.UidGenerateException;

import java.util.concurrent.*;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 缓存uid的环形数组，可并发取出；取后剩余不足一半时在后台执行 padding 补充
 */
public class RingBuffer {

	private static final Logger log = LoggerFactory.getLogger(RingBuffer.class);

	private final long[] slots;

	private final Runnable padding;

	// At most one padding thread; a request while it runs is dropped
	private final ThreadPoolExecutor paddingExecutor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
			new SynchronousQueue<>(), new ThreadPoolExecutor.DiscardPolicy());

	// Index of the last put and of the last take
	private long tail = -1;
	private long cursor = -1;

	private RejectedPutBufferHandler rejectedPutBufferHandler = (ringBuffer, uid) -> log.warn("RingBuffer已满，丢弃uid: {}", uid);

	// Pads in the caller's thread, so a burst still gets an id
	private RejectedTakeBufferHandler rejectedTakeBufferHandler = ringBuffer -> ringBuffer.padding.run();

	public RingBuffer(int bufferSize, Runnable padding) {
		this.slots = new long[bufferSize];
		this.padding = padding;
	}

	public synchronized void put(long uid) {
		if (free() == 0) {
			rejectedPutBufferHandler.rejectPutBuffer(this, uid);
		} else {
			// With 4 slots, the fifth put has tail 4 and lands in slot 0 again.
			slots[(int) (++tail % slots.length)] = uid;
		}
	}

	public long take() {
		Long uid = poll();
		if (uid == null) {
			rejectedTakeBufferHandler.rejectTakeBuffer(this);
			// Finds whatever the handler put; a handler that adds nothing leaves null and leads to
			// the exception.
			uid = poll();
		}
		if (uid == null) {
			throw new UidGenerateException("RingBuffer为空");
		}
		return uid;
	}

	private synchronized Long poll() {
		if (cursor == tail) {
			return null;
		}
		// Checked before the take. With 16384 slots, padding is requested whenever 8192 or fewer
		// ids are unread. With one slot, length/2 is 0, so every take requests it.
		if (free() >= slots.length / 2) {
			paddingExecutor.execute(padding);
		}
		return slots[(int) (++cursor % slots.length)];
	}

	public synchronized int free() {
		// Length minus the unread ids (tail minus cursor); both counters start at -1, so a new
		// ring reports its full length.
		return (int) (slots.length - tail + cursor);
	}

	public void setRejectedPutBufferHandler(RejectedPutBufferHandler rejectedPutBufferHandler) {
		this.rejectedPutBufferHandler = rejectedPutBufferHandler;
	}

	public void setRejectedTakeBufferHandler(RejectedTakeBufferHandler rejectedTakeBufferHandler) {
		this.rejectedTakeBufferHandler = rejectedTakeBufferHandler;
	}
}
