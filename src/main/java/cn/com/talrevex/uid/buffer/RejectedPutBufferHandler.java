package cn.com.talrevex.uid.buffer;

/**
 * Represents a handler for putting slot is ringbuffer fails.
 * <p>
 * Usually were ringbuffer is full
 * <p>
 */
@FunctionalInterface
public interface RejectedPutBufferHandler {

    /**
     * Reject put slot fails
     * 
     */
    void rejectPutBuffer(RingBuffer ringBuffer, long uid);

}
