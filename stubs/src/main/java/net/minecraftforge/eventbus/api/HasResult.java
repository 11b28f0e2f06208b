// Stand-in for Forge's eventbus @HasResult: marks an event type that carries an allow/deny result.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HasResult {}
