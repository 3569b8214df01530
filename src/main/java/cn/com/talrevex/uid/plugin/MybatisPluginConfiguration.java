package cn.com.talrevex.uid.plugin;

import cn.com.talrevex.uid.UidGenerator;
import cn.com.duibaboot.ext.autoconfigure.core.SpecifiedBeanPostProcessor;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.BeansException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

/**
 * Mybatis 插件配置类
 * ImportResource 导入uid/cached-uid-spring.xml
 *
 *
 */
@Configuration
@ConditionalOnClass(value = {SqlSessionTemplate.class, SqlSessionFactoryBean.class, SqlSessionFactory.class, UidGenerator.class})
@ImportResource(locations = "classpath*:uid/cached-uid-spring.xml")
public class MybatisPluginConfiguration {
    private static Object lock = new Object();

    /**
     * 注册AutoIdInterceptor Bean
     * @param uidGenerator
     * @return
     */
    @Bean
    public static AutoIdInterceptor autoIdInterceptor(UidGenerator uidGenerator) {
        // Every call builds a new interceptor around the same UidGenerator.
        return new AutoIdInterceptor(uidGenerator);
    }

    /**
     * 往 SqlSessionFactoryBean的Bean注册AutoIdInterceptor插件
     * @return
     */
    @Bean
    public static SpecifiedBeanPostProcessor<SqlSessionFactoryBean> mybatisAddPluginPostProcessorConfigurer(UidGenerator uidGenerator) {
        // Static, so Spring can create this processor without first creating the configuration
        // class.
        return new SpecifiedBeanPostProcessor<SqlSessionFactoryBean>() {
            public int getOrder() {
                return -1;
            }

            public Class<SqlSessionFactoryBean> getBeanType() {
                return SqlSessionFactoryBean.class;
            }

            @Override
            public Object postProcessBeforeInitialization(SqlSessionFactoryBean bean, String beanName) throws BeansException {
                // Static @Bean methods are not proxied, so this call makes a separate interceptor,
                // not the registered bean.
                // This runs before initialization, so the plugin is in place before the factory
                // bean builds its SqlSessionFactory. It keeps any plugins already set.
                bean.addPlugins(autoIdInterceptor(uidGenerator));

                return bean;
            }

            @Override
            public Object postProcessAfterInitialization(SqlSessionFactoryBean bean, String beanName) throws BeansException {
                return bean;
            }
        };
    }

}
