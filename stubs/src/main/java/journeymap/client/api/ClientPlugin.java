// Stand-in for JourneyMap's ClientPlugin: marks the class JourneyMap loads as a client plugin; called members only.
package journeymap.client.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClientPlugin {
}
