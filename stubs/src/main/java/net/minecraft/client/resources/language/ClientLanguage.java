// Stand-in for Minecraft's ClientLanguage: the client's loaded translations.
package net.minecraft.client.resources.language;

public class ClientLanguage {
}
