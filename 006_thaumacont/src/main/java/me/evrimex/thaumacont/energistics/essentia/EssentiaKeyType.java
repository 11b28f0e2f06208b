/*
 * The AE key type of essentia: networks and cells that accept this type store EssentiaKeys.
 */
package me.evrimex.thaumacont.energistics.essentia;

import appeng.api.stacks.AEKeyType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class EssentiaKeyType extends AEKeyType {
    public static final EssentiaKeyType INSTANCE = new EssentiaKeyType();

    private EssentiaKeyType() {
        super(ResourceLocation.fromNamespaceAndPath("thaumacont_energistics", "essentia"), EssentiaKey.class,
                Component.m_237113_("Essentia"));
    }

    @Override
    public EssentiaKey loadKeyFromTag(CompoundTag tag) {
        return EssentiaKey.parse(tag.m_128461_("aspect"));
    }
}
