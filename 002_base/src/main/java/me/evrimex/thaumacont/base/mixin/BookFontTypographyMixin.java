/*
 * Hooks vanilla Font at the entry of width, split and drawInBatch, for both the component and the
 * plain-string overloads. Component arguments are replaced through argument modification, so the
 * vanilla body runs on normalized text. Split is replaced wholesale by BookLineWrapping. String
 * arguments are normalized with the current book locale and are rerouted to the component path
 * only when normalization changes the visible characters. Every hook is gated on
 * BookTypography.active(), so outside a book the vanilla behaviour is untouched.
 */
package me.evrimex.thaumacont.base.mixin;

import java.util.List;

import me.evrimex.thaumacont.base.client.BookLineWrapping;
import me.evrimex.thaumacont.base.client.BookTypography;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While book typography is active, text measured, split or drawn by Font is normalized for the book first, so
 * widths and wrapping agree with what is drawn.
 */
@Mixin(value = Font.class, remap = false)
public abstract class BookFontTypographyMixin {
    /**
     * Each method list names both the readable and the SRG name, so the hook binds under either
     * naming. With require = 1, a missing target fails at load time instead of quietly measuring
     * unnormalized text.
     */
    @ModifyVariable(
            method = {
                    "width(Lnet/minecraft/network/chat/FormattedText;)I",
                    "m_92852_"
            },
            at = @At("HEAD"),
            argsOnly = true,
            require = 1
    )
    private FormattedText tc4$bookWidthText(FormattedText text) {
        return BookTypography.active()
                ? BookTypography.normalizeForBook(text) : text;
    }

    @Inject(
            method = {
                    "split(Lnet/minecraft/network/chat/FormattedText;I)Ljava/util/List;",
                    "m_92923_"
            },
            at = @At("HEAD"),
            cancellable = true,
            require = 1
    )
    private void tc4$bookSplit(FormattedText text, int width,
            CallbackInfoReturnable<List<FormattedCharSequence>> cir) {
        // Null text or inactive typography falls through to the vanilla split.
        if (text != null && BookTypography.active()) {
            var normalized = BookTypography.normalizeForBook(text);
            // The font's own splitter wraps the normalized text, so line breaks agree with the
            // normalized widths reported by the width hook.
            var lines = BookLineWrapping.split(
                    ((Font) (Object) this).m_92865_(),
                    normalized,
                    width);
            // Same conversion vanilla's split ends with, over our own wrapped lines.
            cir.setReturnValue(Language.m_128107_().m_128112_(lines));
        }
    }

    @Inject(
            method = {
                    "width(Ljava/lang/String;)I",
                    "m_92895_"
            },
            at = @At("HEAD"),
            cancellable = true
    )
    private void tc4$bookWidth(String text, CallbackInfoReturnable<Integer> cir) {
        if (text != null && BookTypography.active()) {
            var component = BookTypography.normalizeResolvedString(text, BookTypography.locale());
            // Only the characters are compared, so a normalization that changes style alone keeps
            // the vanilla string measurement. Changed text is measured through the component width
            // method, whose argument passes through tc4$bookWidthText again.
            if (!component.getString().equals(text)) {
                cir.setReturnValue(((Font) (Object) this).m_92852_(component));
            }
        }
    }

    @ModifyVariable(
            method = {
                    "drawInBatch(Lnet/minecraft/network/chat/Component;FFIZLorg/joml/Matrix4f;Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/client/gui/Font$DisplayMode;II)I",
                    "m_272077_"
            },
            at = @At("HEAD"),
            argsOnly = true
    )
    private Component tc4$bookComponent(Component text) {
        // Component drawing gets the same normalization as width and split, so what is drawn
        // matches what was measured.
        return BookTypography.active() ? BookTypography.normalizeForBook(text) : text;
    }

    @Inject(
            method = {
                    "drawInBatch(Ljava/lang/String;FFIZLorg/joml/Matrix4f;Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/client/gui/Font$DisplayMode;IIZ)I",
                    "m_272078_"
            },
            at = @At("HEAD"),
            cancellable = true
    )
    private void tc4$bookString(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource buffer, Font.DisplayMode mode, int background, int packedLight, boolean bidirectional,
            CallbackInfoReturnable<Integer> cir) {
        // The bidirectional flag is not forwarded, because the overload called below takes no such
        // parameter.
        if (text != null && BookTypography.active()) {
            var component = BookTypography.normalizeResolvedString(text, BookTypography.locale());
            if (!component.getString().equals(text)) {
                // The normalized component is drawn as a character sequence with the same
                // position, colour, pose, buffer, mode and light arguments, and its return value
                // replaces vanilla's.
                cir.setReturnValue(((Font) (Object) this).m_272191_(component.m_7532_(), x, y, color, dropShadow,
                        pose, buffer, mode, background, packedLight));
            }
        }
    }
}
