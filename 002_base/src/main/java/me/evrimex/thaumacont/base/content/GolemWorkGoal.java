/*
 * The work a harvest or gather core gives a golem, within its configuration's range of home:
 * a harvest golem breaks ripe crops (vanilla crops, or those a GolemCropRegistry rule calls
 * mature), a gather golem picks up items into its cargo and, back at home, unloads the cargo into
 * the container on the block it works, the one behind its home as the home faces.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Comparator;
import java.util.EnumSet;

import com.mojang.authlib.GameProfile;

import me.evrimex.thaumacont.base.api.golems.GolemCropRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

/**
 * Gives a golem one job at a time, working outward from its home within its configured range. A
 * gather core targets the nearest item entity its cargo accepts; any other core targets the first
 * ripe crop found in a cube around home. m_8036_ stores the target in item or crop, m_8045_ keeps
 * the goal going while that target stays valid, m_8037_ walks to the target and then collects or
 * harvests it, and m_8041_ clears both targets and stops navigation. Crops with a
 * GolemCropRegistry rule are judged and harvested by that rule, through a Context that confines it
 * to the golem's range.
 */
public class GolemWorkGoal extends Goal {
    private final GolemEntity golem;
    private BlockPos crop;
    private ItemEntity item;

    public GolemWorkGoal(GolemEntity golem) {
        this.golem = golem;
        // Declares only the MOVE flag, so this goal competes only with goals that also need
        // movement.
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    /**
     * A registered rule for the state decides alone; only when no rule matches does a vanilla
     * CropBlock's own check apply, and any other block is never ripe.
     */
    private boolean ripe(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        var rule = GolemCropRegistry.rule(state);
        if (rule.isPresent()) return rule.get().mature(level, pos, state);
        return state.m_60734_() instanceof CropBlock block && block.m_52307_(state);
    }

    @Override
    public boolean m_8036_() {
        BlockPos home = golem.state().home();
        // Fails at once without a home, off the server, or when the random draw misses 0 out of a
        // bound derived from 20, so the scans below run only on occasional ticks.
        if (home == null || !(golem.m_9236_() instanceof ServerLevel level) || golem.m_217043_().m_188503_(m_186073_(20)) != 0) return false;
        int range = golem.configuration().range();
        if (golem.configuration().core() == GolemCoreType.GATHER) {
            // Unloading is a side step of choosing a target: a gather golem with non-empty cargo,
            // within squared distance 4 of home, empties into a Container on the neighbouring
            // block chosen from homeFacing.
            if (!golem.cargo().m_7983_() && GolemWorkRange.adjacent(golem, home)
                    && level.m_7702_(home.m_121945_(golem.state().homeFacing().m_122424_())) instanceof Container box) unload(box);
            // Searches a box grown by range around home and keeps only items that are also within
            // the spherical range and that the cargo accepts. It takes the one nearest the golem,
            // and with none the goal does not start.
            item = level.m_6443_(ItemEntity.class, new AABB(home).m_82400_(range), e -> GolemWorkRange.inRange(golem, e.m_20183_()) && golem.cargo().m_19183_(e.m_32055_()))
                    .stream().min(Comparator.comparingDouble(golem::m_20280_)).orElse(null);
            return item != null;
        }
        // The corners of this cube fail inRange: with range 2, offset (2,2,2) has squared distance
        // 12 > 4. The first ripe position in iteration order wins, not the nearest one.
        for (BlockPos pos : BlockPos.m_121940_(home.m_7918_(-range, -range, -range), home.m_7918_(range, range, range)))
            if (GolemWorkRange.inRange(golem, pos) && ripe(level, pos)) {
                // Keeps an immutable copy, because the positions this iteration hands out can be
                // one reused mutable instance.
                crop = pos.m_7949_();
                return true;
            }
        return false;
    }

    /**
     * For each cargo slot, the whole stack moves into the box's first empty slot, and the inner
     * loop stops once that cargo slot is empty. Stacks are never merged into partly filled slots,
     * and cargo that finds no empty slot stays with the golem.
     */
    private void unload(Container box) {
        for (int slot = 0; slot < golem.cargo().m_6643_(); slot++)
            for (int into = 0; into < box.m_6643_() && !golem.cargo().m_8020_(slot).m_41619_(); into++)
                if (box.m_8020_(into).m_41619_()) box.m_6836_(into, golem.cargo().m_8016_(slot));
    }

    @Override
    public boolean m_8045_() {
        // An item target lasts while the entity is alive and the cargo still accepts it; a crop
        // target lasts while it stays ripe, so a crop broken by something else ends the goal.
        return item != null ? item.m_6084_() && golem.cargo().m_19183_(item.m_32055_()) : crop != null && ripe((ServerLevel) golem.m_9236_(), crop);
    }

    @Override
    public void m_8037_() {
        if (item != null) {
            // Beyond squared distance 4 the golem paths to the item; once close, the cargo takes
            // what it can and the entity is left holding the returned remainder.
            if (golem.m_20280_(item) > 4.0) golem.m_21573_().m_5624_(item, 1.0);
            else item.m_32045_(golem.cargo().m_19173_(item.m_32055_()));
        } else if (!GolemWorkRange.reaches(golem, crop)) {
            // Walks to the crop's horizontal centre until reaches() holds, that is, a squared
            // distance of at most 4 to the block centre.
            golem.m_21573_().m_26519_(crop.m_123341_() + 0.5, crop.m_123342_(), crop.m_123343_() + 0.5, 1.0);
        } else {
            ServerLevel level = (ServerLevel) golem.m_9236_();
            BlockState state = level.m_8055_(crop);
            var rule = GolemCropRegistry.rule(state);
            // Without a rule, the block is destroyed with drops, credited to the golem.
            if (rule.isPresent()) rule.get().harvest(context(level, crop, state));
            else level.m_46953_(crop, true, golem);
            // With crop cleared, m_8045_ turns false, so each run harvests exactly one crop.
            crop = null;
        }
    }

    /** What a crop rule may do on the golem's behalf: within its range, as a fake player named after it. */
    private GolemCropRegistry.Context context(ServerLevel level, BlockPos pos, BlockState original) {
        return new GolemCropRegistry.Context() {
            public ServerLevel level() { return level; }
            public BlockPos pos() { return pos; }
            public BlockState original() { return original; }
            // Every position check and edit below tests at against inRange, so a rule may touch
            // blocks beside pos but none outside the golem's range; out of range, breakBlock and
            // place return false.
            public boolean loaded(BlockPos at) { return level.m_46805_(at); }
            public boolean allowed(BlockPos at) { return GolemWorkRange.inRange(golem, at); }
            public boolean breakBlock(BlockPos at, boolean drop) { return GolemWorkRange.inRange(golem, at) && level.m_46953_(at, drop, golem); }
            public boolean place(BlockPos at, BlockState state) { return GolemWorkRange.inRange(golem, at) && level.m_7731_(at, state, 3); }
            public boolean replant() { return true; }
            // The profile uses the golem's UUID, so each golem acts as a distinct fake player.
            public FakePlayer player() { return FakePlayerFactory.get(level, new GameProfile(golem.m_20148_(), "golem")); }
        };
    }

    @Override
    public void m_8041_() {
        // Drops both targets so the next run starts fresh, and stops the path so the golem does
        // not keep walking toward an old target.
        crop = null;
        item = null;
        golem.m_21573_().m_26573_();
    }
}
