/*
 * Runs the scanner on an `ItemStack` that has no place in the world for a server player. It wraps
 * a one-item copy in a temporary `ItemEntity` at the player's position and resolves it through
 * `ScanTargetResolver.entity`. It then makes sure the player has a knowledge record and checks
 * that the target can be tracked in `THAUMOMETER` mode. Next it completes the scan inside
 * `data.update`, posts a `ScanEvent`, sends scan feedback, and sends a clue packet only if the
 * completion produced one.
 */
package me.evrimex.thaumacont.base.api.research;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.network.CluePacket;
import me.evrimex.thaumacont.base.network.ScanFeedbackPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ScanTarget;
import me.evrimex.thaumacont.base.research.ScanTargetResolver;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

/** Scanner read path for item stacks that are not placed in the world. */
public final class StoredItemScanning {
    private StoredItemScanning() {
    }

    public static void scan(ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) return;
        // Reuse the entity target resolver on a single-item copy; the scanned stack itself is untouched.
        ItemEntity observation = new ItemEntity(player.m_284548_(), player.m_20185_(), player.m_20186_(),
                player.m_20189_(), stack.m_255036_(1));
        // A stack that no resolver recognises ends the scan with no knowledge change and nothing
        // sent.
        ScanTarget target = ScanTargetResolver.entity(observation).orElse(null);
        if (target == null) return;
        KnowledgeSavedData data = KnowledgeSavedData.get(player.m_20194_());
        // Runs before the snapshot so the player's record exists, because the `orElseThrow` below
        // throws if it is missing.
        data.ensure(player.m_20148_(), player.m_217043_()::m_188503_);
        // Tracking is judged on a snapshot copy, so a refusal leaves the stored knowledge
        // untouched.
        if (!target.canTrack(data.snapshot(player.m_20148_()).orElseThrow(),
                PlayerKnowledge.ScanMode.THAUMOMETER)) return;
        // The completion function runs against the player's stored knowledge inside `update`. It
        // returns both the scan outcome and an optional clue key.
        ScanTarget.Completion result = data.update(player.m_20148_(), player.m_217043_()::m_188503_,
                knowledge -> target.completeWithClue(knowledge, TCAspects.catalog(),
                        PlayerKnowledge.ScanMode.THAUMOMETER,
                        TCConfig.SERVER.aspectPoolSoftCap.get(), ResearchCatalogs.rules(),
                        player.m_217043_()::m_188503_));
        // The event is posted before any packet is sent, and listeners receive the same
        // `result.scan()` that the feedback packet is built from.
        MinecraftForge.EVENT_BUS.post(new ScanEvent(player, target, result.scan()));
        TCNetwork.send(player, ScanFeedbackPacket.from(result.scan()));
        // The clue packet always follows the feedback packet, and only when a clue key is present.
        result.clue().ifPresent(key -> TCNetwork.send(player, new CluePacket(key)));
    }
}
