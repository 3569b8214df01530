package cn.com.talrevex.uid.buffer;

/**
 * Represents a handler for taking slot is ringbuffer fails.
 * <p>
 * Usually were ringbuffer is empty
 * <p>
 *
 */
@FunctionalInterface
public interface RejectedTakeBufferHandler {

    /**
     * Reject take buffer fails
     * @param ringBuffer
     */
    void rejectTakeBuffer(RingBuffer ringBuffer);
}
