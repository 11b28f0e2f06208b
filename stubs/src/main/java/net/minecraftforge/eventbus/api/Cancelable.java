// Stand-in for Forge's eventbus @Cancelable: marks an event type that listeners may cancel.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {}
