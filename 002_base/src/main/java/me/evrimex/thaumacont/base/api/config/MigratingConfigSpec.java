/*
 * A config spec that carries older files and keys forward before the wrapped Forge spec reads its
 * values. When the file is new (empty), the values of an older file are copied in: a sibling file
 * in the same folder, or a file of the common config folder. Moved keys are renamed, and keys
 * added since a file was first written get the value meant for existing installs, so an upgrade
 * keeps the old behaviour while a new install gets the spec default. The migrated file is saved.
 */
package me.evrimex.thaumacont.base.api.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

public class MigratingConfigSpec implements IConfigSpec<MigratingConfigSpec> {
    private static final Logger LOGGER = LogUtils.getLogger();

    private record ExistingDefault(Object value, String section) {}

    private final ForgeConfigSpec delegate;
    private final List<Path> sources = new ArrayList<>();
    private final List<String> siblings = new ArrayList<>();
    private final Map<String, String> moves = new LinkedHashMap<>();
    private final Map<String, ExistingDefault> existingDefaults = new LinkedHashMap<>();

    public MigratingConfigSpec(ForgeConfigSpec delegate) { this.delegate = delegate; }

    public ForgeConfigSpec delegate() { return delegate; }

    /** Takes the values of an older file in the same folder when this file is new. */
    public MigratingConfigSpec fromSibling(String fileName) {
        siblings.add(fileName);
        return this;
    }

    /** Takes the values of an older file of the common config folder when this file is new. */
    public MigratingConfigSpec fromCommon(String fileName) {
        sources.add(FMLPaths.CONFIGDIR.get().resolve(fileName));
        return this;
    }

    /** Renames a key, keeping its value. */
    public MigratingConfigSpec move(String from, String to) {
        moves.put(from, to);
        return this;
    }

    /**
     * Gives a key that an existing file lacks the value meant for existing installs; a file counts
     * as existing when it holds the named section.
     */
    public MigratingConfigSpec existingDefault(String path, Object value, String section) {
        existingDefaults.put(path, new ExistingDefault(value, section));
        return this;
    }

    @Override
    public void acceptConfig(CommentedConfig data) {
        if (data != null) {
            boolean changed = migrate(data);
            if (changed && data instanceof FileConfig file) file.save();
        }
        delegate.acceptConfig(data);
    }

    private boolean migrate(CommentedConfig data) {
        boolean changed = false;
        if (data.isEmpty()) {
            List<Path> candidates = new ArrayList<>();
            if (data instanceof FileConfig file && file.getNioPath().getParent() != null)
                for (String sibling : siblings) candidates.add(file.getNioPath().getParent().resolve(sibling));
            candidates.addAll(sources);
            for (Path source : candidates) {
                if (!Files.isRegularFile(source)) continue;
                try (Reader reader = Files.newBufferedReader(source)) {
                    Config old = new TomlParser().parse(reader);
                    old.valueMap().forEach((key, value) -> copy(old, key, value, data, ""));
                    LOGGER.info("Migrated config values from {}", source);
                    changed = true;
                    break;
                } catch (Exception e) {
                    LOGGER.warn("Cannot read old config {}: {}", source, e.toString());
                }
            }
        }
        for (Map.Entry<String, String> move : moves.entrySet()) {
            if (data.contains(move.getKey()) && !data.contains(move.getValue())) {
                data.set(move.getValue(), data.get(move.getKey()));
                data.remove(move.getKey());
                changed = true;
            }
        }
        for (Map.Entry<String, ExistingDefault> entry : existingDefaults.entrySet()) {
            if (!data.contains(entry.getKey()) && data.contains(entry.getValue().section())) {
                data.set(entry.getKey(), entry.getValue().value());
                changed = true;
            }
        }
        return changed;
    }

    private static void copy(Config from, String key, Object value, Config to, String prefix) {
        if (value instanceof Config section) section.valueMap().forEach((k, v) -> copy(section, k, v, to, prefix + key + "."));
        else to.set(prefix + key, value);
    }
}
