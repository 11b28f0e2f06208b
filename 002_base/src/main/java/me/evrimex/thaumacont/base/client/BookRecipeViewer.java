/*
 * Answers the "show recipe" and "show uses" keys inside the research book. A recipe viewer mod
 * may install itself (the JEI compatibility does, when its runtime is available); it is then asked
 * first with the hovered item and the key. Without one, or when it declines, the book answers
 * itself: the recipe key (R) on a hovered item opens the research that documents the item, so the
 * reader follows it like a link. The uses key (U) has no book answer. Keys are read as keyboard
 * keys; mouse buttons are left to the viewer.
 */
package me.evrimex.thaumacont.base.client;

import java.util.Optional;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public final class BookRecipeViewer {
    /** A recipe viewer that can show recipes or uses for a stack on a key press. */
    @FunctionalInterface
    public interface Viewer {
        boolean show(ItemStack stack, InputConstants.Key key);
    }

    private static volatile Viewer installed;

    private BookRecipeViewer() {
    }

    /** Installs the recipe viewer; null removes it. */
    public static void install(Viewer viewer) {
        installed = viewer;
    }

    /**
     * Handles the key for what the reader has under the pointer: a research key (title or link,
     * "" for none) and an item (empty for none). True when something was shown.
     */
    public static boolean show(String research, ItemStack item, InputConstants.Key key) {
        if (item == null || item.m_41619_()) return false;
        Viewer viewer = installed;
        if (viewer != null && viewer.show(item.m_41777_(), key)) return true;
        if (key.m_84868_() != InputConstants.Type.KEYSYM || key.m_84873_() != GLFW.GLFW_KEY_R) return false;
        if (!(Minecraft.m_91087_().f_91080_ instanceof ResearchReaderScreen reader)) return false;
        String reading = reader.navigation().reading().orElse("");
        Optional<String> documented = InventoryResearchLookup.find(item).filter(found -> !found.equals(reading));
        return documented.isPresent() && reader.follow(documented.get());
    }
}
