/*
 * Chooses the player an automated infusion device acts as, and checks whether that player may act
 * at a position. actor prefers the owner's live player when it is in the same level; otherwise it
 * falls back to a Forge fake player built from the owner's id and name. permitted folds several
 * player and level checks into one answer.
 */
package me.evrimex.thaumacont.base.api.crafting;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

/// Server-side actor and permission helpers for automated infusion.
public final class InfusionAutomation {
    /// The owner if online in this level, otherwise a fake player placed at the device.
    public static ServerPlayer actor(ServerLevel level, UUID owner, String name, BlockPos position) {
        var online = level.m_7654_().m_6846_().m_11259_(owner);
        // An owner who is online in a different level is not used; a fake player is returned
        // instead.
        if (online != null && online.m_284548_() == level) {
            return online;
        }

        // FakePlayerFactory keys its players by profile, so calls for the same owner may share one
        // instance that is moved on each call.
        var fake = FakePlayerFactory.get(level, new GameProfile(owner, name));
        // Adds .5 to each of the block position's three coordinates.
        fake.m_6034_(position.m_123341_() + .5, position.m_123342_() + .5, position.m_123343_() + .5);
        return fake;
    }

    /// Non-spectators that may build, on a loaded position they may interact with and use items at.
    public static boolean permitted(ServerPlayer player, BlockPos position) {
        // All five checks must pass; they run in order and stop at the first failure.
        return !player.m_5833_() && player.m_36326_()
                && player.m_9236_().m_46805_(position)
                && player.m_9236_().m_7966_(player, position)
                && player.m_36204_(position, Direction.UP, ItemStack.f_41583_);
    }

    private InfusionAutomation() {
    }
}
