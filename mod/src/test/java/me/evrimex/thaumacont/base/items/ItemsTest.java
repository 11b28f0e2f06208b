/*
 * The items as the host registers them and the creative tab lists them: TCItems' hub and the optional-metal
 * clusters of MetalAlchemy in the item registry, the tab led by the charged wands and holding every item of the
 * namespace that is not hidden, once for each item outside the wand and aspect variants; and the check of the foci's
 * sort keys that common setup runs.
 */
package me.evrimex.thaumacont.base.items;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.DeepslateOreBlock;
import me.evrimex.thaumacont.base.content.DeepslateOreItem;
import me.evrimex.thaumacont.base.content.FocusKeyValidation;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.SilverCaps;
import me.evrimex.thaumacont.base.content.TCCreativeTabs;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ItemsTest {
    @Test
    void theItemsAreRegisteredAndTheTabListsEachVisibleOne() {
        BaseServer.server();
        assertSame(TCItems.CASTING_WAND.get(), ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("thaumacontinuum:casting_wand")));
        // MetalAlchemy adds a cluster for every optional metal, whether or not the metal is installed.
        assertNotNull(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("thaumacontinuum:tin_cluster")));
        CreativeModeTab tab = TCCreativeTabs.THAUMCRAFT.get();
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        List<ItemStack> listed = List.copyOf(tab.m_260957_());
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        assertSame(wand, listed.get(0).m_41720_());
        assertTrue(wand.vis(listed.get(0), me.evrimex.thaumacont.base.aspect.TCAspects.catalog().require("aer")) > 0, "the tab leads with charged wands");
        assertSame(wand, tab.m_40787_().m_41720_());
        Set<Item> shown = new HashSet<>();
        for (ItemStack stack : listed) shown.add(stack.m_41720_());
        for (var entry : ForgeRegistries.ITEMS.getEntries()) {
            Item item = entry.getValue();
            if (!entry.getKey().m_135782_().m_135827_().equals("thaumacontinuum")) continue;
            // The cheat book (off by default) and the material types that hide themselves stay out too.
            boolean hidden = !SilverCaps.visible(item) || item instanceof DeepslateOreItem && !DeepslateOreBlock.enabled()
                    || item == TCItems.CHEAT_THAUMONOMICON.get() || item == TCItems.material(MaterialType.DEFUNCT_BRAIN);
            assertEquals(!hidden, shown.contains(item), entry.getKey().m_135782_().toString());
        }
        // Foci are listed once each; nothing empty is listed.
        assertEquals(1, listed.stream().filter(stack -> stack.m_150930_(TCItems.WARDING_FOCUS.get())).count());
        assertTrue(listed.stream().noneMatch(ItemStack::m_41619_));
    }

    @Test
    void theRegisteredFociHaveDistinctSortKeysAsCommonSetupChecks() {
        BaseServer.server();
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        FocusKeyValidation.setup(setup);
        assertDoesNotThrow(setup::runEnqueuedWork);
        Set<String> keys = new HashSet<>();
        for (Item item : ForgeRegistries.ITEMS.getValues())
            if (item instanceof WandFocusItem focus) assertTrue(keys.add(focus.sortingPrefix()), focus.sortingPrefix());
        assertTrue(keys.size() >= 4);
    }
}
