/*
 * Item models for this mod's items that are not blocks: each is a flat "item/generated" model of
 * its own texture, item/<id>, or "item/handheld" for tools and weapons, which are held like tools.
 * Items another provider models, and those with a model among the resources, are left alone.
 */
package me.evrimex.thaumacont.base.data;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public class TCItemModelProvider extends ItemModelProvider {
    public TCItemModelProvider(PackOutput output, ExistingFileHelper helper) {
        super(output, "thaumacontinuum", helper);
    }

    @Override
    protected void registerModels() {
        for (Item item : ForgeRegistries.ITEMS) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id == null || !id.m_135827_().equals(modid) || item instanceof BlockItem
                    || existingFileHelper.exists(new ResourceLocation(modid, "item/" + id.m_135815_()), PackType.CLIENT_RESOURCES, ".json", "models")) continue;
            boolean handheld = item instanceof TieredItem || item instanceof SwordItem;
            withExistingParent(id.m_135815_(), mcLoc(handheld ? "item/handheld" : "item/generated")).texture("layer0", modLoc("item/" + id.m_135815_()));
        }
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum item models";
    }
}
