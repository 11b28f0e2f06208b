/*
 * The rituals. Each has an id, the affinity of its core and a behaviour. The five elemental
 * families come in three tiers; activating a catalyst runs the family of its affinity at the tier
 * given by the crystals of the same affinity beside it (up to three, used up by the ritual), in a
 * radius of 2 + 2 * tier: black hole clears the blocks around, purification turns the land into
 * magical forest, fire lights the ground, water floods it and cave in drops what is overhead.
 * With an existence gem in its first slot, a catalyst whose affinity has a ritual of its own runs
 * that one instead, using up the gem: the dark fountain fills the existence machines in reach with
 * existence power, and the earth extraction takes the ground below and hands out what it yields
 * above the catalyst.
 */
package me.evrimex.thaumacont.technomancy;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.content.WorldBiomeChanges;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class RitualLogic {
    public record Definition(String id, PlayerPower.Affinity core, String behavior) {
    }

    private static final String[] FAMILIES = {"black_hole", "purification", "fire", "water", "cave_in"};
    private static final List<Definition> DEFINITIONS = new ArrayList<>();
    static {
        for (PlayerPower.Affinity core : PlayerPower.Affinity.values()) {
            for (int tier = 1; tier <= 3; tier++) {
                String id = FAMILIES[core.ordinal()] + "_" + tier;
                DEFINITIONS.add(new Definition(id, core, id));
            }
        }
        DEFINITIONS.add(new Definition("fountain", PlayerPower.Affinity.DARK, "fountain"));
        DEFINITIONS.add(new Definition("extraction", PlayerPower.Affinity.EARTH, "extraction"));
    }

    public static List<Definition> definitions() {
        return List.copyOf(DEFINITIONS);
    }

    /** Runs the ritual of the catalyst; false when no crystal of its affinity stands beside it. */
    public static boolean activate(MachineEntity catalyst, Player player) {
        PlayerPower.Affinity core = PlayerPower.Affinity.of(catalyst.kind);
        ServerLevel level = catalyst.server();
        List<BlockPos> crystals = new ArrayList<>();
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos there = catalyst.m_58899_().m_121945_(side);
            if (level.m_8055_(there).m_60734_() instanceof MachineBlock block && block.kind.crystal()
                    && PlayerPower.Affinity.of(block.kind) == core && crystals.size() < 3) crystals.add(there);
        }
        if (core == null || crystals.isEmpty()) return false;
        int tier = crystals.size(), radius = 2 + 2 * tier;
        crystals.forEach(crystal -> level.m_7471_(crystal, false));
        BlockPos center = catalyst.m_58899_();
        ItemStack gem = catalyst.inventory.getStackInSlot(0);
        String single = !gem.m_150930_(TechRegistry.EXISTENCE_GEM.get()) ? null : DEFINITIONS.stream()
                .filter(d -> d.core() == core && !d.id().startsWith(FAMILIES[core.ordinal()])).map(Definition::behavior).findFirst().orElse(null);
        if (single != null) {
            catalyst.inventory.extractItem(0, 1, false);
            for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) {
                if (pos.equals(center) || pos.m_123331_(center) > radius * radius) continue;
                var state = level.m_8055_(pos);
                if (single.equals("fountain") && level.m_7702_(pos) instanceof MachineEntity machine && ExistenceLogic.capacity(machine.kind) > 0) {
                    ExistenceLogic.add(machine, ExistenceLogic.capacity(machine.kind) - ExistenceLogic.power(machine));
                } else if (single.equals("extraction") && pos.m_123342_() < center.m_123342_() && !state.m_60795_() && state.m_60800_(level, pos) >= 0) {
                    Block.m_49869_(state, level, pos, level.m_7702_(pos)).forEach(drop -> Block.m_49840_(level, center.m_7494_(), drop));
                    level.m_7471_(pos, false);
                }
            }
            player.m_5661_(Component.m_237115_("ritual.thaumacont_technomancy." + single), true);
            return true;
        }
        List<BlockPos> columns = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) {
            if (pos.equals(center) || pos.m_123331_(center) > radius * radius) continue;
            var state = level.m_8055_(pos);
            switch (core) {
                case DARK -> { if (!state.m_60795_() && state.m_60800_(level, pos) >= 0) level.m_7471_(pos, false); }
                case LIGHT -> { if (pos.m_123342_() == center.m_123342_()) columns.add(pos.m_7949_()); }
                case FIRE -> { if (state.m_60795_() && !level.m_8055_(pos.m_7495_()).m_60795_()) level.m_46597_(pos, Blocks.f_50083_.m_49966_()); }
                case WATER -> { if (state.m_60795_() && pos.m_123342_() <= center.m_123342_()) level.m_46597_(pos, Blocks.f_49990_.m_49966_()); }
                case EARTH -> { if (pos.m_123342_() > center.m_123342_() && !state.m_60795_() && state.m_60800_(level, pos) >= 0) level.m_46961_(pos, true); }
            }
        }
        if (!columns.isEmpty()) {
            WorldBiomeChanges.changeColumns(level, columns, ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("thaumacontinuum", "magical_forest")));
        }
        player.m_5661_(Component.m_237115_("ritual.thaumacont_technomancy." + FAMILIES[core.ordinal()] + "_" + tier), true);
        return true;
    }

    private RitualLogic() {
    }
}
