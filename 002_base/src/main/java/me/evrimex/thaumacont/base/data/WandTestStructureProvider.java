/*
 * Writes the structure template the wand game tests stand on, wand_test_empty: a 5x5x5 space with
 * a floor of stone and air above it, as data/thaumacontinuum/structures/wand_test_empty.nbt in the
 * gzipped NBT form of structure templates (size, palette, blocks, entities, DataVersion).
 */
package me.evrimex.thaumacont.base.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.zip.GZIPOutputStream;

import com.google.common.hash.Hashing;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;

public class WandTestStructureProvider implements DataProvider {
    /** Edge length of the test space, in blocks. */
    private static final int SIZE = 5;
    /** The data version of Minecraft 1.20.1. */
    private static final int DATA_VERSION = 3465;
    private final PackOutput output;

    public WandTestStructureProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // The encoding and writing run on the common pool, and an IOException is wrapped as an
        // UncheckedIOException so that the returned future completes exceptionally instead of the
        // failure being lost.
        return CompletableFuture.runAsync(() -> {
            try {
                byte[] bytes = gzip(structure());
                // Passes the finished gzipped bytes to the cache together with their SHA-1 hash,
                // which the cache compares with the file it wrote last time.
                cache.m_213871_(output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/structures/wand_test_empty.nbt"),
                        bytes, Hashing.sha1().hashBytes(bytes));
            } catch (IOException failure) {
                throw new java.io.UncheckedIOException(failure);
            }
        });
    }

    /**
     * Builds the template tag. Each block's state is an index into the palette, so stone must stay
     * at 0 and air at 1; reordering the palette would swap the floor and the space above it.
     */
    static CompoundTag structure() {
        CompoundTag root = new CompoundTag();
        root.m_128365_("size", ints(SIZE, SIZE, SIZE));
        ListTag palette = new ListTag();
        for (String block : new String[] { "minecraft:stone", "minecraft:air" }) {
            CompoundTag state = new CompoundTag();
            state.m_128359_("Name", block);
            palette.add(state);
        }
        root.m_128365_("palette", palette);
        ListTag blocks = new ListTag();
        // y is the outer loop, so the 25 floor blocks come first among the 5*5*5 = 125 entries,
        // and every position gets an entry, air included.
        for (int y = 0; y < SIZE; y++)
            for (int x = 0; x < SIZE; x++)
                for (int z = 0; z < SIZE; z++) {
                    CompoundTag block = new CompoundTag();
                    block.m_128365_("pos", ints(x, y, z));
                    // Only the bottom layer is stone: (2,0,3) takes state 0, stone, and (2,1,3)
                    // takes state 1, air.
                    block.m_128405_("state", y == 0 ? 0 : 1);
                    blocks.add(block);
                }
        root.m_128365_("blocks", blocks);
        // The template has no entities, but the list is still written, since it is one of the
        // template's fields.
        root.m_128365_("entities", new ListTag());
        root.m_128405_("DataVersion", DATA_VERSION);
        return root;
    }

    /**
     * Builds an NBT list of ints; it is used for the size and for each position as [x, y, z].
     */
    private static ListTag ints(int... values) {
        ListTag list = new ListTag();
        for (int value : values) list.add(IntTag.m_128679_(value));
        return list;
    }

    /**
     * Writes the tag into an in-memory gzip stream. The try-with-resources closes the stream,
     * which makes GZIPOutputStream write its trailer, so the array is read only after the try
     * block ends.
     */
    private static byte[] gzip(CompoundTag tag) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes))) {
            NbtIo.m_128941_(tag, out);
        }
        return bytes.toByteArray();
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum wand test structure";
    }
}
