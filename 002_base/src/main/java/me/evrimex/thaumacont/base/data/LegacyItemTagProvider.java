/*
 * Item tags for this mod's items under the names the old ore dictionary used and modern mods
 * share: each material with ore dictionary names (forge:ingots/thaumium, forge:gems/amber, ...)
 * is in those tags, each nugget in forge:nuggets/<metal>, and each ore, with its deepslate form,
 * in its forge:ores tag and forge:ores, so recipes and other mods find them by tag.
 */
package me.evrimex.thaumacont.base.data;

import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.content.LegacyOreBlock;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.NuggetType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.data.ExistingFileHelper;

public class LegacyItemTagProvider extends ItemTagsProvider {
    public LegacyItemTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, ExistingFileHelper helper) {
        super(output, lookup, CompletableFuture.completedFuture(tag -> java.util.Optional.empty()), "thaumacontinuum", helper);
    }

    @Override
    protected void m_6577_(HolderLookup.Provider lookup) {
        for (MaterialType material : MaterialType.values())
            for (String tag : material.tags()) m_206424_(tag(tag)).m_255245_(TCItems.material(material));
        for (NuggetType nugget : NuggetType.values())
            m_206424_(tag("forge:nuggets/" + nugget.name().toLowerCase(java.util.Locale.ROOT))).m_255245_(TCItems.nugget(nugget));
        for (int ore = 0; ore < 8; ore++) {
            Item stone = TCArcane.ore(ore).m_5456_(), deepslate = TCArcane.deepslateOre(ore).m_5456_();
            m_206424_(tag(LegacyOreBlock.tag(ore))).m_255245_(stone).m_255245_(deepslate);
            m_206424_(tag("forge:ores")).m_255245_(stone).m_255245_(deepslate);
        }
    }

    private static TagKey<Item> tag(String id) {
        return ItemTags.create(ResourceLocation.parse(id));
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum legacy item tags";
    }
}
