// Stand-in for Draconic Evolution's DEModules: the module registry key and the mods that add modules; called members only.
package com.brandon3055.draconicevolution.init;

import java.util.ArrayList;
import java.util.List;

import com.brandon3055.draconicevolution.api.modules.Module;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DEModules {
    public static final ResourceKey<Registry<Module<?>>> MODULE_KEY = ResourceKey.m_135788_(new ResourceLocation("draconicevolution", "modules"));
    public static final List<String> MODULE_PROVIDING_MODS = new ArrayList<>();

    private DEModules() {}
}
