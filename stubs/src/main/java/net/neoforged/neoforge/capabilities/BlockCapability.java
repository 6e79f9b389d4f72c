// Stand-in for NeoForge's BlockCapability: a named capability looked up on blocks.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

public record BlockCapability<T, C>(ResourceLocation name, Class<T> typeClass) {}
