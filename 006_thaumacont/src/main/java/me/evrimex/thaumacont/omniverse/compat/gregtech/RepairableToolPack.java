/*
 * Builds an in-memory server data pack that supplies two item tags: the mod's GregTech tools made
 * of thaumium, and those made of void. register() adds the pack only for server data. Lookup,
 * listing and namespace queries all answer from the two fixed tag paths. Each tag's JSON is
 * generated from the item registry when its supplier is opened.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.item.IGTTool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.registries.ForgeRegistries;

final class RepairableToolPack extends AbstractPackResources {
    private static final ResourceLocation THAUMIUM = ArcaneGT.id("tags/items/gregtech_tools/thaumium.json");
    private static final ResourceLocation VOID = ArcaneGT.id("tags/items/gregtech_tools/void.json");
    private static final String DESCRIPTION = "Thauma Continuum: Omniverse GregTech repairable tools";

    private RepairableToolPack(String id) { super(id, true); }

    static void register(AddPackFindersEvent event) {
        if (event.getPackType() != PackType.SERVER_DATA) {
            return;
        }
        // The pack is added only when creation returns non-null, and it is placed at the bottom
        // position.
        Pack pack = Pack.m_245429_("thaumacont_omniverse_gregtech_tools", Component.m_237113_(DESCRIPTION), true,
                RepairableToolPack::new, PackType.SERVER_DATA, Pack.Position.BOTTOM, PackSource.f_10528_);
        if (pack != null) {
            event.addRepositorySource(output -> output.accept(pack));
        }
    }

    private static InputStream tag(Material material) {
        JsonArray values = new JsonArray();
        // Keeps items in the thaumacont_omniverse namespace that are IGTTool of exactly this
        // material. Their ids are sorted so the output does not follow registry order. When
        // nothing matches, the result is {"values":[]}.
        ForgeRegistries.ITEMS.getEntries().stream()
                .filter(entry -> entry.getKey().m_135782_().m_135827_().equals("thaumacont_omniverse"))
                .filter(entry -> entry.getValue() instanceof IGTTool tool && tool.getMaterial() == material)
                .map(entry -> entry.getKey().m_135782_().toString())
                .sorted()
                .forEach(values::add);

        JsonObject tag = new JsonObject();
        tag.add("values", values);
        return stream(tag.toString());
    }

    private static InputStream stream(String json) {
        return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... path) {
        // Only pack.mcmeta exists at the pack root; any other root path yields null.
        return path.length == 1 && path[0].equals("pack.mcmeta")
                ? () -> stream("{\"pack\":{\"pack_format\":15,\"description\":\"" + DESCRIPTION + "\"}}")
                : null;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation path) {
        if (type != PackType.SERVER_DATA) {
            return null;
        }
        if (THAUMIUM.equals(path)) {
            return () -> tag(ArcaneMaterials.THAUMIUM);
        }
        if (VOID.equals(path)) {
            return () -> tag(ArcaneMaterials.VOID);
        }
        return null;
    }

    @Override
    public void m_8031_(PackType type, String namespace, String prefix, ResourceOutput output) {
        if (type != PackType.SERVER_DATA || !"thaumacont_omniverse".equals(namespace)) {
            return;
        }
        for (ResourceLocation path : List.of(THAUMIUM, VOID)) {
            // An empty prefix lists both tags. Otherwise a tag is listed when its path starts with
            // the prefix plus a slash, so tags/items matches but tags/item does not.
            if (prefix.isEmpty() || path.m_135815_().startsWith(prefix + "/")) {
                output.accept(path, m_214146_(type, path));
            }
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        return type == PackType.SERVER_DATA ? Set.of("thaumacont_omniverse") : Set.of();
    }

    @Override
    public void close() {}
}
