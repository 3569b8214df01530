package cn.com.talrevex.uid;

import cn.com.talrevex.uid.exception.UidGenerateException;

/**
 * 全局唯一id生成器
 * 
 */
public interface UidGenerator {

    /**
     * 获取唯一id
     * @return long
     * @throws UidGenerateException
     */
    public long getUID() throws UidGenerateException;
    
    /**
     * 解析id
     * @param uid
     * @return String
     */
    public String parseUID(long uid);
}
