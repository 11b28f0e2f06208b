// Stand-in for Tinkers' Construct's ModifierDeferredRegister: registers a mod's modifiers by id when its bus fires; called members only.
package slimeknights.tconstruct.library.modifiers.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierId;

public final class ModifierDeferredRegister {
    /** Every registered modifier, by id. */
    public static final Map<ModifierId, Modifier> MODIFIERS = new LinkedHashMap<>();
    private final String modId;
    private final Map<ModifierId, Supplier<? extends Modifier>> entries = new LinkedHashMap<>();

    private ModifierDeferredRegister(String modId) { this.modId = modId; }

    public static ModifierDeferredRegister create(String modId) { return new ModifierDeferredRegister(modId); }

    public void register(String name, Supplier<? extends Modifier> modifier) { entries.put(new ModifierId(modId, name), modifier); }

    public void register(IEventBus bus) {
        // Modifiers are built into a static map at common setup here, whereas Tinkers' Construct
        // registers them through its modifier manager's registration event.
        bus.addListener((FMLCommonSetupEvent event) -> entries.forEach((id, modifier) -> MODIFIERS.put(id, modifier.get())));
    }
}
