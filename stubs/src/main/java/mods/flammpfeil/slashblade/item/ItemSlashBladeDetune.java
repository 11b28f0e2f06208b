// Stand-in for SlashBlade's ItemSlashBladeDetune: the plain (unnamed) blade item.
package mods.flammpfeil.slashblade.item;

import net.minecraft.world.item.Tier;

public class ItemSlashBladeDetune extends ItemSlashBlade {
    public ItemSlashBladeDetune(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
