package cn.com.talrevex.uid.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来声明某一个字段需要维护其他变量的关联冗余
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RedundantId {

	/**
	 * 关联的类
	 * @return
	 */
	Class resource();
	
	/**
	 * 关联的字段名
	 * @return
	 */
	String name();
	
	/**
	 * 依赖字段
	 * @return
	 */
	String rely();

}
