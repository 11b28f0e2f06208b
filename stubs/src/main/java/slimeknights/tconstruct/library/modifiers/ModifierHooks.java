// Stand-in for Tinkers' Construct's ModifierHooks: the hook kinds modifiers register for; called members only.
package slimeknights.tconstruct.library.modifiers;

import slimeknights.tconstruct.library.modifiers.hook.build.VolatileDataModifierHook;
import slimeknights.tconstruct.library.module.ModuleHook;

public final class ModifierHooks {
    public static final ModuleHook<VolatileDataModifierHook> VOLATILE_DATA = new ModuleHook<>("tconstruct:volatile_data");

    private ModifierHooks() {}
}
