package cn.com.talrevex.uid.utils;

/**
 * 枚举类型定义（泛型），携带枚举值
 *
 */
public interface ValuedEnum<T> {
    /**
     * 获取枚举对应的值
     *
     * @return
     */
    T value();
}
