/*
 * Draws a player's face in a GUI. The skin comes from the connection's player list when the client
 * knows that id; otherwise a profile is built from the given name and texture data and handed to
 * the skin manager.
 */
package com.gartevio.core.trollcoins.client;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;

public final class PlayerHeadUtil {
	private PlayerHeadUtil() {
	}

	public static void draw(GuiGraphics graphics, UUID id, String name, String textureValue, String textureSignature, int x, int y, int size) {
		PlayerSkin skin = resolveSkin(id, name, textureValue, textureSignature);
		PlayerFaceRenderer.draw(graphics, skin, x, y, size);
	}

	private static PlayerSkin resolveSkin(UUID id, String name, String textureValue, String textureSignature) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.getConnection() != null) {
			// A player currently on the server supplies an already known skin, and the other
			// arguments are ignored.
			PlayerInfo info = minecraft.getConnection().getPlayerInfo(id);
			if (info != null) {
				return info.getSkin();
			}
		}

		GameProfile profile = new GameProfile(id, name != null && !name.isBlank() ? name : "Unknown");
		if (textureValue != null && !textureValue.isBlank()) {
			// A blank signature is passed as null, so the texture property is unsigned.
			String signature = textureSignature == null || textureSignature.isBlank() ? null : textureSignature;
			profile.getProperties().put("textures", new Property("textures", textureValue, signature));
		}
		// getOrLoad asks the skin manager to fetch the profile's textures; getInsecureSkin then
		// returns a skin to draw straight away.
		minecraft.getSkinManager().getOrLoad(profile);
		return minecraft.getSkinManager().getInsecureSkin(profile);
	}
}
