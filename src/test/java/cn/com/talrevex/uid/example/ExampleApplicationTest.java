/*
 * Tests against one Spring Boot context: that ids stay distinct past one ring's worth, that a
 * second generator parses to the newest WORKER_NODE id, how RingBuffer's handlers behave on a
 * one-slot ring, that the insert plugin fills fields and parameters, and the plugin order after
 * the post-processor configurer runs.
 */
package cn.com.talrevex.uid.example;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.talrevex.uid.UidGenerator;
import cn.com.talrevex.uid.buffer.RingBuffer;
import cn.com.talrevex.uid.example.ExampleApplication.Row;
import cn.com.talrevex.uid.example.ExampleApplication.RowMapper;
import cn.com.talrevex.uid.exception.UidGenerateException;
import cn.com.talrevex.uid.plugin.*;
import cn.com.talrevex.uid.utils.JsonUtils;

import java.util.*;
import java.util.stream.IntStream;

import javax.sql.DataSource;

import org.apache.ibatis.plugin.*;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class ExampleApplicationTest {

	@Autowired
	UidGenerator uidGenerator;

	@Autowired
	RowMapper mapper;

	@Autowired
	JdbcTemplate jdbc;

	@Test
	void twoThreadsGetMoreThanOneRingOfDistinctIds() {
		// 24000 takes exceed the 16384-slot ring, so padding must refill it while the parallel
		// stream takes; the count is 24000 only if no id repeats.
		assertEquals(24000, IntStream.range(0, 24000).parallel().mapToLong(i -> uidGenerator.getUID()).distinct().count());
	}

	@Test
	void eachStartParsesToItsOwnWorkerNodeRow(@Autowired ApplicationContext context) {
		// The XML context uses this one as parent; the assertions expect its generator to carry
		// the newest WORKER_NODE id and to differ from the first generator.
		try (var second = new ClassPathXmlApplicationContext(new String[] {"uid/cached-uid-spring.xml"}, context)) {
			String secondWorkerId = workerId(second.getBean(UidGenerator.class));
			assertEquals(jdbc.queryForObject("SELECT MAX(ID) FROM WORKER_NODE", String.class), secondWorkerId);
			assertNotEquals(workerId(uidGenerator), secondWorkerId);
		}
	}

	private static String workerId(UidGenerator generator) {
		// The worker number arrives as a JSON string because JsonUtils writes longs as strings.
		return (String) JsonUtils.parseObject(generator.parseUID(generator.getUID()), Map.class).get("workerId");
	}

	@Test
	void fullAndEmptyRingReachTheirHandlers() {
		List<Object> rejected = new ArrayList<>();
		// With one slot, each successful take also schedules this no-op padding.
		RingBuffer ring = new RingBuffer(1, () -> { });
		ring.setRejectedPutBufferHandler((buffer, uid) -> rejected.add(uid));
		ring.setRejectedTakeBufferHandler(rejected::add);
		ring.put(1);
		// The ring already holds 1, so uid 2 goes to the put handler.
		ring.put(2);
		assertEquals(1, ring.take());
		// The empty ring adds itself to the list through the take handler, the retry still finds
		// nothing, and take throws.
		assertThrows(UidGenerateException.class, ring::take);
		// The list shows the put rejection first and then the take rejection.
		assertEquals(List.of(2L, ring), rejected);

		RingBuffer[] padded = new RingBuffer[1];
		// The array lets the lambda reach the ring being built. The default take handler runs this
		// padding in the calling thread, so the first take gets 9.
		padded[0] = new RingBuffer(1, () -> padded[0].put(9));
		assertEquals(9, padded[0].take());
	}

	@Test
	void insertFillsEmptyFieldsAndKeepsPresetOnes() {
		Row row = new Row();
		mapper.insert(row);
		Row preset = new Row();
		preset.id = 42L;
		// Only code is generated for this row, because id is preset.
		mapper.insert(preset);
		assertNotNull(row.code);
		// The plugin set row.id in place, so the query finds the inserted row.
		assertEquals(row.code, jdbc.queryForObject("SELECT CODE FROM EXAMPLE WHERE ID = ?", String.class, row.id));
		assertEquals(preset.code, jdbc.queryForObject("SELECT CODE FROM EXAMPLE WHERE ID = 42", String.class));
	}

	@Test
	void parameterMarkedAutoIdIsFilled() {
		// A null id under @Param("id") sends the insert through the interceptor's Map path.
		mapper.insertCode(null, "parameter");
		assertNotNull(jdbc.queryForObject("SELECT ID FROM EXAMPLE WHERE CODE = 'parameter'", Long.class));
	}

	@Test
	void pluginSetByTheApplicationStaysBesideAutoId(@Autowired DataSource dataSource) throws Exception {
		Interceptor own = Invocation::proceed;
		var factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setPlugins(own);
		// Runs the configurer's processor by hand on an unbuilt factory; the application's own
		// plugin must stay first, with AutoIdInterceptor after it.
		MybatisPluginConfiguration.mybatisAddPluginPostProcessorConfigurer(uidGenerator).postProcessBeforeInitialization(factory, "factory");
		var interceptors = factory.getObject().getConfiguration().getInterceptors();
		assertEquals(own, interceptors.get(0));
		assertEquals(AutoIdInterceptor.class, interceptors.get(1).getClass());
	}
}
