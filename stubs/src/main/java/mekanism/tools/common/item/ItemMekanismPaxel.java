// Stand-in for Mekanism Tools' ItemMekanismPaxel: a pickaxe, axe and shovel in one tool of a material; called members only.
package mekanism.tools.common.item;

import mekanism.tools.common.material.MaterialCreator;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DiggerItem;

public class ItemMekanismPaxel extends DiggerItem {
    public ItemMekanismPaxel(MaterialCreator material, Properties properties) {
        super(material.getPaxelDamage(), material.getPaxelAtkSpeed(), material, BlockTags.create(new ResourceLocation("mekanism", "mineable/paxel")), properties);
    }
}
