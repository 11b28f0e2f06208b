// Stand-in for Minecraft's SavedData: level data that writes itself to NBT when marked dirty; called members only.
package net.minecraft.world.level.saveddata;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    /** Writes this data into the given compound and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { m_77760_(true); }
    public void m_77760_(boolean dirty) { this.dirty = dirty; }
    public boolean m_77764_() { return dirty; }

    /** Writes the data, when dirty, as gzip NBT under "data" and clears the mark. */
    public void m_77757_(File file) {
        if (!m_77764_()) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            Files.createDirectories(file.toPath().getParent());
            try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file.toPath())))) {
                NbtIo.m_128941_(root, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save data " + file, e);
        }
        m_77760_(false);
    }
}
