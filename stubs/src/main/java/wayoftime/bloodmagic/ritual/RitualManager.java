// Stand-in for Blood Magic's RitualManager: the rituals by id, found as Blood Magic finds them, from the @RitualRegister classes of the loader's scan; called members only.
package wayoftime.bloodmagic.ritual;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.ModList;

public final class RitualManager {
    private static final String REGISTER = "L" + RitualRegister.class.getName().replace('.', '/') + ";";
    private static final Map<String, Ritual> RITUALS = new LinkedHashMap<>();

    private RitualManager() {}

    /** Makes one of each @RitualRegister class in the loaded mod files, under the annotation's id. */
    public static void discover() {
        for (var scan : ModList.get().getAllScanData()) for (var annotation : scan.getAnnotations()) {
            if (!annotation.annotationType().equals(REGISTER)) continue;
            try {
                RITUALS.put((String) annotation.annotationData().get("value"), (Ritual) Class.forName(annotation.clazz().replace('/', '.')).getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make ritual " + annotation.clazz(), e);
            }
        }
    }

    public static Ritual getRitual(String id) { return RITUALS.get(id); }

    public static Collection<Ritual> getRituals() { return RITUALS.values(); }
}
