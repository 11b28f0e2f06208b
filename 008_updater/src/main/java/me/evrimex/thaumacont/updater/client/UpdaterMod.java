/*
 * Declares the thaumacont_updater mod class, which has no behaviour of its own.
 */
package me.evrimex.thaumacont.updater.client;

import net.minecraftforge.fml.common.Mod;

@Mod("thaumacont_updater")
public final class UpdaterMod {}
