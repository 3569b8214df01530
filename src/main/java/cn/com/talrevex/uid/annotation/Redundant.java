package cn.com.talrevex.uid.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来声明某个类（Dao）用来维护关联ID
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Redundant {
	
	
	/**
	 * 维护冗余ID的类
	 * @return
	 */
	Class[] name();

}
