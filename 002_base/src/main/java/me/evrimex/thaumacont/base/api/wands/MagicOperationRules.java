/*
 * Rules that may forbid a magic operation (an infusion, an automated cast...). Rules run from the
 * highest priority down; the first that does not pass decides, and an operation no rule decides
 * is allowed. A denial with a reason tells the player, unless the check is simulated or quiet.
 */
package me.evrimex.thaumacont.base.api.wands;

import java.util.Map;
import java.util.function.Function;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class MagicOperationRules {
    /** The kinds of operation. */
    public enum Kind { INFUSION, CAST, AUTOMATION }

    /** One operation as the rules see it. */
    public record Context(Kind kind, ResourceLocation recipe, Player player, Level level, BlockPos pos, InteractionHand hand,
            ItemStack wand, ItemStack result, String research, Map<?, Integer> costs, boolean simulate) {}

    /** A rule's answer: pass, allow, or deny with an optional reason. */
    public record Verdict(int decision, Component reason) {
        public static Verdict pass() { return new Verdict(0, null); }
        public static Verdict allow() { return new Verdict(1, null); }
        public static Verdict deny(Component reason) { return new Verdict(-1, reason); }
    }

    private static final ExtensionRegistry<Function<Context, Verdict>> RULES = new ExtensionRegistry<>();

    private MagicOperationRules() {}

    public static void register(String id, int priority, Function<Context, Verdict> rule) { RULES.register(id, priority, rule); }

    public static boolean allows(Context context, boolean notify) {
        for (ExtensionRegistry.Entry<Function<Context, Verdict>> entry : RULES.entries()) {
            Verdict verdict = entry.value().apply(context);
            if (verdict == null || verdict.decision() == 0) continue;
            if (verdict.decision() < 0 && notify && !context.simulate() && context.player() != null && verdict.reason() != null)
                context.player().m_5661_(verdict.reason(), true);
            return verdict.decision() > 0;
        }
        return true;
    }
}
