// Stand-in for Minecraft's StructureManager: the structures of a level during generation; the stand-in keeps none.
package net.minecraft.world.level;

public class StructureManager {
}
