/*
 * Wraps one shared Jackson ObjectMapper, set up once in a static block, to turn objects into JSON
 * strings and JSON strings back into objects. The setup drops null properties, routes long and
 * Long values through StringSerializer, and reads BigDecimal values through
 * BigDecimalDeserializer. Each public method turns a Jackson failure into a logged, unchecked
 * RuntimeException, so callers need no checked-exception handling.
 */
package cn.com.talrevex.uid.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonUtils {

    private static final Logger log = LoggerFactory.getLogger(JsonUtils.class);

    /**
     * Every method uses this one mapper, so a change made through this public field changes how
     * all of them read and write.
     */
    public static ObjectMapper objectMapper = new ObjectMapper();

    static {
        // Properties whose value is null are left out of the output, e.g. an object with name null
        // and id 5 writes only id.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        //忽略json字符串中不识别的属性
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        //忽略无法转换的对象
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

        // The serializers and deserializer are added to the module before registerModule, so they
        // are in place when the module is registered with the mapper.
        SimpleModule simpleModule = new SimpleModule();
        //long，Long序列化为String
        simpleModule.addSerializer(new StringSerializer<>(long.class));
        // Jackson treats the primitive long and the boxed Long as separate types, so each needs
        // its own serializer.
        simpleModule.addSerializer(new StringSerializer<>(Long.class));
        //BigDecimal 自定义反序列化
        simpleModule.addDeserializer(BigDecimal.class, new BigDecimalDeserializer());

        objectMapper.registerModule(simpleModule);
    }

    /**
     * 转换为JSON字符串
     *
     * @param object
     * @return
     */
    public static String toJsonString(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            log.error("JSON序列化失败, objectClass:{}", object.getClass().getName(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 解析JSON字符串数据
     *
     * @param string
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T parseObject(String string, Class<T> tClass) {
        // Null arguments are rejected before Jackson is called; any other string, including
        // malformed JSON, goes on to readValue.
        if (string == null || tClass == null) {
            log.warn("JSON反序列化参数为空, string:{}, tClass:{}", string, tClass);
            throw new RuntimeException("JSON反序列化参数为空");
        }

        try {
            // Fields in the JSON with no match in tClass are skipped because of the
            // unknown-properties setting above, so only malformed JSON or values that don't
            // convert end up in the catch.
            return objectMapper.readValue(string, tClass);
        } catch (IOException e) {
            log.error("JSON反序列化失败, string:{}, tClass:{}", string, tClass.getName(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 解析复杂类型 List Map
     *
     * @param string
     * @param valueTypeRef
     * @param <T>
     * @return
     */
    public static <T> T parseObject(String string, TypeReference<T> valueTypeRef) {
        if (string == null || valueTypeRef == null) {
            log.warn("JSON反序列化参数为空, string:{}, valueTypeRef:{}", string, valueTypeRef);
            throw new RuntimeException("JSON反序列化参数为空");
        }

        try {
            // The TypeReference keeps the generic type, e.g. new TypeReference<List<Long>>(){}
            // gives List elements of type Long rather than untyped values.
            return objectMapper.readValue(string, valueTypeRef);
        } catch (IOException e) {
            log.error("JSON反序列化失败, string:{}, valueTypeRef:{}", string, valueTypeRef, e);
            throw new RuntimeException(e);
        }
    }

}
