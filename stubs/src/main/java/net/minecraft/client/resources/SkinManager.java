// Stand-in for Minecraft's SkinManager: skins come from the profile's texture property; with
// none, the default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.concurrent.CompletableFuture;

public class SkinManager {
    public CompletableFuture<PlayerSkin> getOrLoad(GameProfile profile) {
        return CompletableFuture.completedFuture(getInsecureSkin(profile));
    }

    public PlayerSkin getInsecureSkin(GameProfile profile) {
        return new PlayerSkin(profile.getProperties().get("textures").stream().findFirst().map(Property::value)
                .orElse("default:" + profile.getId()));
    }
}
