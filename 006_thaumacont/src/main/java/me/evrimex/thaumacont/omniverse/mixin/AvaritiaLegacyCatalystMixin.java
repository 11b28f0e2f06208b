/*
 * Applies the AVARITIA_CATALYST pearl toggle to an infinity catalyst recipe that exposes its
 * ingredients as a public inputs field. When the group is disabled, the pearl ingredient this
 * mixin added earlier is removed from inputs. When the group is enabled and no input accepts a
 * pearl stack, a new pearl ingredient is appended and remembered.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.compat.FeatureRecipeMutation;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(
        targets = "committee.nova.mods.avaritia.common.crafting.recipe.InfinityCatalystCraftRecipe",
        remap = false
)
public abstract class AvaritiaLegacyCatalystMixin
        implements FeatureRecipeMutation {
    @Unique
    private static final ResourceLocation PEARL =
            new ResourceLocation(
                    "thaumacont_omniverse",
                    "extremely_primordial_pearl"
            );

    @Shadow
    public NonNullList<Ingredient> inputs;

    /**
     * Null until a pearl is added, and reset to null after removal. Removal passes only this
     * tracked instance to inputs.remove.
     */
    @Unique
    private Ingredient omniverse$addedPearl;

    @Override
    public void omniverse$applyFeatures() {
        var enabled =
                RevivalFeatures.Group.AVARITIA_CATALYST.enabled();

        var changed = false;

        if (!enabled && omniverse$addedPearl != null) {
            changed = inputs.remove(omniverse$addedPearl);

            omniverse$addedPearl = null;
        }

        // If the pearl item is not registered, the method returns here; any removal above has
        // already happened.
        var item =
                ForgeRegistries.ITEMS.getValue(PEARL);

        if (item == null)
            return;

        var stack =
                new ItemStack(item);

        // Example: when enabled and an input already matches the pearl stack, inputs and the
        // tracked field are left untouched.
        if (enabled
                && inputs.stream().noneMatch(
                ingredient -> ingredient.test(stack)
        )) {
            omniverse$addedPearl =
                    Ingredient.m_43927_(stack);

            inputs.add(omniverse$addedPearl);

            changed = true;
        }
    }
}
