// Stand-in for Minecraft's FormattedText: text with a style; called members only.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();

    /** visit(consumer, style): hands each styled part to the consumer; a present result stops the visit. */
    default <T> java.util.Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style style) { return consumer.m_7164_(style, getString()); }

    /** Receives the parts of a text with their styles; a present result stops the visit. */
    interface StyledContentConsumer<T> {
        java.util.Optional<T> m_7164_(Style style, String text);
    }

    /** of(text, style) */
    static FormattedText m_130762_(String text, Style style) { return () -> text; }
}
