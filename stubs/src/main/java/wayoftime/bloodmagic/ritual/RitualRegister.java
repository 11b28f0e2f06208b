// Stand-in for Blood Magic's @RitualRegister: marks a ritual class for Blood Magic to register under the given id.
package wayoftime.bloodmagic.ritual;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RitualRegister {
    String value();
}
