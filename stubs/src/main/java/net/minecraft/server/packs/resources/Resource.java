// Stand-in for Minecraft's Resource: one file of a pack, opened on request.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.server.packs.PackResources;

public class Resource {
	private final PackResources source;
	private final IoSupplier<InputStream> streamSupplier;

	public Resource(PackResources source, IoSupplier<InputStream> streamSupplier) {
		this.source = source;
		this.streamSupplier = streamSupplier;
	}

	public PackResources m_247173_() {
		return source;
	}

	public String m_215506_() {
		return source.m_5542_();
	}

	public InputStream m_215507_() throws IOException {
		return streamSupplier.m_247737_();
	}

	public BufferedReader m_215508_() throws IOException {
		return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8));
	}
}
