/*
 * Avaritia recipe rules. With the catalyst challenge on, an infinity catalyst also needs an
 * extremely primordial pearl: the catalyst recipes that carry the pearl switch
 * (FeatureRecipeMutation) are brought in line at once, and the lite edition's table, which crafts
 * in code, takes the pearl from the player or refuses the catalyst. The lite table also makes the
 * infinity wand from a casting wand, a pearl and a catalyst left in its grid.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.util.List;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.registries.ForgeRegistries;

public final class AvaritiaRecipes
{
    private static final ResourceLocation PEARL = new ResourceLocation("thaumacont_omniverse", "extremely_primordial_pearl");
    private static final ResourceLocation CATALYST = new ResourceLocation("avaritia", "infinity_catalyst");

    private AvaritiaRecipes() {}

    public static void applyCatalysts(RecipeManager manager, RegistryAccess registries)
    {
        for (Recipe<?> recipe : manager.m_44051_())
            if (recipe instanceof FeatureRecipeMutation mutable && CATALYST.equals(ForgeRegistries.ITEMS.getKey(recipe.m_8043_(registries).m_41720_())))
                mutable.omniverse$applyFeatures();
    }

    /** True when the catalyst must not be made: the challenge is on and the player has no pearl. */
    public static boolean craftLiteCatalyst(Entity entity, List<ItemStack> required, ItemStack result)
    {
        if (!(entity instanceof Player player) || !RevivalFeatures.Group.AVARITIA_CATALYST.enabled()
                || !CATALYST.equals(ForgeRegistries.ITEMS.getKey(result.m_41720_()))) return false;
        Item pearl = ForgeRegistries.ITEMS.getValue(PEARL);
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
        {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (pearl != null && stack.m_150930_(pearl)) { stack.m_41774_(1); return false; }
        }
        return true;
    }

    /** A casting wand, a pearl and a catalyst alone in the open table's slots become the infinity wand. */
    public static void craftLiteWand(Entity entity)
    {
        if (!(entity instanceof Player player) || !RevivalFeatures.Group.AVARITIA.enabled()) return;
        Item pearl = ForgeRegistries.ITEMS.getValue(PEARL), catalyst = ForgeRegistries.ITEMS.getValue(CATALYST);
        Slot wand = null, gem = null, core = null;
        for (Slot slot : player.f_36096_.f_38839_)
        {
            if (slot.f_40218_ == player.m_150109_() || !slot.m_6657_()) continue;
            ItemStack stack = slot.m_7993_();
            if (stack.m_41720_() instanceof CastingWandItem && wand == null) wand = slot;
            else if (pearl != null && stack.m_150930_(pearl) && gem == null) gem = slot;
            else if (catalyst != null && stack.m_150930_(catalyst) && core == null) core = slot;
            else return;
        }
        if (wand == null || gem == null || core == null) return;
        wand.m_6201_(1); gem.m_6201_(1); core.m_6201_(1);
        if (!player.m_150109_().m_36054_(AvaritiaCompat.wand())) player.m_36176_(AvaritiaCompat.wand(), false);
    }
}
