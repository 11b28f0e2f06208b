// Stand-in for Create's DeployerFakePlayer; called members only.
package com.simibubi.create.content.kinetics.deployer;

public class DeployerFakePlayer {
}
