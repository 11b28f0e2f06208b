/*
 * Registers one scan handler, under thaumacont_bases:pyrofluid, that recognises pyrofluid blocks
 * in a server level and reports them as an object scan with fixed aspects. initialize must run
 * before any scan can reach this handler, and for any other block the handler returns empty.
 */
package me.evrimex.thaumacont.bases;

import java.util.Optional;

import me.evrimex.thaumacont.base.api.research.ScanRegistry;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ScanTarget;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

/** Registers Bases-owned scannable targets through the TC research API. */
public final class Scanning {
	public static void initialize() {
		ScanRegistry.register(new ResourceLocation("thaumacont_bases", "pyrofluid"), new ScanRegistry.Handler() {
			@Override
			public Optional<ScanTarget> block(ServerLevel level, BlockPos pos) {
				if (!level.m_8055_(pos).m_60713_(Content.block("pyrofluid"))) return Optional.empty();
				AspectCatalog catalog = TCAspects.catalog();
				AspectAmounts aspects = new AspectAmounts();
				// Fixed amounts of ignis 16, praecantatio 8 and lux 6, with each name resolved
				// through catalog.require on every scan.
				aspects.add(catalog.require("ignis"), 16);
				aspects.add(catalog.require("praecantatio"), 8);
				aspects.add(catalog.require("lux"), 6);
				String identity = "thaumacont_bases:pyrofluid";
				// The optional key is the decimal hashCode of the identity with ":-1" appended. It
				// is the same on every scan and may be negative.
				return Optional.of(new ScanTarget(new ScanTarget.Block(level.m_46472_(), pos), PlayerKnowledge.ScanKind.OBJECT, Optional.of(Integer.toString((identity + ":-1").hashCode())), aspects));
			}
		});
	}

	private Scanning() {
	}
}
