/*
 * Blocks that a wand turns into something (a furnace into a blast furnace, nether bricks into a
 * hellfire altar...). The first registered trigger whose state test matches the clicked block and
 * whose action does not pass decides the wand use.
 */
package me.evrimex.thaumacont.base.api.wands;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public final class WandTriggerRegistry {
    private record Trigger(Predicate<BlockState> matches, Function<UseOnContext, InteractionResult> action) {}

    private static final Map<ResourceLocation, Trigger> TRIGGERS = new LinkedHashMap<>();

    private WandTriggerRegistry() {}

    public static synchronized void register(ResourceLocation id, Predicate<BlockState> matches, Function<UseOnContext, InteractionResult> action) {
        if (TRIGGERS.putIfAbsent(id, new Trigger(matches, action)) != null) throw new IllegalArgumentException("Duplicate wand trigger " + id);
    }

    public static synchronized InteractionResult trigger(UseOnContext context) {
        BlockState state = context.m_43725_().m_8055_(context.m_8083_());
        for (Trigger trigger : TRIGGERS.values()) {
            if (!trigger.matches().test(state)) continue;
            InteractionResult result = trigger.action().apply(context);
            if (result != InteractionResult.PASS) return result;
        }
        return InteractionResult.PASS;
    }
}
