// Stand-in for Minecraft's StructureTemplateManager: loads and keeps structure templates; the stand-in keeps none.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
