// Stand-in for Create's DeployerFakePlayer: the player a deployer acts as; called members only.
package com.simibubi.create.content.kinetics.deployer;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.util.FakePlayer;

public class DeployerFakePlayer extends FakePlayer {
    public DeployerFakePlayer(ServerLevel level, GameProfile profile) { super(level, profile); }
}
