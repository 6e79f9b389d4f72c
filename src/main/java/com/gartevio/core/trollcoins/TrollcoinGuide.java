package com.gartevio.core.trollcoins;

import com.gartevio.core.Gartevio2Core;

import guideme.Guide;

import net.minecraft.resources.ResourceLocation;

public final class TrollcoinGuide {

	public static final ResourceLocation ID =
			ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "guide");

	private TrollcoinGuide() {}

	public static void register() {
		// Builds the guide under the id gartevio2core:guide. It is called once from the mod
		// constructor.
		Guide.builder(ID).build();
	}
}
