/*
 * Builds and registers the client resource packs converted from the original archives, when the
 * client's pack repository asks for pack finders. It first lets the download bootstrap discover
 * what is missing, then reads the base Thaumcraft archive accepted by the base target into an
 * in-memory pack together with the generated magical wood textures, prepares one cached pack per
 * resolved addon requirement, hands the archives' logos to Forge's mod list, and finally adds the
 * Chinese translation packs. Anything missing or unreadable is recorded in ResourceLoadingState
 * instead of stopping the game; the startup screen reports it.
 */
package me.evrimex.thaumacont.base.resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import com.mojang.logging.LogUtils;

import me.evrimex.thaumacont.base.api.resources.ExternalResourceConverters;
import me.evrimex.thaumacont.base.api.resources.PrepareExternalResourcesEvent;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/** The step between the original archives and the client's pack repository. */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class OriginalResourcePacks {
    /** The converted base archive. */
    public static final String PACK_ID = "thaumacontinuum_original_resources";
    /** Prefix of the converted addon packs, whose ids are owner/folder. */
    static final String ADDON_PREFIX = "thaumacontinuum_addon/";
    /** The CFPA fallback pack that LegacyLocalizationLoading registers. */
    static final String FALLBACK_TRANSLATIONS = "thaumacontinuum_legacy_translations";
    private static final Logger LOGGER = LogUtils.getLogger();

    private OriginalResourcePacks() {
    }

    @SubscribeEvent
    public static void packs(final AddPackFindersEvent event) {
        if (event.getPackType() != PackType.CLIENT_RESOURCES) {
            return;
        }
        OriginalDownloadBootstrap.beforeResourceFinders();
        final Path game = FMLPaths.GAMEDIR.get().toAbsolutePath().normalize();
        final List<Pack> packs = new ArrayList<>();
        build(game, packs::add);
        event.addRepositorySource(accept -> packs.forEach(accept));
    }

    /** Builds every pack that the present archives allow, in registration order. */
    static void build(final Path game, final Consumer<Pack> packs) {
        final Map<String, OriginalResources.Snapshot> logos = new HashMap<>();
        try {
            final OriginalResources.Snapshot base = base(game);
            if (base != null) {
                final Map<String, byte[]> resources = new TreeMap<>(base.resources());
                try {
                    MagicalWoodTextures.generate(base.resources(), (namespace, path) ->
                        OriginalResourcePacks.class.getClassLoader().getResourceAsStream(
                            "assets/" + namespace + "/textures/" + path),
                        ModList.get().isLoaded("functionalstorage"), resources);
                } catch (IOException failure) {
                    ResourceLoadingState.warning("Magical wood textures: " + failure.getMessage());
                }
                resources.put("pack.mcmeta", ("{\"pack\":{\"pack_format\":15,"
                    + "\"description\":\"Local Thaumcraft 4 resources\"}}").getBytes(StandardCharsets.UTF_8));
                final OriginalResourcePack pack = new OriginalResourcePack(PACK_ID, resources);
                add(packs, PACK_ID, "Thaumcraft 4 resources", name -> pack);
                for (final String owner : LegacyModLogo.primarySourceOwners()) {
                    logos.put(owner, base);
                }
            }
            final AddonResourceRequirements.Scan scan =
                AddonResourceRequirements.scan(game, AddonResourceRequirements.installed());
            scan.missing().forEach(ResourceLoadingState::failure);
            scan.warnings().forEach(ResourceLoadingState::warning);
            for (final AddonResourceRequirements.Resolved resolved : scan.resolved()) {
                // The addon callback: the owner's external resource converters, then the event's listeners.
                final String owner = resolved.requirement().owner();
                final AddonResourceRequirements.Prepared prepared = AddonResourceRequirements.prepare(game, resolved, resources -> {
                    ExternalResourceConverters.prepare(owner, resources);
                    MinecraftForge.EVENT_BUS.post(new PrepareExternalResourcesEvent(owner, resources));
                });
                final String id = ADDON_PREFIX + prepared.packId();
                add(packs, id, resolved.requirement().name(), name -> new PathPackResources(name, prepared.directory(), false));
                logos.put(prepared.owner(), resolved.source());
            }
        } catch (IOException | RuntimeException failure) {
            LOGGER.warn("Cannot build the converted original resources", failure);
            ResourceLoadingState.failure("Converted original resources: " + failure);
        }
        ForgeModLogos.update(logos);
        LegacyLocalizationLoading.discover(game, packs);
    }

    /** The base archive in the thaumcraft folder that the base target accepts, or null. */
    private static OriginalResources.Snapshot base(final Path game) throws IOException {
        final OriginalResourceDownloads.Target target = OriginalDownloadTargets.base(OriginalResources.mappings());
        for (final Map.Entry<Path, String> archive : OriginalResources.archiveHashes(game.resolve("thaumcraft")).entrySet()) {
            if (target.accepts(archive.getValue())) {
                final OriginalResources.Snapshot snapshot = target.read(archive.getKey());
                if (target.accepts(snapshot.sha256())) {
                    return snapshot;
                }
            }
        }
        return null;
    }

    private static void add(final Consumer<Pack> packs, final String id, final String title,
        final Pack.ResourcesSupplier supplier) {
        final Pack.Info information = Pack.m_246334_(id, supplier);
        if (information != null) {
            packs.accept(Pack.m_245512_(id, Component.m_237113_(title), true, supplier, information,
                PackType.CLIENT_RESOURCES, Pack.Position.BOTTOM, true, PackSource.f_10528_));
        }
    }
}
