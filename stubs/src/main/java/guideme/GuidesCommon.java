// Stand-in for GuideME's GuidesCommon: opening a guide shows its start page on the client.
package guideme;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class GuidesCommon {
    private GuidesCommon() {}

    public static void openGuide(Player player, ResourceLocation guideId) {
        Guide guide = Guide.get(guideId);
        if (guide != null && player.level().isClientSide()) {
            Minecraft.getInstance().setScreen(new GuideScreen(guide));
        }
    }
}
