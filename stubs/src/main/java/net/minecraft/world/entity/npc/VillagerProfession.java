// Stand-in for Minecraft's VillagerProfession: a job with the work-site tests, wanted items and work sound.
package net.minecraft.world.entity.npc;

import java.util.function.Predicate;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public record VillagerProfession(String f_35600_, Predicate<Holder<PoiType>> f_219628_, Predicate<Holder<PoiType>> f_219629_,
        ImmutableSet<Item> f_35603_, ImmutableSet<Block> f_35604_, SoundEvent f_35605_) {
    public static final VillagerProfession f_35585_ = new VillagerProfession("none", h -> false, h -> false, ImmutableSet.of(), ImmutableSet.of(), null);

    public String f_35600_() { return f_35600_; }

    @Override
    public String toString() { return f_35600_; }
}
