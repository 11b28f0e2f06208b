/*
 * Connects the research book to Ponder scenes. As a ResearchBookTutorials handler, it reports
 * whether an item or a compound-crafting page has Ponder scenes and opens them, remembering the
 * book screen in bookReturn. Forge listeners then track that state: the opening listener clears
 * bookReturn once navigation leaves Ponder or reaches the book, the closing listener raises
 * leavingTutorial, and the end-of-tick handler uses that flag to reopen the book when nothing
 * replaced the Ponder screen. All state is static, so only one remembered book exists at a time.
 */
package me.evrimex.thaumacont.omniverse.compat.ponder;

import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.client.ResearchBookTutorials;
import me.evrimex.thaumacont.base.client.ClientBookSession;
import me.evrimex.thaumacont.base.research.ResearchDisplayItems;
import me.evrimex.thaumacont.base.research.ResearchPage;

import net.createmod.catnip.gui.ScreenOpener;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.ui.PonderUI;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class BookPonderBridge implements ResearchBookTutorials.Handler {
    /**
     * Holds the screen to restore; it is non-null only from a successful open call until the
     * player returns to it, leaves Ponder, or the tick handler consumes it.
     */
    private static Screen bookReturn;
    /**
     * Guards the Forge listeners so repeated register calls add them once, though the handler
     * itself is registered again on each call.
     */
    private static boolean listening;
    /**
     * Set when a Ponder screen closes and cleared at the next end-of-tick, so the reopen decision
     * is made after any replacement screen has been set.
     */
    private static boolean leavingTutorial;
    /**
     * Maps recipe-reference display keys to item ids, used as a fallback when a compound page's
     * output has no scenes; Map.ofEntries is immutable and rejects duplicate keys when the class
     * loads.
     */
    private static final Map<String, String> STRUCTURES = Map.ofEntries(
            Map.entry("InfusionAltar", "thaumacontinuum:infusion_matrix"),
            Map.entry("InfernalFurnace", "thaumacontinuum:infernal_furnace"),
            Map.entry("Thaumatorium", "thaumacontinuum:thaumatorium"),
            Map.entry("AdvAlchemyFurnace", "thaumacontinuum:advanced_alchemy_furnace"),
            Map.entry("NodeJar", "thaumacontinuum:node_jar"),
            Map.entry("Crucible", "thaumacontinuum:crucible"),
            Map.entry("ResTable", "thaumacontinuum:research_table"),
            Map.entry("ArcTable", "thaumacontinuum:arcane_workbench"));

    public static void register() {
        ResearchBookTutorials.register(new BookPonderBridge());
        if (!listening) {
            MinecraftForge.EVENT_BUS.addListener(BookPonderBridge::opening);
            MinecraftForge.EVENT_BUS.addListener(BookPonderBridge::closing);
            MinecraftForge.EVENT_BUS.addListener(BookPonderBridge::tick);
            listening = true;
        }
    }

    /**
     * Any screen class under the net.createmod.ponder. package, such as the index or another
     * scene, keeps the book remembered while the player browses.
     */
    private static void opening(ScreenEvent.Opening event) {
        if (bookReturn == null) {
            return;
        }
        Screen next = event.getNewScreen();
        // Forget the book once it is back or the player moves to a screen outside Ponder
        if (next == bookReturn || next == null || !next.getClass().getName().startsWith("net.createmod.ponder.")) {
            bookReturn = null;
        }
    }

    /**
     * Reopening is not done here; it is deferred to tick, which checks whether another screen took
     * the place of the closed Ponder screen.
     */
    private static void closing(ScreenEvent.Closing event) {
        if (bookReturn != null && event.getScreen().getClass().getName().startsWith("net.createmod.ponder.")) {
            leavingTutorial = true;
        }
    }

    private static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !leavingTutorial) {
            return;
        }
        // The flag is cleared before any other check, so one close triggers at most one reopen
        // attempt.
        leavingTutorial = false;
        Minecraft mc = Minecraft.m_91087_();
        if (bookReturn == null) {
            return;
        }
        // Without a player or an active book session the saved screen is dropped rather than
        // reopened.
        if (mc.f_91074_ == null || !ClientBookSession.active()) {
            bookReturn = null;
            return;
        }
        // Reopen the research book only when Ponder closed without opening another screen
        if (mc.f_91080_ == null) {
            Screen target = bookReturn;
            // Clearing first and then the Ponder stack leaves no stale history behind the reopened
            // book.
            bookReturn = null;
            ScreenOpener.clearStack();
            mc.m_91152_(target);
        }
    }

    private static boolean exists(ResourceLocation id) {
        return PonderIndex.getSceneAccess().doScenesExistForId(id);
    }

    /**
     * Empty stacks never report scenes; otherwise the item's registry key is checked against the
     * Ponder index.
     */
    public boolean has(ItemStack stack) {
        return !stack.m_41619_()
                && BookPonderBridge.exists(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    /**
     * For a compound-crafting page, the output resolved for this cycle wins if it has scenes;
     * otherwise a Reference recipe whose displayKey(cycle) is "Crucible" maps to
     * thaumacontinuum:crucible, returned as a stack only if that item has scenes.
     */
    public Optional<ItemStack> structure(String research, ResearchPage page, long cycle) {
        if (page.type() != ResearchPage.Type.COMPOUND_CRAFTING) {
            return Optional.empty();
        }
        if (page.output().isPresent()) {
            Optional<ItemStack> output =
                    ResearchDisplayItems.bundled().resolve(page.output().get(), cycle).filter(this::has);
            if (output.isPresent()) {
                return output;
            }
        }
        String mapped = page.recipe() instanceof ResearchPage.Reference
                ? STRUCTURES.get(((ResearchPage.Reference) page.recipe()).displayKey(cycle)) : null;
        if (mapped != null) {
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(mapped));
            if (item != null) {
                ItemStack stack = new ItemStack(item);
                if (has(stack)) {
                    return Optional.of(stack);
                }
            }
        }
        return Optional.empty();
    }

    @Override
    public Optional<ResourceLocation> structureId(String research, ResearchPage page, long cycle) {
        Optional<ResourceLocation> item = ResearchBookTutorials.Handler.super.structureId(research, page, cycle);
        if (item.isPresent() || page.type() != ResearchPage.Type.COMPOUND_CRAFTING) {
            return item;
        }
        String mapped = page.recipe() instanceof ResearchPage.Reference
                ? STRUCTURES.get(((ResearchPage.Reference) page.recipe()).displayKey(cycle)) : null;
        return Optional.ofNullable(mapped).map(ResourceLocation::parse)
                .filter(BookPonderBridge::exists);
    }

    /**
     * Returns false without touching bookReturn when no scene exists; otherwise returnTo becomes
     * both the remembered book and the screen Ponder opens over.
     */
    public boolean open(ResourceLocation id, Screen returnTo) {
        if (!exists(id)) {
            return false;
        }
        bookReturn = returnTo;
        ScreenOpener.open(returnTo, PonderUI.of(id));
        return true;
    }

    /**
     * Same as the id overload, but keyed by the stack's item through has.
     */
    public boolean open(ItemStack stack, Screen returnTo) {
        if (!has(stack)) {
            return false;
        }
        bookReturn = returnTo;
        ScreenOpener.open(returnTo, PonderUI.of(stack));
        return true;
    }
}
