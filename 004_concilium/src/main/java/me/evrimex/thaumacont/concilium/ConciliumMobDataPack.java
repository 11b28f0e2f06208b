/*
 * On AddPackFindersEvent for server data, registers a built-in pack whose resources supplier is
 * this class's constructor. Each opening therefore creates a fresh instance that loads the
 * classpath JSON only when RemainingMobs.available("dope_squid") holds. The overrides serve
 * pack.mcmeta from a fixed string and answer lookups, listings and namespace queries from the
 * in-memory map, for SERVER_DATA only.
 */
package me.evrimex.thaumacont.concilium;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// In-memory server data pack holding data files for optional creatures that are available.
@Mod.EventBusSubscriber(modid = "thaumacont_concilium", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ConciliumMobDataPack extends AbstractPackResources {
    /**
     * Filled only in the constructor. Insertion order is kept, so listings come out in the order
     * the files were added.
     */
    private final Map<ResourceLocation, byte[]> files = new LinkedHashMap<>();

    public ConciliumMobDataPack(String id) {
        super(id, true);
        // When the creature is unavailable the map stays empty, so the pack still registers but
        // supplies no data files.
        if (RemainingMobs.available("dope_squid")) {
            // A missing classpath resource makes requireNonNull throw from the constructor.
            // Try-with-resources closes the stream after readAllBytes.
            try (InputStream in = Objects.requireNonNull(getClass().getResourceAsStream("/thaumacont_concilium/optional/dope_squid.json"))) {
                // The key keeps the ".json" extension and the vat_infusions folder, so a lookup
                // must use exactly this location to find the bytes.
                files.put(ResourceLocation.parse("thaumacont_concilium:vat_infusions/dope_squid.json"), in.readAllBytes());
            } catch (IOException exception) {
                // The checked read failure is rethrown unchecked, which makes opening the pack
                // fail instead of leaving it partly filled.
                throw new IllegalStateException(exception);
            }
        }
    }

    @SubscribeEvent
    public static void packs(AddPackFindersEvent e) {
        // The event also fires for client resource packs; those are skipped so the pack appears
        // only among data packs.
        if (e.getPackType() != PackType.SERVER_DATA) return;
        String id = "thaumacont_concilium_optional_mobs";
        // A constructor reference: each call to the supplier builds a new instance with its own
        // map.
        Pack.ResourcesSupplier supplier = ConciliumMobDataPack::new;
        // Metadata comes from Pack.m_246334_ using the same id and supplier, and requireNonNull
        // turns a null result into an immediate exception instead of a pack without metadata.
        Pack pack = Pack.m_245512_(
                id,
                Component.m_237113_("Thaumic Concilium optional creatures"),
                true,
                supplier,
                Objects.requireNonNull(Pack.m_246334_(id, supplier)),
                PackType.SERVER_DATA,
                Pack.Position.BOTTOM,
                true,
                PackSource.f_10528_
        );
        // The repository source hands over the same Pack object every time it is queried.
        e.addRepositorySource(accepted -> accepted.accept(pack));
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... path) {
        // Only the single-segment path "pack.mcmeta" yields data, declaring pack_format 15. Every
        // call builds a new stream, and all other root paths return null.
        return path.length == 1 && path[0].equals("pack.mcmeta")
                ? () -> new ByteArrayInputStream("{\"pack\":{\"pack_format\":15,\"description\":\"Thaumic Concilium optional creatures\"}}".getBytes(StandardCharsets.UTF_8))
                : null;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        // Requests for any type other than server data get null even when the location is stored.
        byte[] data = type == PackType.SERVER_DATA ? files.get(location) : null;
        // Each supplier call wraps the shared array in a new stream, so separate readers keep
        // separate positions.
        return data == null ? null : () -> new ByteArrayInputStream(data);
    }

    @Override
    public void m_8031_(PackType type, String namespace, String prefix, PackResources.ResourceOutput out) {
        if (type != PackType.SERVER_DATA) return;
        files.forEach((location, data) -> {
            // A file matches when its namespace is equal and its path begins with the prefix plus
            // "/". For example, prefix "vat_infusions" matches "vat_infusions/dope_squid.json" but
            // not "vat_infusions_x/a.json", and an empty prefix matches the whole namespace.
            if (location.m_135827_().equals(namespace)
                    && (prefix.isEmpty() || location.m_135815_().startsWith(prefix + "/")))
                out.accept(location, () -> new ByteArrayInputStream(data));
        });
    }

    /**
     * The namespace is advertised even when the map is empty.
     */
    @Override public Set<String> m_5698_(PackType type) {
        return type == PackType.SERVER_DATA ? Set.of("thaumacont_concilium") : Set.of();
    }
    /**
     * Nothing to release: the pack holds only heap arrays.
     */
    @Override public void close() {}
}
