/*
 * Crops that harvesting golems know: a rule recognizes a crop's block states, says when one is
 * ripe and harvests it through the golem's context. Rules are asked by priority.
 */
package me.evrimex.thaumacont.base.api.golems;

import java.util.Optional;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.FakePlayer;

public final class GolemCropRegistry {
    /** One crop kind. */
    public interface Rule {
        boolean matches(BlockState state);

        boolean mature(ServerLevel level, BlockPos pos, BlockState state);

        boolean harvest(Context context);
    }

    /** What a harvest may do, on the golem's behalf. */
    public interface Context {
        ServerLevel level();

        BlockPos pos();

        BlockState original();

        boolean loaded(BlockPos pos);

        boolean allowed(BlockPos pos);

        boolean breakBlock(BlockPos pos, boolean drop);

        boolean place(BlockPos pos, BlockState state);

        boolean replant();

        FakePlayer player();
    }

    private static final ExtensionRegistry<Rule> RULES = new ExtensionRegistry<>();

    private GolemCropRegistry() {}

    public static void register(ResourceLocation id, int priority, Rule rule) { RULES.register(id.toString(), priority, rule); }

    public static Optional<Rule> rule(BlockState state) {
        return RULES.entries().stream().map(ExtensionRegistry.Entry::value).filter(rule -> rule.matches(state)).findFirst();
    }
}
