// Stand-in for Minecraft's DimensionDataStorage: a level's saved data by name, loaded from and saved to <folder>/<name>.dat; called members only.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) { this.dataFolder = dataFolder; }

    /** computeIfAbsent: the cached data, else the data read from its file, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data != null) return data;
        T created = create.get();
        m_164855_(name, created);
        return created;
    }

    /** get: the cached data, else the data read from its file, else null. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData cached = cache.get(name);
        if (cached == null && !cache.containsKey(name)) {
            cached = read(load, name);
            cache.put(name, cached);
        }
        return (T) cached;
    }

    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

    /** save: writes every dirty data to its file. */
    public void m_78151_() {
        cache.forEach((name, data) -> { if (data != null) data.m_77757_(file(name)); });
    }

    private File file(String name) { return new File(dataFolder, name + ".dat"); }

    private <T extends SavedData> T read(Function<CompoundTag, T> load, String name) {
        File file = file(name);
        if (!file.isFile()) return null;
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file.toPath())))) {
            return load.apply(NbtIo.m_128934_(in, NbtAccounter.f_128917_).m_128469_("data"));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load data " + file, e);
        }
    }
}
