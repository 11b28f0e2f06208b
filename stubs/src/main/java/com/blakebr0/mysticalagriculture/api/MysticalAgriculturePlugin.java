// Stand-in for Mystical Agriculture's MysticalAgriculturePlugin: marks a class that Mystical Agriculture loads as a plugin; called members only.
package com.blakebr0.mysticalagriculture.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MysticalAgriculturePlugin {
}
