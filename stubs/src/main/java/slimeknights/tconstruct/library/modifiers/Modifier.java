// Stand-in for Tinkers' Construct's Modifier: a tool modifier that registers the hooks it answers; called members only.
package slimeknights.tconstruct.library.modifiers;

import slimeknights.tconstruct.library.module.ModuleHookMap;

public class Modifier {
    private ModuleHookMap hooks;

    /** The hooks this modifier answers, built on first use. */
    public ModuleHookMap getHooks() {
        if (hooks == null) {
            ModuleHookMap.Builder builder = new ModuleHookMap.Builder();
            registerHooks(builder);
            hooks = builder.build();
        }
        return hooks;
    }

    protected void registerHooks(ModuleHookMap.Builder builder) {}
}
