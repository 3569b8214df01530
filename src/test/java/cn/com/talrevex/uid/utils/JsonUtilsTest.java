/*
 * Checks JsonUtils: long and Long values are written as JSON strings, a null BigDecimal is left
 * out, decimals read back with their written scale, and null arguments or truncated JSON throw
 * RuntimeException.
 */
package cn.com.talrevex.uid.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.core.type.TypeReference;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

class JsonUtilsTest {

	public static class Item {
		public long id = 1234567890123456789L;
		public Long count = 7L;
		public BigDecimal price;
	}

	@Test
	void writesLongsAsStringsAndReadsExactDecimals() {
		assertEquals("{\"id\":\"1234567890123456789\",\"count\":\"7\"}", JsonUtils.toJsonString(new Item()));
		// BigDecimal.equals also compares scale, so 0.1 must come back with scale 1, just as
		// "2.50" below must keep scale 2.
		assertEquals(new BigDecimal("0.1"), JsonUtils.parseObject("{\"price\":0.1}", Item.class).price);
		assertEquals(List.of(new BigDecimal("2.50")), JsonUtils.parseObject("[\"2.50\"]", new TypeReference<List<BigDecimal>>() { }));
	}

	@Test
	void nullArgumentsAndMalformedJsonThrow() {
		assertThrows(RuntimeException.class, () -> JsonUtils.parseObject(null, Item.class));
		assertThrows(RuntimeException.class, () -> JsonUtils.parseObject("1", (TypeReference<Long>) null));
		// The JSON is cut off after the key, so parsing fails.
		assertThrows(RuntimeException.class, () -> JsonUtils.parseObject("{\"id\":", Item.class));
		assertThrows(RuntimeException.class, () -> JsonUtils.parseObject("[1,", new TypeReference<List<Long>>() { }));
	}
}
