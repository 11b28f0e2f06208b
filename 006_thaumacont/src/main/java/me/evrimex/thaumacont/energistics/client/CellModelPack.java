/*
 * Builds an in-memory client resource pack of JSON models for essentia cell tiers. During pack
 * discovery it is offered as a pack placed at the bottom, and each instance fills its map from
 * every namespaced tier with item and drive models, plus a storage component model for
 * non-creative tiers. Lookups, listings and the pack metadata are all answered from that map, so
 * nothing is read from disk.
 */
package me.evrimex.thaumacont.energistics.client;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.evrimex.thaumacont.energistics.storage.CellTier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.event.AddPackFindersEvent;

final class CellModelPack extends AbstractPackResources
{
    private static final String ID = "thaumacont_energistics_cell_models";

    private final Map<ResourceLocation, IoSupplier<InputStream>> models = new HashMap<>();

    CellModelPack(String id, Iterable<CellTier> tiers)
    {
        super(id, true);
        for (CellTier tier : tiers)
        {
            // Only tiers whose id contains a colon get generated models; all others are skipped.
            if (!tier.id().contains(":"))
                continue;
            model("item/essentia_cell_", tier);
            model("block/drive/essentia_cell_", tier);
            if (!tier.creative())
                model("item/storage_component_", tier);
        }
    }

    static void register(AddPackFindersEvent event)
    {
        // Only client-resource discovery receives this pack; data-pack discovery is left
        // untouched.
        if (event.getPackType() != PackType.CLIENT_RESOURCES)
            return;
        event.addRepositorySource(found -> {
            Pack pack = Pack.m_245429_(ID, Component.m_237113_("Thaumic Energistics cell models"), true,
                    id -> new CellModelPack(id, CellTier.ALL), PackType.CLIENT_RESOURCES,
                    Pack.Position.BOTTOM, PackSource.f_10528_);
            // When pack creation returns null, nothing is offered to the repository.
            if (pack != null)
                found.accept(pack);
        });
    }

    // Each generated model just points at the matching 1k model
    private void model(String prefix, CellTier tier)
    {
        // For a suffix such as 4k and the prefix "item/essentia_cell_", this writes
        // models/item/essentia_cell_4k.json with parent
        // thaumacont_energistics:item/essentia_cell_1k. Tiers that share a suffix overwrite the
        // same map entry.
        ResourceLocation path = ResourceLocation.fromNamespaceAndPath("thaumacont_energistics",
                "models/" + prefix + tier.itemSuffix() + ".json");
        this.models.put(path, json("{\"parent\":\"thaumacont_energistics:" + prefix + "1k\"}"));
    }

    private static IoSupplier<InputStream> json(String content)
    {
        // The bytes are encoded once, and every supplier call opens a fresh stream over them, so
        // the resource can be read any number of times.
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        return () -> new ByteArrayInputStream(bytes);
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... pathElements)
    {
        // Of the root files, only pack.mcmeta is served, with pack_format 15; every other root
        // file yields null.
        return pathElements.length == 1 && pathElements[0].equals("pack.mcmeta")
                ? json("{\"pack\":{\"pack_format\":15,\"description\":\"Thaumic Energistics cell models\"}}")
                : null;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation file)
    {
        // Models are served only for client resources, and any path missing from the map yields
        // null.
        return type == PackType.CLIENT_RESOURCES ? this.models.get(file) : null;
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, PackResources.ResourceOutput output)
    {
        if (type != PackType.CLIENT_RESOURCES || !namespace.equals("thaumacont_energistics"))
            return;
        this.models.forEach((id, resource) -> {
            // An empty path lists every model. Otherwise the slash makes matching stop at folder
            // boundaries, so "models/item" matches models/item/essentia_cell_4k.json but not a
            // folder named models/itemx.
            if (path.isEmpty() || id.m_135815_().startsWith(path + "/"))
                output.accept(id, resource);
        });
    }

    @Override
    public Set<String> m_5698_(PackType type)
    {
        // The pack claims only the mod's own namespace, and only for client resources.
        return type == PackType.CLIENT_RESOURCES ? Set.of("thaumacont_energistics") : Set.of();
    }

    /**
     * Left empty because every resource is an in-memory byte array, so there are no streams or
     * files to release.
     */
    @Override
    public void close()
    {
    }
}
