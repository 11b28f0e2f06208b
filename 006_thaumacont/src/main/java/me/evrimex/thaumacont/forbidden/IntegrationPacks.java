/*
 * Adds bundled server data packs when Forge asks for pack finders. Two core aspect packs come from
 * the thaumacontinuum mod file, and a set of integration packs comes from the thaumacont_forbidden
 * mod file, all under its optional_packs folder. Each pack is included only when its mod is loaded
 * and its config flags allow it. A missing pack folder throws instead of being skipped.
 */
package me.evrimex.thaumacont.forbidden;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.fml.ModList;

public final class IntegrationPacks {
    public static void add(AddPackFindersEvent event) {
        // Client resource pack discovery also fires this event, and it is ignored here.
        if (event.getPackType() != PackType.SERVER_DATA) return;
        addCoreAspects(event, "forbidden_aspects");
        if (!(Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.NO_LUST)) addCoreAspects(event, "forbidden_lust");
        for (var mod : new String[]{"bloodmagic", "botania", "thaumacont_tinkerer", "lust", "aspect_inputs", "twilightforest", "twilight_lust"}) {
            // "lust" depends only on NO_LUST, and "aspect_inputs" is always visible.
            // "twilight_lust" needs Twilight Forest loaded plus CROSS_MOD and TWILIGHT with
            // NO_LUST off. Every other entry needs its own mod loaded and CROSS_MOD on. For
            // example, Botania loaded with CROSS_MOD on is visible here but is still skipped below
            // if BOTANIA is off.
            boolean visible = mod.equals("lust") ? !(Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.NO_LUST) : mod.equals("aspect_inputs") || (mod.equals("twilight_lust") ? ModList.get().isLoaded("twilightforest") && (Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.CROSS_MOD) && (Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.TWILIGHT) && !(Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.NO_LUST) : ModList.get().isLoaded(mod) && (Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.CROSS_MOD));
            if (!visible) continue;
            if (mod.equals("twilightforest") && !(Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.TWILIGHT)) continue;
            if (mod.equals("botania") && !(Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.BOTANIA)) continue;
            if (mod.equals("bloodmagic") && !(Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.BLOOD_MAGIC)) continue;
            if (mod.equals("thaumacont_tinkerer") && !(Boolean) ForbiddenConfig.value((ForgeConfigSpec.ConfigValue) ForbiddenConfig.TINKERER)) continue;
            // The folder name is the loop entry itself, so each entry must match a directory under
            // optional_packs.
            Path root = ModList.get().getModFileById("thaumacont_forbidden").getFile().findResource("optional_packs", mod);
            String id = "thaumacont_forbidden/" + mod;
            // aspect_inputs is served through AspectInputPack, while every other folder is read
            // directly from disk.
            Pack.ResourcesSupplier supplier = name -> mod.equals("aspect_inputs") ? new AspectInputPack(name, root) : new PathPackResources(name, root, true);
            var info = Pack.m_246334_(id, supplier);
            // A null here means the pack's metadata could not be read, and the exception stops
            // pack discovery instead of leaving the integration silently missing.
            if (info == null) throw new IllegalStateException("Missing integration pack " + id);
            var pack = Pack.m_245512_(id, Component.m_237113_("Forbidden Magic: " + mod), true, supplier, info, PackType.SERVER_DATA, Pack.Position.BOTTOM, true, PackSource.f_10528_);
            // Each pack gets its own repository source, and all of them are added at the bottom
            // position.
            event.addRepositorySource(sink -> sink.accept(pack));
        }
    }

    private static void addCoreAspects(AddPackFindersEvent event, String name) {
        // Core aspect packs live in the thaumacontinuum mod file, not in thaumacont_forbidden, and
        // they are not checked against any mod being loaded.
        Path root = ModList.get().getModFileById("thaumacontinuum").getFile().findResource("optional_packs", name);
        String id = "thaumacontinuum/" + name;
        Pack.ResourcesSupplier supplier = packId -> new PathPackResources(packId, root, true);
        var pack = Pack.m_245429_(id, Component.m_237113_("Thaumcraft: " + name), true, supplier, PackType.SERVER_DATA, Pack.Position.BOTTOM, PackSource.f_10528_);
        if (pack == null) throw new IllegalStateException("Missing core aspect pack " + id);
        event.addRepositorySource(sink -> sink.accept(pack));
    }

    private IntegrationPacks() {
    }
}
