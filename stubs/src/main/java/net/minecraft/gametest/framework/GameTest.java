// Stand-in for Minecraft's GameTest annotation: marks a game test method with its template and timeout.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GameTest {
	int timeoutTicks() default 100;

	String batch() default "defaultBatch";

	boolean required() default true;

	String template() default "";

	String templateNamespace() default "";

	long setupTicks() default 0L;
}
