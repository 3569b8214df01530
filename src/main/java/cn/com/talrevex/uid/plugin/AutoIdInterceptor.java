/*
 * MyBatis plugin around Executor.update that, for INSERT statements only, fills null @AutoId
 * targets before the statement proceeds. A Map parameter is filled through the matching mapper
 * method's annotated arguments; any other non-null parameter is filled through its declared
 * fields. Each value is a random UUID string for IdType.UUID and otherwise a long from the
 * UidGenerator.
 */
package cn.com.talrevex.uid.plugin;

import cn.com.talrevex.uid.UidGenerator;
import cn.com.talrevex.uid.annotation.AutoId;

import java.lang.reflect.*;
import java.util.Map;
import java.util.UUID;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.*;

/**
 * Mybatis 插件：INSERT 前为标注 {@link AutoId} 且为空的字段或参数生成主键
 */
@Intercepts(@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}))
public class AutoIdInterceptor implements Interceptor {

	private final UidGenerator uidGenerator;

	public AutoIdInterceptor(UidGenerator uidGenerator) {
		this.uidGenerator = uidGenerator;
	}

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		MappedStatement statement = (MappedStatement) invocation.getArgs()[0];
		Object parameter = invocation.getArgs()[1];
		if (statement.getSqlCommandType() == SqlCommandType.INSERT) {
			// Named (@Param) mapper arguments reach the executor as a Map; a single plain object
			// arrives as itself.
			if (parameter instanceof Map map) {
				fillParameters(statement, map);
			} else if (parameter != null) {
				fillFields(parameter);
			}
		}
		return invocation.proceed();
	}

	// Named parameters of the mapper method
	private void fillParameters(MappedStatement statement, Map<String, Object> parameters) {
		for (Class<?> mapper : statement.getConfiguration().getMapperRegistry().getMappers()) {
			for (Method method : mapper.getMethods()) {
				// A statement id is the mapper interface name, a dot and the method name, so every
				// overload with that name matches. When nothing matches, the map passes through
				// unchanged.
				if (statement.getId().equals(mapper.getName() + "." + method.getName())) {
					for (Parameter parameter : method.getParameters()) {
						AutoId autoId = parameter.getAnnotation(AutoId.class);
						Param param = parameter.getAnnotation(Param.class);
						// Only arguments carrying both @AutoId and @Param are filled, and only
						// when the map holds null under that name, so an id given by the caller is
						// kept.
						if (autoId != null && param != null && parameters.get(param.value()) == null) {
							parameters.put(param.value(), generate(autoId));
						}
					}
				}
			}
		}
	}

	private void fillFields(Object target) throws IllegalAccessException {
		// getDeclaredFields covers the object's own class only, not fields inherited from
		// superclasses.
		for (Field field : target.getClass().getDeclaredFields()) {
			AutoId autoId = field.getAnnotation(AutoId.class);
			if (autoId != null) {
				field.setAccessible(true);
				// A preset value is kept; only null fields get an id.
				if (field.get(target) == null) {
					field.set(target, generate(autoId));
				}
			}
		}
	}

	private Object generate(AutoId autoId) {
		// The UID branch boxes to Long, so field.set throws IllegalArgumentException on a field
		// that cannot hold a Long.
		return autoId.value() == AutoId.IdType.UUID ? UUID.randomUUID().toString() : uidGenerator.getUID();
	}
}
