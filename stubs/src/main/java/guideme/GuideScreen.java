// Stand-in for GuideME's guide screen: the start page's heading as the title, then its text.
package guideme;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GuideScreen extends Screen {
    private final Guide guide;

    public GuideScreen(Guide guide) {
        super(Component.literal(guide.getId().toString()));
        this.guide = guide;
    }

    public Guide getGuide() {
        return guide;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(20, 10, width - 20, height - 10, 0xFFF4EBD0);
        String page = guide.getStartPage();
        int y = 20;
        // Markdown is drawn as raw lines with only heading hashes stripped; GuideME lays out and
        // renders the formatted page.
        for (String line : (page == null ? "Missing page" : page).split("\n")) {
            boolean heading = line.startsWith("#");
            graphics.drawString(font, heading ? line.replaceFirst("^#+\\s*", "") : line, 30, y, heading ? 0xFF203060 : 0xFF202020, false);
            y += heading ? 14 : 10;
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
