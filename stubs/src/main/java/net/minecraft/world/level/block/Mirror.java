// Stand-in for Minecraft's Mirror: a mirroring of a structure; called members only.
package net.minecraft.world.level.block;

public enum Mirror { NONE, LEFT_RIGHT, FRONT_BACK }
