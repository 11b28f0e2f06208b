/*
 * The oblivion stone's filter recipe. An oblivion stone crafted with other items adds their ids to
 * the stone's filter list (the items themselves stay in the grid); a stone crafted alone forgets
 * its filters. A stone whose mode is on destroys the filtered items in its holder's inventory.
 * The two tooltip helpers show the filters and the mode.
 */
package me.evrimex.thaumacont.relics;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class OblivionRecipe extends CustomRecipe {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, ForgottenRelics.ID);
    public static final RegistryObject<SimpleCraftingRecipeSerializer<OblivionRecipe>> SERIALIZER = SERIALIZERS.register("oblivion_stone",
            () -> new SimpleCraftingRecipeSerializer<>(OblivionRecipe::new));
    /** The most item ids one stone remembers. */
    public static final int MAX_FILTERS = 27;

    public OblivionRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    private static boolean stone(ItemStack stack) {
        return stack.m_150930_(ForgottenRelics.item(Relic.OBLIVION_STONE));
    }

    /** Exactly one stone, and the filter list it would get stays within MAX_FILTERS. */
    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        ItemStack stone = ItemStack.f_41583_;
        for (int n = 0; n < grid.m_6643_(); n++) {
            ItemStack stack = grid.m_8020_(n);
            if (stone(stack)) {
                if (!stone.m_41619_()) return false;
                stone = stack;
            }
        }
        return !stone.m_41619_() && filtered(grid, stone).size() <= MAX_FILTERS;
    }

    /** The stone's filters with the grid's other items added, each id once, or none for a lone stone. */
    private static ListTag filtered(CraftingContainer grid, ItemStack stone) {
        ListTag filters = new ListTag();
        boolean others = false;
        for (int n = 0; n < grid.m_6643_(); n++) {
            ItemStack stack = grid.m_8020_(n);
            if (!stack.m_41619_() && !stone(stack)) {
                others = true;
                StringTag id = StringTag.m_129297_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
                if (!filters.contains(id)) filters.add(id);
            }
        }
        if (!others) return filters;
        ListTag result = stone.m_41782_() ? stone.m_41783_().m_128437_("filters", 8).m_6426_() : new ListTag();
        for (var id : filters) if (!result.contains(id)) result.add(id);
        return result;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        for (int n = 0; n < grid.m_6643_(); n++) {
            if (stone(grid.m_8020_(n))) {
                ItemStack out = grid.m_8020_(n).m_41777_();
                out.m_41764_(1);
                out.m_41784_().m_128365_("filters", filtered(grid, grid.m_8020_(n)));
                return out;
            }
        }
        return ItemStack.f_41583_;
    }

    /** The filter items are only read, so each is handed back whole. */
    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(grid.m_6643_(), ItemStack.f_41583_);
        for (int n = 0; n < grid.m_6643_(); n++) {
            ItemStack stack = grid.m_8020_(n);
            if (!stack.m_41619_() && !stone(stack)) {
                ItemStack back = stack.m_41777_();
                back.m_41764_(1);
                remaining.set(n, back);
            }
        }
        return remaining;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= 1;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return SERIALIZER.get();
    }

    /** True when the stone's mode is on and the id is among its filters. */
    static boolean destroys(ItemStack stone, ItemStack stack) {
        if (!stone.m_41782_() || !stone.m_41783_().m_128471_("active") || stack.m_41619_() || stone(stack)) return false;
        return stone.m_41783_().m_128437_("filters", 8).contains(StringTag.m_129297_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString()));
    }

    public static void tooltipFilters(ItemStack stack, List<Component> lines) {
        ListTag filters = stack.m_41782_() ? stack.m_41783_().m_128437_("filters", 8) : new ListTag();
        lines.add(Component.m_237110_("tooltip.thaumacont_relics.oblivion_filters", new Object[]{filters.size()}).m_130940_(ChatFormatting.GOLD));
        for (int i = 0; i < filters.size(); i++) {
            lines.add(Component.m_237113_(" " + filters.m_128778_(i)).m_130940_(ChatFormatting.GRAY));
        }
    }

    public static void tooltipMode(ItemStack stack, List<Component> lines) {
        boolean active = stack.m_41782_() && stack.m_41783_().m_128471_("active");
        lines.add(Component.m_237115_(active ? "tooltip.thaumacont_relics.oblivion_on" : "tooltip.thaumacont_relics.oblivion_off")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }
}
