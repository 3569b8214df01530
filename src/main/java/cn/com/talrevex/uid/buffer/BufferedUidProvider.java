package cn.com.talrevex.uid.buffer;

import java.util.List;

/**
 * Provider of uids for a {@link RingBuffer}
 * <p>
 *
 */
@FunctionalInterface
public interface BufferedUidProvider {

    /**
     * Provides the uid which should be cached into {@link RingBuffer}
     * <p>
     * 获取初始的UIDS
     * 
     * @param lastSecond
     * @return uid list
     */
    List<Long> provide(long lastSecond);
}
