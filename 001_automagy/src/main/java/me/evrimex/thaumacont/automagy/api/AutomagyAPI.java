/*
 * Static entry point that passes an inventarium contents provider, with its id and priority,
 * straight on to InventariumContents; the private constructor keeps the class from being
 * instantiated.
 */
package me.evrimex.thaumacont.automagy.api;

import me.evrimex.thaumacont.automagy.content.InventariumContents;

import net.minecraft.resources.ResourceLocation;

public final class AutomagyAPI {
    private AutomagyAPI() {
    }

    public static void registerInventariumContentsProvider(
            ResourceLocation id,
            int priority,
            InventariumProvider provider
    ) {
        InventariumContents.register(id, priority, provider);
    }
}
