/*
 * The operator command /thaumacontinuum debug (permission level 2): environment prints the
 * research-table revival access, dimension, player count and Curios presence; iron checks that
 * iron nuggets are the vanilla item in the Forge tag; scan and thaumometer start or stop the scan
 * session and lens diagnostics; noteseeds sets the extra seeds of new research notes; warp forces
 * a warp event on the player.
 */
package me.evrimex.thaumacont.base.debug;

import java.util.Locale;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import me.evrimex.thaumacont.base.content.WarpEventRules;
import me.evrimex.thaumacont.base.content.WarpEvents;
import me.evrimex.thaumacont.base.research.ResearchNoteTestSeeds;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class TCDebugCommands {
    private TCDebugCommands() {}

    public static void register(RegisterCommandsEvent event) {
        // Builds the debug subtree. The numeric arguments are taken as words and parsed by number,
        // so a bad number gets this command's own "Not a number" error. warp without a strength
        // uses 50. stop is nested under scan, so it is typed "scan stop".
        LiteralArgumentBuilder<CommandSourceStack> debug = Commands.m_82127_("debug")
                .then(Commands.m_82127_("environment").executes(context -> ResearchTableEnvironmentChecks.request(context.getSource())))
                .then(Commands.m_82127_("iron").executes(context -> iron(context.getSource())))
                .then(Commands.m_82127_("scan").executes(context -> ScanSessionDebugCommands.start(context.getSource().m_81375_()))
                        .then(Commands.m_82127_("stop").executes(context -> ScanSessionDebugCommands.stop(context.getSource().m_81375_()))))
                .then(Commands.m_82127_("thaumometer").executes(context -> ThaumometerDebugCommands.toggle(context.getSource().m_81375_())))
                .then(Commands.m_82127_("noteseeds").then(Commands.m_82129_("negative", StringArgumentType.word())
                        .then(Commands.m_82129_("inner", StringArgumentType.word()).executes(TCDebugCommands::noteSeeds))))
                .then(Commands.m_82127_("warp").then(Commands.m_82129_("event", StringArgumentType.word())
                        .executes(context -> warp(context, 50))
                        .then(Commands.m_82129_("strength", StringArgumentType.word())
                                .executes(context -> warp(context, number(context, "strength"))))));
        // The permission check sits on the root literal, so every debug subcommand needs level 2.
        event.getDispatcher().register(Commands.m_82127_("thaumacontinuum").requires(source -> source.m_6761_(2)).then(debug));
    }

    /** The iron nugget must be the vanilla item, carry the Forge nuggets/iron tag, and have no second nugget of this mod. */
    private static int iron(CommandSourceStack source) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(Items.f_42749_);
        // Builds the key of the forge:nuggets/iron tag in the item registry, which the second
        // check tests the nugget stack against.
        TagKey<net.minecraft.world.item.Item> tag = TagKey.m_203882_(Registries.f_256913_, ResourceLocation.parse("forge:nuggets/iron"));
        // The checks run in order and the first that fails supplies the message. A failure is null
        // only when the id matches, the stack is in the tag, and no thaumacontinuum:iron_nugget is
        // registered.
        String failure = !ResourceLocation.parse("minecraft:iron_nugget").equals(id) ? "iron nugget is " + id
                : !new ItemStack(Items.f_42749_).m_204117_(tag) ? "iron nugget is not in " + tag.f_203868_()
                : ForgeRegistries.ITEMS.containsKey(ResourceLocation.parse("thaumacontinuum:iron_nugget")) ? "thaumacontinuum:iron_nugget is registered"
                : null;
        if (failure != null) {
            // Sends the failure text through the fail translation key and returns 0 so the command
            // counts as failed.
            source.m_81352_(Component.m_237110_("commands.thaumacontinuum.debug.iron.fail", failure));
            return 0;
        }
        // The false flag keeps the pass message from being broadcast to other operators.
        source.m_288197_(() -> Component.m_237115_("commands.thaumacontinuum.debug.iron.pass"), false);
        return 1;
    }

    /**
     * A non-numeric argument aborts through number's syntax exception. A value that
     * ResearchNoteTestSeeds.set rejects with IllegalArgumentException is shown as an error and
     * gives 0.
     */
    private static int noteSeeds(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        int negative = number(context, "negative"), inner = number(context, "inner");
        try {
            ResearchNoteTestSeeds.set(negative, inner);
        } catch (IllegalArgumentException invalid) {
            context.getSource().m_81352_(Component.m_237113_(invalid.getMessage()));
            return 0;
        }
        // The true flag broadcasts the new seeds to other operators as well as to the sender.
        context.getSource().m_288197_(() -> Component.m_237113_("Research note test seeds: " + negative + " negative, " + inner + " inner"), true);
        return 1;
    }

    private static int warp(CommandContext<CommandSourceStack> context, int strength) throws CommandSyntaxException {
        // The typed name is upper-cased so that it matches the enum constant's spelling whatever
        // case was typed. The error message shows it lower-cased again.
        String name = StringArgumentType.getString(context, "event").toUpperCase(Locale.ROOT);
        WarpEventRules.Event event;
        try {
            event = WarpEventRules.Event.valueOf(name);
        } catch (IllegalArgumentException unknown) {
            context.getSource().m_81352_(Component.m_237113_("Unknown warp event " + name.toLowerCase(Locale.ROOT)));
            return 0;
        }
        // m_81375_ requires a player source, so running this from the console fails before any
        // event is forced.
        WarpEvents.force(context.getSource().m_81375_(), event, strength);
        return 1;
    }

    /**
     * Parses a word argument as a signed int: "12" gives 12 and "-3" gives -3, while "x" or a
     * value past the int range throws a syntax error reading "Not a number: x".
     */
    private static int number(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String text = StringArgumentType.getString(context, name);
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException invalid) {
            throw new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(Component.m_237113_("Not a number: " + text)).create();
        }
    }
}
