/*
 * A bound chest's or jar's binding: the colour it is bound to, or none. The contents live in the
 * server's saved data, one set of 27 slots per kind and colour, so every block bound alike shares
 * them and they outlast the blocks.
 */
package me.evrimex.thaumacont.exploration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

public class BoundEntity extends BlockEntity {
    private DyeColor color;

    public BoundEntity(BlockPos pos, BlockState state) {
        super(ExplorationMod.BOUND.get(), pos, state);
    }

    public DyeColor color() {
        return color;
    }

    void bind(DyeColor color) {
        this.color = color;
        m_6596_();
    }

    /** The shared contents of this block's kind and colour, or null while unbound or off the server. */
    SimpleContainer contents() {
        if (color == null || !(f_58857_ instanceof ServerLevel level)) return null;
        String key = (((BoundBlock) m_58900_().m_60734_()).jar ? "jar_" : "chest_") + color.m_41065_();
        return Shared.get(level).contents(key);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        color = tag.m_128441_("color") ? DyeColor.m_41053_(tag.m_128451_("color")) : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (color != null) tag.m_128405_("color", color.m_41060_());
    }

    /** The contents of every binding, kept with the overworld's data. */
    static final class Shared extends SavedData {
        private final Map<String, SimpleContainer> contents = new HashMap<>();

        static Shared get(ServerLevel level) {
            return level.m_7654_().m_129783_().m_8895_().m_164861_(Shared::load, Shared::new, "thaumacont_exploration_bound");
        }

        SimpleContainer contents(String key) {
            return contents.computeIfAbsent(key, k -> new SimpleContainer(27) {
                @Override
                public void m_6596_() {
                    Shared.this.m_77762_();
                }
            });
        }

        static Shared load(CompoundTag tag) {
            Shared shared = new Shared();
            for (String key : tag.m_128431_()) {
                ContainerHelper.m_18980_(tag.m_128469_(key), shared.contents(key).f_19147_);
            }
            return shared;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            contents.forEach((key, container) -> tag.m_128365_(key, ContainerHelper.m_18973_(new CompoundTag(), container.f_19147_)));
            return tag;
        }
    }
}
