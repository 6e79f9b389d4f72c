// Stand-in for Minecraft's Gui: chat lines, the action-bar message and the HUD layers.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Gui {
    public final List<Component> chat = new ArrayList<>();
    public final List<LayeredDraw.Layer> layers = new ArrayList<>();
    public Component overlayMessage;
}
