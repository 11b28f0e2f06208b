// Stand-in for Sophisticated Core's TranslationHelper: the translation keys of its screens; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public class TranslationHelper {
    public static final TranslationHelper INSTANCE = new TranslationHelper();

    public String translUpgradeButton(String name) { return "gui.sophisticatedcore.upgrades.buttons." + name; }
}
