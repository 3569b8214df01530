package cn.com.talrevex.uid.utils;

import com.fasterxml.jackson.databind.deser.std.NumberDeserializers;

/**
 * 把JSON数字或数字字符串按原文读为BigDecimal，0.1 仍是 0.1
 */
public class BigDecimalDeserializer extends NumberDeserializers.BigDecimalDeserializer {
}
