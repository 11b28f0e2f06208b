/*
 * Picks the block state and extension NBT written when a node is captured into a jar. Registered
 * providers are asked in registry order, and the first non-empty answer wins. Otherwise the
 * fallback state with an empty tag is used. Context and Capture run their tags through m_6426_
 * both on construction and in their accessors. The chosen Capture is later merged into the jar by
 * initialize.
 */
package me.evrimex.thaumacont.base.api.nodes;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.content.NodeJarBlockEntity;
import me.evrimex.thaumacont.base.content.NodeJarData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Chooses the persistent item form for captured node extension data. */
public final class NodeCaptureExtensions {
    /** Read-only source data supplied to capture providers. */
    public record Context(
            Level level,
            BlockPos center,
            BlockEntityType<?> sourceType,
            CompoundTag saved,
            NodeJarData contents
    ) {
        public Context {
            center = center.m_7949_();
            saved = saved.m_6426_();
        }

        @Override public CompoundTag saved() {return saved.m_6426_();}
    }

    /** Exact item blockstate and extension NBT selected for one captured node. */
    public record Capture(BlockState state, CompoundTag extensions) {
        public Capture {
            Objects.requireNonNull(state);
            extensions = extensions.m_6426_();
        }

        @Override public CompoundTag extensions() {return extensions.m_6426_();}

        /**
         * Returns at once when extensions.m_128456_() is true. Otherwise it merges each key into
         * the jar's m_187482_() tag and throws if that key already holds a value not equal to a
         * new CompoundTag. Then it passes the merged tag to m_142466_ and calls m_6596_. A
         * rejected key can leave earlier keys merged into the local tag, but the jar is not
         * updated.
         */
        public void initialize(NodeJarBlockEntity jar) {
            if (extensions.m_128456_()) return;
            CompoundTag tag = jar.m_187482_();
            for (var key : extensions.m_128431_()) {
                if (tag.m_128441_(key) && !tag.m_128423_(key).equals(new CompoundTag()))
                    throw new IllegalArgumentException("Capture extension overwrites node data: " + key);
                Tag value = Objects.requireNonNull(extensions.m_128423_(key));
                tag.m_128365_(key, value.m_6426_());
            }
            jar.m_142466_(tag);
            jar.m_6596_();
        }
    }

    private static final ExtensionRegistry<Function<Context, Optional<Capture>>> PROVIDERS = new ExtensionRegistry<>();

    private NodeCaptureExtensions() {}

    /** Registers a capture provider. Empty means “not responsible”. */
    public static void register(String id, int priority, Function<Context, Optional<Capture>> provider) {
        PROVIDERS.register(id, priority, provider);
    }

    /** Applies providers in registry order, falling back to the given state with no extension data. */
    public static Capture plan(Context context, BlockState fallback) {
        for (var entry : PROVIDERS.entries()) {
            // A provider returning null causes a NullPointerException here instead of counting as
            // not responsible. Only Optional.empty moves on to the next provider.
            var planned = Objects.requireNonNull(entry.value().apply(context));
            if (planned.isPresent()) return planned.get();
        }
        return new Capture(fallback, new CompoundTag());
    }
}
