/*
 * Defines an immutable aspect value whose compact constructor checks the tag grammar, RGB range
 * and component count, and copies the components. Derived accessors build a display name,
 * translation key and texture locations from the tag.
 */
package me.evrimex.thaumacont.base.aspect;

import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;

/**
 * An aspect definition. An empty component list means a primal aspect.
 *
 * @param tag         unique tag, optionally namespaced, e.g. {@code thaumacontinuum:aer}
 * @param color       colour as 24-bit RGB
 * @param components  the two parent aspect tags, or empty for a primal
 * @param chatColor   chat colour name
 * @param blendFactor blend factor
 * @param icon        optional explicit PNG texture; {@code null} uses {@code textures/aspects/}
 */
public record Aspect(
        String tag,
        int color,
        List<String> components,
        String chatColor,
        int blendFactor,
        String icon
) {
    /**
     * An optional namespace of lowercase letters, digits, underscores, dots or hyphens, followed
     * by a path that may also contain slashes; uppercase letters and spaces fail.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("(?:[a-z0-9_.-]+:)?[a-z0-9_/.-]+");

    public Aspect(
            String tag,
            int color,
            List<String> components,
            String chatColor,
            int blendFactor
    ) {
        this(tag, color, components, chatColor, blendFactor, null);
    }

    public Aspect {
        Objects.requireNonNull(tag);
        if (!isValidTag(tag)) throw new IllegalArgumentException("Invalid aspect tag: " + tag);
        if (color < 0 || color > 0xFFFFFF) throw new IllegalArgumentException("Invalid RGB color");
        // Copying keeps the record immutable if the caller's list changes later; List.copyOf also
        // throws on a null list or null elements.
        components = List.copyOf(components);
        if (!components.isEmpty() && components.size() != 2)
            throw new IllegalArgumentException("An aspect needs either zero or two components");
        Objects.requireNonNull(chatColor);
        // Parsed only so a malformed icon fails at construction; the result is discarded and
        // texture parses it again.
        if (icon != null) ResourceLocation.parse(icon);
    }

    /** Accepts only the canonical tag grammar, at most 64 characters long. */
    public static boolean isValidTag(String tag) {
        return tag != null && tag.length() <= 64 && TAG_PATTERN.matcher(tag).matches();
    }

    public boolean isPrimal() {
        return components.isEmpty();
    }

    public String displayName() {
        // Strips any namespace and capitalises the first letter, so thaumacontinuum:aer becomes
        // Aer; the tag pattern guarantees a non-empty path, so substring(0, 1) cannot fail.
        String name = tag.substring(tag.indexOf(':') + 1);
        return name.substring(0, 1).toUpperCase(java.util.Locale.ROOT) + name.substring(1);
    }

    public String descriptionKey() {
        return "tc.aspect." + tag;
    }

    /** PNG for this aspect: explicit {@link #icon} or {@code textures/aspects/<path>.png}, under the aspect's own namespace. */
    public ResourceLocation texture() {
        if (icon != null) return ResourceLocation.parse(icon);
        // Tags without a namespace default to thaumacontinuum, so aer maps to
        // thaumacontinuum:textures/aspects/aer.png.
        ResourceLocation id = ResourceLocation.parse(tag.contains(":") ? tag : "thaumacontinuum:" + tag);
        return ResourceLocation.fromNamespaceAndPath(id.m_135827_(), "textures/aspects/" + id.m_135815_() + ".png");
    }

    /** Convenience: {@link #texture()} for a tag in the current aspect catalog. */
    public static ResourceLocation texture(String tag) {
        return TCAspects.catalog().require(tag).texture();
    }

    /** Resource path of this aspect's art, {@code textures/aspects/<path>.png}. */
    public String texturePath() {
        // Like texture, this drops any namespace and colon from the tag; unlike texture, it ignores
        // icon.
        return "textures/aspects/" + tag.substring(tag.indexOf(':') + 1) + ".png";
    }
}
