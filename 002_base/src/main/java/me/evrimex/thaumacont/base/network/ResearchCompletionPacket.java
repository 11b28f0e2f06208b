/*
 * Carries what a client needs to show one completed research entry: its key, virtual flag, grid
 * column and row, texture, icon stack and the two warp amounts. from() builds it on the server by
 * looking up the research definition in the catalog and resolving its icon item. encode and decode
 * use one fixed field order. Because decode goes through the constructor, received data must pass
 * the same checks as packets built locally, and any bytes left after the last field are rejected.
 */
package me.evrimex.thaumacont.base.network;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.item.LegacyItemMappings;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchClues;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchProgression;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public record ResearchCompletionPacket(String key, boolean virtual, int column, int row, String texture, ItemStack icon, int permanentWarp, int stickyWarp) {
    /**
     * String.matches needs the whole key to fit, so a key must be 1 to 128 characters drawn only
     * from letters, digits and _ : . / -.
     */
    private static final String TAG = "[A-Za-z0-9_:./-]{1,128}";
    /**
     * Rejects a bad key, a texture longer than 256 characters or a negative warp. An empty texture
     * means no texture resource and skips parsing; any other texture must get through
     * ResourceLocation.parse. The icon is replaced by its m_41777_ result before it is stored.
     */
    public ResearchCompletionPacket { if (!key.matches(TAG) || texture.length() > 256 || permanentWarp < 0 || stickyWarp < 0) throw new IllegalArgumentException("Invalid research completion"); if (!texture.isEmpty()) ResourceLocation.parse(texture); icon = icon.m_41777_(); }
    /**
     * Hands out the m_41777_ result rather than the stored field.
     */
    @Override public ItemStack icon() { return icon.m_41777_(); }
    public static ResearchCompletionPacket from(ResearchProgression.Completion completion) {
        var research = ResearchCatalogs.catalog().require(completion.key());
        // The icon stays f_41583_ when the research has no icon item or when no registered id can
        // be found for it.
        var icon = ItemStack.f_41583_;
        if (research.display().iconItem().isPresent()) {
            var source = research.display().iconItem().orElseThrow();
            // Prefer the smallest legacy mapping id, then fall back to the item name itself if it is registered
            var id = LegacyItemMappings.identity().items().entrySet().stream().filter(entry -> entry.getValue().equals(source.key())).map(Map.Entry::getKey).sorted().findFirst();
            // Lowercasing uses Locale.ROOT, so the result does not depend on the default locale.
            // The fallback is used only when it is non-null, no legacy mapping matched, and ITEMS
            // contains it.
            var fallback = ResourceLocation.m_135820_(source.key().item().toLowerCase(Locale.ROOT));
            if (id.isEmpty() && fallback != null && ForgeRegistries.ITEMS.containsKey(fallback)) id = Optional.of(fallback.toString());
            // The stack size comes from source.count(). NBT is read through ResearchClues and
            // applied only when the source has some.
            if (id.isPresent()) { icon = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id.orElseThrow())), source.count()); if (source.nbt().isPresent()) icon.m_41751_(ResearchClues.readNbt(source.nbt())); }
        }
        // A missing icon resource becomes the empty texture, which the constructor accepts without
        // parsing.
        return new ResearchCompletionPacket(research.key(), research.has(ResearchDefinition.Flag.VIRTUAL), research.display().column(), research.display().row(), research.display().iconResource().orElse(""), icon, completion.permanentWarp(), completion.stickyWarp());
    }
    public void encode(FriendlyByteBuf buffer) { buffer.m_130072_(key, 128); buffer.writeBoolean(virtual); buffer.writeInt(column); buffer.writeInt(row); buffer.m_130072_(texture, 256); buffer.m_130055_(icon); buffer.writeInt(permanentWarp); buffer.writeInt(stickyWarp); }
    /**
     * Java evaluates constructor arguments left to right, so the reads follow the same order as
     * encode. The 128 and 256 read limits match the constructor's bounds.
     */
    public static ResearchCompletionPacket decode(FriendlyByteBuf buffer) { var value = new ResearchCompletionPacket(buffer.m_130136_(128), buffer.readBoolean(), buffer.readInt(), buffer.readInt(), buffer.m_130136_(256), buffer.m_130267_(), buffer.readInt(), buffer.readInt()); if (buffer.isReadable()) throw new IllegalArgumentException("Trailing completion packet data"); return value; }
}
