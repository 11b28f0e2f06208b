// Stand-in for Minecraft's Pack: a pack's id, title, metadata and the supplier that opens it.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class Pack {
	private final String id;
	private final ResourcesSupplier resources;
	private final Component title;
	private final Info info;
	private final boolean required;
	private final Position defaultPosition;
	private final boolean fixedPosition;
	private final PackSource packSource;

	private Pack(String id, boolean required, ResourcesSupplier resources, Component title, Info info, Position position, boolean fixedPosition, PackSource source) {
		this.id = id;
		this.resources = resources;
		this.title = title;
		this.info = info;
		this.required = required;
		this.defaultPosition = position;
		this.fixedPosition = fixedPosition;
		this.packSource = source;
	}

	public static Pack m_245512_(String id, Component title, boolean required, ResourcesSupplier resources, Info info, PackType type, Position position, boolean fixedPosition, PackSource source) {
		return new Pack(id, required, resources, title, info, position, fixedPosition, source);
	}

	/** Reads pack.mcmeta's "pack" section; null when the pack has none or cannot be read. */
	public static Info m_246334_(String id, ResourcesSupplier resources) {
		try (PackResources pack = resources.m_247679_(id)) {
			Info info = pack.m_5550_(new net.minecraft.server.packs.metadata.MetadataSectionSerializer<Info>() {
				@Override
				public String m_7991_() {
					return "pack";
				}

				@Override
				public Info m_6322_(com.google.gson.JsonObject json) {
					// The description is read as a plain string, empty when absent; Minecraft
					// parses it as a text component and rejects a pack that lacks one. A
					// non-string description throws here, so m_246334_ returns null.
					return new Info(Component.m_237113_(json.has("description") ? json.get("description").getAsString() : ""), json.get("pack_format").getAsInt());
				}
			});
			return info;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** readMetaAndCreate: null when the pack's metadata cannot be read. */
	public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type, Position position, PackSource source) {
		Info info = m_246334_(id, resources);
		return info == null ? null : m_245512_(id, title, required, resources, info, type, position, false, source);
	}

	public String m_10446_() {
		return id;
	}

	public PackResources m_247679_() {
		return resources.m_247679_(id);
	}

	public Component m_10429_() {
		return title;
	}

	public boolean m_10449_() {
		return required;
	}

	public Position m_10451_() {
		return defaultPosition;
	}

	public boolean m_10450_() {
		return fixedPosition;
	}

	public PackSource m_10453_() {
		return packSource;
	}

	@FunctionalInterface
	public interface ResourcesSupplier {
		PackResources m_247679_(String id);
	}

	public record Info(Component f_244389_, int f_244116_) {
	}

	public enum Position {
		TOP, BOTTOM
	}
}
