// Stand-in for Minecraft's AccessibilityOnboardingScreen: the first-start screen, with no buttons of its own here.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public class AccessibilityOnboardingScreen extends Screen {
    public AccessibilityOnboardingScreen(Options options) { super(Component.m_237115_("accessibility.onboarding.screen.title")); }
}
