/*
 * Registers a command tree under thaumacont_energistics with two subcommands for the BusEscrow
 * ledger. escrow prints each owner's entries and changes nothing. escrow recover pours the ledgers
 * into filled essentia ampoules and gives them to the command's source. Both return a count as the
 * command result: lines printed or aspects handled.
 */
package me.evrimex.thaumacont.energistics;

import me.evrimex.thaumacont.energistics.essentia.BusEscrow;
import me.evrimex.thaumacont.energistics.essentia.EssentiaAmpoule;
import me.evrimex.thaumacont.energistics.essentia.EssentiaKey;

import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 仓库扩展以自身 modid 注册在线托管恢复的运维命令。
 */
@Mod.EventBusSubscriber(modid = "thaumacont_energistics")
public final class Commands {

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The requires predicate sits on the root literal, so it applies to both escrow and
        // recover.
        event.getDispatcher().register(net.minecraft.commands.Commands.m_82127_("thaumacont_energistics")
                .requires(s -> s.m_6761_(2))
                // 检查在线托管账本，不改动玩家数据
                .then(net.minecraft.commands.Commands.m_82127_("escrow")
                        .executes(c -> {
                            BusEscrow data = BusEscrow.get(c.getSource().m_81372_());
                            int n = 0;
                            // Prints one line per owner and aspect in the form "owner aspect =
                            // value", so an empty ledger prints nothing and returns 0.
                            for (var owner : data.entries().entrySet())
                                for (var e : owner.getValue().snapshot().entrySet()) {
                                    c.getSource().m_288197_(
                                            () -> Component.m_237113_(owner.getKey() + " "
                                                    + e.getKey() + " = " + e.getValue()), false);
                                    n++;
                                }
                            return n;
                        })
                        // 将托管的源质装入源质瓶回发给执行命令的玩家
                        .then(net.minecraft.commands.Commands.m_82127_("recover")
                                .executes(c -> {
                                    var player = c.getSource().m_81375_();
                                    BusEscrow data = BusEscrow.get(player.m_284548_());
                                    int n = 0;
                                    // Loops over every owner's ledger, not only one keyed to the
                                    // caller, so all escrowed aspects go to this one player.
                                    for (var ledger : data.entries().values())
                                        for (String aspect : ledger.snapshot().keySet()) {
                                            EssentiaKey k = EssentiaKey.parse(aspect);
                                            // Aspect strings that EssentiaKey.parse cannot read
                                            // are skipped and are not counted in n.
                                            if (k == null) continue;
                                            // The callback gets the amount deliver hands it, adds
                                            // one ampoule filled with that amount to the player's
                                            // inventory, and returns that same amount.
                                            ledger.deliver(aspect, amount -> {
                                                player.m_150109_().m_150079_(
                                                        EssentiaAmpoule.filled(k, amount));
                                                return amount;
                                            });
                                            // Runs after every delivery, once per aspect rather
                                            // than once per command.
                                            data.m_77762_();
                                            n++;
                                        }
                                    return n;
                                }))));
    }

}
