/*
 * Which blocks count as thaumic on Create contraptions and in schematics (those of the base mod
 * and of its add-ons), and whether the Create integration is switched on. setup gathers the
 * thaumic blocks once the registries are filled.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.Set;
import java.util.stream.Collectors;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class ArcaneContraptions
{
    private static Set<Block> thaumic = Set.of();

    private ArcaneContraptions() {}

    public static boolean enabled()
    {
        return RevivalFeatures.Group.CREATE.enabled();
    }

    static boolean project(ResourceLocation id)
    {
        return id != null && (id.m_135827_().equals("thaumacontinuum") || id.m_135827_().startsWith("thaumacont_"));
    }

    public static boolean thaumic(BlockState state)
    {
        return thaumic.isEmpty() ? project(ForgeRegistries.BLOCKS.getKey(state.m_60734_())) : thaumic.contains(state.m_60734_());
    }

    public static void setup()
    {
        thaumic = ForgeRegistries.BLOCKS.getValues().stream().filter(block -> project(ForgeRegistries.BLOCKS.getKey(block))).collect(Collectors.toUnmodifiableSet());
    }
}
