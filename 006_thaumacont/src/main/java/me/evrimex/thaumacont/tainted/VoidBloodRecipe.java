/*
 * Turns one armor piece plus one void blood into a copy of that piece flagged voidtouched. matches
 * counts the two ingredients and rejects anything else, including already-voidtouched armor.
 * assemble then copies the armor it finds. The Container-typed entry points cast to
 * CraftingContainer and delegate.
 */
package me.evrimex.thaumacont.tainted;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * One armor piece that is not yet voidtouched plus one void blood in the crafting grid gives
 * a copy of that armor piece flagged as voidtouched.
 */
public class VoidBloodRecipe extends CustomRecipe {

    public VoidBloodRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer grid, Level level) {
        // Any other item fails the whole match, as does armor already flagged voidtouched. Two
        // armor pieces or two bloods fail the count check, e.g. armor = 2 returns false.
        int armor = 0, blood = 0;
        for (int n = 0; n < grid.m_6643_(); n++) {
            ItemStack s = grid.m_8020_(n);
            if (s.m_41619_()) continue;
            if (s.m_150930_(TaintedMagic.item("void_blood"))) blood++;
            else if (s.m_41720_() instanceof ArmorItem && (!s.m_41782_() || !s.m_41783_().m_128471_("voidtouched"))) armor++;
            else return false;
        }
        return armor == 1 && blood == 1;
    }

    public ItemStack assemble(CraftingContainer grid, RegistryAccess access) {
        for (int n = 0; n < grid.m_6643_(); n++) {
            // Takes the first ArmorItem. matches has ensured there is exactly one and that it is
            // not voidtouched.
            if (grid.m_8020_(n).m_41720_() instanceof ArmorItem) {
                // Works on a copy, with its count forced to 1, so the grid stack is left as it
                // was.
                ItemStack out = grid.m_8020_(n).m_41777_();
                out.m_41764_(1);
                out.m_41784_().m_128379_("voidtouched", true);
                return out;
            }
        }
        // Reached only if no armor is in the grid.
        return ItemStack.f_41583_;
    }

    public boolean m_8004_(int width, int height) {
        // Two ingredients need at least two slots, e.g. 1 by 2 fits and 1 by 1 does not.
        return width * height >= 2;
    }

    public RecipeSerializer<?> m_7707_() {
        return TaintedMagic.VOID_RECIPE.get();
    }

    /* The vanilla entry points delegate to the typed methods above. */
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        return assemble(container, access);
    }

    public boolean m_5818_(CraftingContainer container, Level level) {
        return matches(container, level);
    }
}
