/*
 * Builds 63-bit ids from a second offset, a worker number and a per-second sequence, and serves
 * them from a 16384-slot RingBuffer that paddingBuffer fills one second's batch at a time.
 * afterPropertiesSet must run first: it gets the worker number from the assigner and fills the
 * ring. After that, the ring's background thread, or a taking thread that found it empty, calls
 * paddingBuffer again. parseUID takes the same bit layout apart into JSON.
 */
package cn.com.talrevex.uid.impl;

import cn.com.talrevex.uid.UidGenerator;
import cn.com.talrevex.uid.buffer.BufferedUidProvider;
import cn.com.talrevex.uid.buffer.RingBuffer;
import cn.com.talrevex.uid.exception.UidGenerateException;
import cn.com.talrevex.uid.utils.JsonUtils;
import cn.com.talrevex.uid.worker.WorkerIdAssigner;

import java.time.Instant;
import java.util.List;
import java.util.stream.LongStream;

import org.springframework.beans.factory.InitializingBean;

/**
 * 带缓存的唯一id生成器
 * <p>
 * id = 符号位0 | 距 2026-01-01 的秒数(29位) | 机器编号(21位) | 秒内序号(13位)，
 * 每秒的全部id预先放入 {@link RingBuffer}
 */
public class CachedUidGenerator implements UidGenerator, BufferedUidProvider, InitializingBean {

	private static final int WORKER_BITS = 21;
	private static final int SEQUENCE_BITS = 13;
	/**
	 * 2^13 = 8192 ids per second, with sequences 0 to 8191; the ring holds two such seconds.
	 */
	private static final int SEQUENCE_COUNT = 1 << SEQUENCE_BITS;
	private static final long EPOCH_SECONDS = 1767225600L;

	private final RingBuffer ringBuffer = new RingBuffer(SEQUENCE_COUNT * 2, this::paddingBuffer);

	private WorkerIdAssigner workerIdAssigner;

	private long workerId;

	private long lastSecond;

	@Override
	public void afterPropertiesSet() {
		workerId = workerIdAssigner.assignWorkerId();
		// The limit is 2^21 = 2097152; a larger number would spill into the second bits.
		if (workerId >= 1L << WORKER_BITS) {
			throw new UidGenerateException("workerId超出范围: " + workerId);
		}
		// On the empty ring this loops twice, adding the current second and then the next one.
		paddingBuffer();
	}

	@Override
	public long getUID() {
		return ringBuffer.take();
	}

	@Override
	public String parseUID(long uid) {
		// Shifting right by 34 recovers the second offset; shifting by 13 and keeping 21 bits
		// gives the worker; the low 13 bits give the sequence.
		return JsonUtils.toJsonString(new Parts(uid, Instant.ofEpochSecond(EPOCH_SECONDS + (uid >>> WORKER_BITS + SEQUENCE_BITS)).toString(),
				uid >>> SEQUENCE_BITS & (1L << WORKER_BITS) - 1, uid & SEQUENCE_COUNT - 1));
	}

	private record Parts(long uid, String timestamp, long workerId, long sequence) {
	}

	@Override
	public List<Long> provide(long lastSecond) {
		// Shifts bind looser than minus and plus, so this is (second - EPOCH_SECONDS) << 34 |
		// workerId << 13. For example, offset 1 and worker 3 give 17179893760, and sequences 0 to
		// 8191 are ORed into the low bits.
		long base = lastSecond - EPOCH_SECONDS << WORKER_BITS + SEQUENCE_BITS | workerId << SEQUENCE_BITS;
		return LongStream.range(0, SEQUENCE_COUNT).map(sequence -> base | sequence).boxed().toList();
	}

	// Whole seconds while they fit, borrowing later seconds when ids go faster than time
	private synchronized void paddingBuffer() {
		// The method is synchronized on the generator, so two padding threads never build the same
		// second. A batch goes in only while 8192 slots are free, so with padding as the only
		// writer its puts fit.
		while (ringBuffer.free() >= SEQUENCE_COUNT) {
			// lastSecond rises by at least one per batch, so this generator never uses a second
			// twice; the max with the clock skips seconds that passed idle.
			lastSecond = Math.max(lastSecond + 1, System.currentTimeMillis() / 1000);
			provide(lastSecond).forEach(ringBuffer::put);
		}
	}

	public void setWorkerIdAssigner(WorkerIdAssigner workerIdAssigner) {
		this.workerIdAssigner = workerIdAssigner;
	}

	// Its handlers can be set as ringBuffer.rejectedPutBufferHandler and ringBuffer.rejectedTakeBufferHandler
	public RingBuffer getRingBuffer() {
		return ringBuffer;
	}
}
