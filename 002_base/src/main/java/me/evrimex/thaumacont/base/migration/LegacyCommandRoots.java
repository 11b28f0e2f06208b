/*
 * Runs at the lowest priority of command registration and adds a root under the former name for
 * each literal root command. The new root has the same requirement and runs, forwards or branches
 * as the target does. The former name comes from SeriesNamespaces.former on the whole name, or
 * else on a prefix cut at an underscore.
 */
package me.evrimex.thaumacont.base.migration;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.List;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Registers former command names as aliases of the current command roots. */
@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public final class LegacyCommandRoots {

    private LegacyCommandRoots() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void register(RegisterCommandsEvent event) {
        registerAliases(event.getDispatcher());
    }

    static <S> void registerAliases(CommandDispatcher<S> dispatcher) {
        var root = dispatcher.getRoot();
        // Iterates a copy because dispatcher.register adds new root children during the loop.
        for (CommandNode<S> child : List.copyOf(root.getChildren())) {
            if (!(child instanceof LiteralCommandNode<S> target))
                continue;
            var name = target.getName();
            var old = SeriesNamespaces.former(name);
            // Tries prefixes from the longest: for a_b_c it tries a_b, then a, and stops at the
            // first one that has a former name, appending the rest, e.g. former(a_b) + "_c".
            for (int i = name.lastIndexOf('_'); old == null && i > 0; i = name.lastIndexOf('_', i - 1)) {
                var prefix = SeriesNamespaces.former(name.substring(0, i));
                if (prefix != null)
                    old = prefix + name.substring(i);
            }
            // A root already registered under the old name is never replaced.
            if (old == null || root.getChild(old) != null)
                continue;
            LiteralArgumentBuilder<S> alias = LiteralArgumentBuilder.<S>literal(old)
                .requires(target.getRequirement());
            if (target.getCommand() != null)
                alias.executes(target.getCommand());
            // A redirecting node forwards to the same target with its modifier and fork flag;
            // otherwise the alias shares the target's child nodes.
            if (target.getRedirect() != null)
                alias.forward(target.getRedirect(), target.getRedirectModifier(), target.isFork());
            else
                target.getChildren().forEach(alias::then);
            dispatcher.register(alias);
        }
    }
}
