/*
 * Filters the attribute list handed to the AllStatsBonus constructor before the constructor body
 * reads it. Every attribute whose registry id has m_135827_ equal to "thaumacontinuum" is dropped.
 * @Pseudo lets the mixin load even when the target class is absent.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Pseudo
@Mixin(
        targets = "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.special.AllStatsBonus",
        remap = false
)
public abstract class ApotheosisAllStatsMixin {
    @ModifyVariable(
            method = "<init>",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false
    )
    private static List<Attribute> omniverse$excludeThaumcraft(List<Attribute> attributes) {
        return attributes.stream()
                .filter(attribute -> {
                    ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attribute);
                    // Attributes with no registry key are kept. Only those whose id's m_135827_ is
                    // exactly "thaumacontinuum" are removed. Stream.toList hands the constructor
                    // an unmodifiable list.
                    return id == null
                            || !id.m_135827_().equals("thaumacontinuum");
                })
                .toList();
    }
}
