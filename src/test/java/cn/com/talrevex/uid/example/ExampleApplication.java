/*
 * Spring Boot demo: inserts two empty Row objects through RowMapper, lists EXAMPLE ordered by ID,
 * prints each row as JSON and parses the first row's id with UidGenerator. The session factory
 * uses the context's DataSource.
 */
package cn.com.talrevex.uid.example;

import cn.com.talrevex.uid.UidGenerator;
import cn.com.talrevex.uid.annotation.AutoId;
import cn.com.talrevex.uid.utils.JsonUtils;

import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.annotations.*;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * 示例：在 H2 上插入两行，主键由 @AutoId 生成，读回并打印
 */
@SpringBootApplication
@MapperScan
public class ExampleApplication {

	public static class Row {
		/**
		 * A null id gets a long from UidGenerator on insert.
		 */
		@AutoId
		public Long id;
		/**
		 * A null code gets a random UUID string instead.
		 */
		@AutoId(AutoId.IdType.UUID)
		public String code;
	}

	public interface RowMapper {
		@Insert("INSERT INTO EXAMPLE (ID, CODE) VALUES (#{id}, #{code})")
		void insert(Row row);

		@Insert("INSERT INTO EXAMPLE (ID, CODE) VALUES (#{id}, #{code})")
		void insertCode(@AutoId @Param("id") Long id, @Param("code") String code);

		@Select("SELECT * FROM EXAMPLE ORDER BY ID")
		List<Row> list();
	}

	@Bean
	public SqlSessionFactoryBean sqlSessionFactory(DataSource dataSource) {
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		return factory;
	}

	public static void main(String[] args) {
		// The try-with-resources block closes the context once the output is printed.
		try (var context = SpringApplication.run(ExampleApplication.class, args)) {
			RowMapper mapper = context.getBean(RowMapper.class);
			mapper.insert(new Row());
			mapper.insert(new Row());
			List<Row> rows = mapper.list();
			rows.forEach(row -> System.out.println(JsonUtils.toJsonString(row)));
			// ORDER BY ID makes rows.get(0) the lowest id.
			System.out.println(context.getBean(UidGenerator.class).parseUID(rows.get(0).id));
		}
	}
}
