// Stand-in for Minecraft's Screen: a title and its buttons, drawn as text.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected final Font font = new Font();
    protected Minecraft minecraft;
    public int width;
    public int height;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected void init() {
    }

    protected void addRenderableWidget(Button button) {
        buttons.add(button);
    }

    public List<Button> children() {
        return buttons;
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Draws only each button's message as text; a real Screen renders each widget itself.
        buttons.forEach(button -> guiGraphics.drawCenteredString(font, button.getMessage(), 0, 0, 0xFFFFFFFF));
    }
}
