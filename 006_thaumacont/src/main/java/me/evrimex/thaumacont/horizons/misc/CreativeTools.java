/*
 * Operator tools for trying out self infusions: "/thaumacont_horizons infusion give <id>" applies
 * an infusion as the vat would (if it fits beside the others) and "/thaumacont_horizons infusion
 * clear" removes them all. Both act on the player who runs them and need permission level 2.
 */
package me.evrimex.thaumacont.horizons.misc;

import java.util.HashSet;
import java.util.Set;

import me.evrimex.thaumacont.horizons.vat.BodyInfusionTypes;
import me.evrimex.thaumacont.horizons.vat.SelfInfusions;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class CreativeTools {
    private CreativeTools() {}

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(CreativeTools::commands);
    }

    /** Adds the infusion to the player's set when it fits; whether it was added. */
    public static boolean give(ServerPlayer player, String id) {
        Set<String> types = new HashSet<>(SelfInfusions.read(player.getPersistentData().m_128469_(SelfInfusions.DATA)));
        if (!BodyInfusionTypes.SELF.allows(id, types)) return false;
        types.add(id);
        SelfInfusions.replace(player, types);
        return true;
    }

    static void commands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("thaumacont_horizons")
                .then(Commands.m_82127_("infusion")
                        .then(Commands.m_82127_("give").requires(source -> source.m_6761_(2)).then(Commands.m_82129_("id", ResourceLocationArgument.m_106984_())
                                .executes(context -> {
                                    ResourceLocation id = ResourceLocationArgument.m_107011_(context, "id");
                                    String key = id.m_135827_().equals("minecraft") ? id.m_135815_() : id.toString();
                                    boolean given = give(context.getSource().m_81375_(), key);
                                    context.getSource().m_288197_(() -> Component.m_237113_((given ? "Applied " : "Refused ") + key), false);
                                    return given ? 1 : 0;
                                })))
                        .then(Commands.m_82127_("clear").requires(source -> source.m_6761_(2)).executes(context -> {
                            SelfInfusions.replace(context.getSource().m_81375_(), Set.of());
                            return 1;
                        }))));
    }
}
