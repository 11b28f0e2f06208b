// Stand-in for Forge's PrefixGameTestTemplate annotation: whether a test's template name is prefixed by its class name.
package net.minecraftforge.gametest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface PrefixGameTestTemplate {
	boolean value() default true;
}
