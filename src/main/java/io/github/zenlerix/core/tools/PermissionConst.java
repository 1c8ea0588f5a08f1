package io.github.zenlerix.core.tools;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义注解使用的类
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE })
@Inherited
public @interface PermissionConst {
	// 可添加描述 ；表示
	String value() default "";

	//权限名称
	String name() default "";

	// 所属模块
	String belongModule() default "";

	//描述
	String description() default "";

	//是否可见.
	boolean isVisible() default false;

}
