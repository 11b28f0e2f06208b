/*
 * Server-wide saved data for item mirrors keyed by their UUID identity. It keeps each mirror's
 * last registered position and the ids of destroyed mirrors, which are both written to and read
 * from NBT, plus in-memory weak references to loaded mirror block entities. Mirrors call register
 * when loaded, unregister when unloaded and destroy when removed for good; resolve first tries the
 * loaded instance and otherwise looks up the block entity at the stored position.
 */
package me.evrimex.thaumacont.base.api.transport;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.evrimex.thaumacont.base.content.ItemMirrorBlockEntity;
import me.evrimex.thaumacont.base.content.ItemMirrorItem;

import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

public class MirrorEndpoints extends SavedData {
    /**
     * The defaults make transferOutput return -1 and transfer do nothing, so implementers override
     * them only when needed.
     */
    public interface MobileHost {
        Vec3 position();
        Vec3 outward();
        boolean valid();
        void changed(ItemMirrorBlockEntity mirror);
        default int transferOutput(ItemStack offered) { return -1; }
        default void transfer() {}
    }
    private final Map<UUID, GlobalPos> positions = new HashMap<>();
    /**
     * Weak references keep unloaded mirrors collectable; this map is never saved, so it is empty
     * after load until mirrors register again.
     */
    private final Map<UUID, WeakReference<ItemMirrorBlockEntity>> loaded = new HashMap<>();
    private final Set<UUID> destroyed = new HashSet<>();

    /**
     * Loads the data through load, or creates it with the no-argument constructor, under one fixed
     * name on the level from m_129783_.
     */
    public static MirrorEndpoints get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                MirrorEndpoints::load,
                MirrorEndpoints::new,
                "thaumacontinuum_mirror_endpoints");
    }

    public void register(ItemMirrorBlockEntity mirror, GlobalPos pos) {
        // A mirror registering again with a destroyed identity loses that mark and becomes
        // resolvable again.
        destroyed.remove(mirror.identity());
        loaded.put(mirror.identity(), new WeakReference<>(mirror));
        // m_77762_ runs only when the position differs from the stored one; on first registration
        // put returns null, equals is false, so it runs.
        if (!pos.equals(positions.put(mirror.identity(), pos))) m_77762_();
    }

    public void unregister(ItemMirrorBlockEntity mirror) {
        var reference = loaded.get(mirror.identity());
        // Removes only if the entry still points at this exact instance, so an old entity
        // unloading after a newer one with the same identity registered leaves the newer entry
        // alone.
        if (reference != null && reference.get() == mirror) loaded.remove(mirror.identity());
    }

    public void destroy(ItemMirrorBlockEntity mirror) {
        // Unregister drops the live reference and removing the position cuts off resolve's
        // fallback, so a destroyed id resolves to null.
        unregister(mirror);
        destroyed.add(mirror.identity());
        positions.remove(mirror.identity());
        m_77762_();
    }

    public boolean destroyed(UUID id) {
        return destroyed.contains(id);
    }

    /**
     * Returns null when there is no live reference and no stored position, when the level from
     * m_129880_ is absent, or when the block entity there is not a mirror with this identity, for
     * example a different mirror now at that spot.
     */
    public ItemMirrorBlockEntity resolve(MinecraftServer server, UUID id) {
        var reference = loaded.get(id);
        ItemMirrorBlockEntity tile = reference == null ? null : reference.get();
        if (tile != null && tile.endpointLive()) return tile;
        var pos = positions.get(id);
        if (pos == null) return null;
        var level = server.m_129880_(pos.m_122640_());
        if (level == null) return null;
        var entity = level.m_7702_(pos.m_122646_());
        return entity instanceof ItemMirrorBlockEntity mirror && id.equals(mirror.identity()) ? mirror : null;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        var list = new ListTag();
        positions.forEach((id, pos) -> {
            var entry = new CompoundTag();
            entry.m_128362_("Identity", id);
            ItemMirrorItem.writeDestination(entry, pos, "");
            list.add(entry);
        });
        tag.m_128365_("Mirrors", list);
        var removed = new ListTag();
        destroyed.forEach(id -> {
            var entry = new CompoundTag();
            entry.m_128362_("Identity", id);
            removed.add(entry);
        });
        tag.m_128365_("Destroyed", removed);
        return tag;
    }

    private static MirrorEndpoints load(CompoundTag tag) {
        var data = new MirrorEndpoints();
        // 10 is the compound tag type
        for (var value : tag.m_128437_("Mirrors", 10)) {
            var entry = (CompoundTag) value;
            var pos = ItemMirrorItem.readDestination(entry);
            // Entries whose destination cannot be read or that lack Identity are skipped without
            // error.
            if (pos != null && entry.m_128403_("Identity")) data.positions.put(entry.m_128342_("Identity"), pos);
        }
        for (var value : tag.m_128437_("Destroyed", 10)) {
            var entry = (CompoundTag) value;
            if (entry.m_128403_("Identity")) data.destroyed.add(entry.m_128342_("Identity"));
        }
        return data;
    }
}
