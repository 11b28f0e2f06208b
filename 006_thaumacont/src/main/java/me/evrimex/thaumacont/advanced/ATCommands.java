/*
 * The admin command of thaumacont_advanced (permission level 2): "/thaumacont_advanced features"
 * lists every feature switch with its state, "/thaumacont_advanced feature <name> on|off" sets
 * one. A switch set here holds until the config is loaded again.
 */
package me.evrimex.thaumacont.advanced;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Holds only the static command registration; the private constructor keeps it from being
 * instantiated.
 */
public final class ATCommands {
    private ATCommands() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The "feature" literal collects one child per FEATURES entry before the tree is
        // registered, so the switches appear in the config's insertion order.
        LiteralArgumentBuilder<CommandSourceStack> feature = Commands.m_82127_("feature");
        ATConfig.FEATURES.forEach((name, value) -> {
            LiteralArgumentBuilder<CommandSourceStack> switchOf = Commands.m_82127_(name);
            // Each feature gets an "on" and an "off" child; the loop variable is fresh on each
            // pass, so each executes lambda captures its own value.
            for (boolean on : new boolean[]{true, false}) switchOf.then(Commands.m_82127_(on ? "on" : "off").executes(context -> {
                value.set(on);
                // Passing true also reports the change to other operators, while the listing below
                // passes false and answers only the sender.
                context.getSource().m_288197_(() -> Component.m_237113_(name + " " + (on ? "on" : "off")), true);
                return 1;
            }));
            feature.then(switchOf);
        });
        // The permission check sits on the root literal, so it covers both "features" and every
        // "feature" switch.
        event.getDispatcher().register(Commands.m_82127_(AdvancedThaumaturgy.ID).requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("features").executes(context -> {
                    ATConfig.FEATURES.forEach((name, value) -> context.getSource().m_288197_(() -> Component.m_237113_(name + ": " + (value.get() ? "on" : "off")), false));
                    // The result is the number of switches listed, 12 for the features defined in
                    // ATConfig.
                    return ATConfig.FEATURES.size();
                }))
                .then(feature));
    }
}
