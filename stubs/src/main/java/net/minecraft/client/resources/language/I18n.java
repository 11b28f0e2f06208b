// Stand-in for Minecraft's I18n: translates keys through the loaded language.
package net.minecraft.client.resources.language;

public class I18n {
	/**
	 * Until set, keys come back untranslated, unlike Minecraft's default language.
	 */
	private static java.util.Map<String, String> language = java.util.Map.of();

	public static void setLanguage(java.util.Map<String, String> translations) {
		language = translations;
	}

	public static String m_118938_(String key, Object... args) {
		String format = language.getOrDefault(key, key);
		try {
			return String.format(format, args);
		} catch (java.util.IllegalFormatException e) {
			return "Format error: " + format;
		}
	}
}
