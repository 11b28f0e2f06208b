/*
 * The AE storage key of one aspect's essentia: networks and cells count essentia under it as they
 * count items under an item key. The key holds only the aspect tag; the aspect itself is looked up
 * in the current catalog, so a tag whose aspect is gone yields a key without an aspect.
 */
package me.evrimex.thaumacont.energistics.essentia;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class EssentiaKey extends AEKey {
    private final String tag;

    private EssentiaKey(String tag) {
        this.tag = tag;
    }

    /** The key of an aspect tag, or null when the tag is no valid aspect tag. */
    public static EssentiaKey parse(String tag) {
        return Aspect.isValidTag(tag) ? new EssentiaKey(tag) : null;
    }

    public static EssentiaKey of(Aspect aspect) {
        return new EssentiaKey(aspect.tag());
    }

    public String tag() {
        return tag;
    }

    /** The aspect of this key in the current catalog, null when the catalog has none. */
    public Aspect aspect() {
        return TCAspects.catalog().find(tag).orElse(null);
    }

    @Override
    public AEKeyType getType() {
        return EssentiaKeyType.INSTANCE;
    }

    @Override
    public CompoundTag toTag() {
        CompoundTag out = new CompoundTag();
        out.m_128359_("aspect", tag);
        return out;
    }

    @Override
    public ResourceLocation getId() {
        return ResourceLocation.parse(tag.contains(":") ? tag : "thaumacontinuum:" + tag);
    }

    @Override
    public Component getDisplayName() {
        Aspect aspect = aspect();
        return Component.m_237113_(aspect == null ? tag : aspect.displayName());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EssentiaKey k && k.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag;
    }
}
