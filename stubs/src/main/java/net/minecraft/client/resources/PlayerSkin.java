// Stand-in for Minecraft's PlayerSkin: the texture value it came from.
package net.minecraft.client.resources;

public record PlayerSkin(String texture) {}
