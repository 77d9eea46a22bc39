/*
 * Lets the player drag or nudge the slots of an open container screen to new positions and keeps
 * the moves per menu. When the screen is set up, each slot's position is captured as a base, keyed
 * by its index in the handler's slot list. Offsets stored in InventoryLayoutConfig under the menu
 * id and that index are then added on top. The HEAD input hooks pass clicks, drags, releases and
 * keys to the editor handlers, and a handler returning true cancels the screen's own processing.
 * Every editor event rechecks the menu id, so switching to a different menu recaptures the bases
 * before offsets are applied again.
 */
package org.dalvatro.gui_fixer.mixin.client;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1761;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3917;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.dalvatro.gui_fixer.client.Gui_fixerClient;
import org.dalvatro.gui_fixer.client.editor.HandledScreenEditorAccess;
import org.dalvatro.gui_fixer.client.editor.InventoryLayoutConfig;
import org.dalvatro.gui_fixer.client.editor.InventoryLayoutEditor;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenMixin<T extends class_1703> implements HandledScreenEditorAccess {
    @Shadow
    protected T field_2797;

    @Shadow
    protected int field_2776;

    @Shadow
    protected int field_2800;

    /**
     * Unshifted slot position {x, y} for each slot-list index; stored offsets are always relative
     * to this, never to the current position.
     */
    @Unique
    private final Map<Integer, int[]> guiFixer$baseSlotPositions = new HashMap<>();

    @Unique
    private boolean guiFixer$editorEnabled = false;

    /**
     * Index of the slot that arrow keys move, or -1 for none; any click while editing sets it,
     * including a click on empty space, which clears it.
     */
    @Unique
    private int guiFixer$selectedSlotKey = -1;

    @Unique
    private int guiFixer$draggingSlotKey = -1;

    /**
     * Cursor position minus the slot's top-left corner at press time, so a dragged slot keeps its
     * grip point instead of snapping to the cursor.
     */
    @Unique
    private int guiFixer$dragOffsetX = 0;

    @Unique
    private int guiFixer$dragOffsetY = 0;

    /**
     * Config key that is paired with each slot index; it stays "unknown" until setup runs.
     */
    @Unique
    private String guiFixer$menuId = "unknown";

    /**
     * A tab given through guiFixer$setCreativeTab; it wins over the accessor lookup when the menu
     * id is built, and it is cleared on removal.
     */
    @Unique
    private class_1761 guiFixer$creativeTab = null;

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void guiFixer$onInit(CallbackInfo ci) {
        // Slots go back to their bases before the recapture, so offsets already applied are not
        // taken in as part of the new base and then added a second time.
        guiFixer$restoreBasePositions();
        // class_481 screens get a placeholder id and no offsets here; the first editor event sees
        // that the real tab id differs, then recaptures and applies the offsets.
        if ((Object) this instanceof class_481) {
            guiFixer$menuId = "creative_tab:init";
            guiFixer$captureBasePositions();
            return;
        }

        guiFixer$menuId = guiFixer$getMenuId();
        guiFixer$captureBasePositions();
        guiFixer$applyAllOffsets();
    }

    @Inject(method = "method_25432", at = @At("HEAD"))
    private void guiFixer$onRemoved(CallbackInfo ci) {
        // Slots are returned to their bases, and the editor state is reset so it does not carry
        // over.
        guiFixer$restoreBasePositions();
        guiFixer$editorEnabled = false;
        guiFixer$selectedSlotKey = -1;
        guiFixer$draggingSlotKey = -1;
        guiFixer$creativeTab = null;
    }

    @Inject(method = "method_71085", at = @At("TAIL"))
    private void guiFixer$renderMain(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Neither render hook draws the overlay for class_481 screens.
        if ((Object) this instanceof class_481) {
            return;
        }

        // Slot highlights go at the end of method_71085, and the header text at the end of
        // method_25394.
        guiFixer$renderEditorSlots(context, mouseX, mouseY);
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void guiFixer$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if ((Object) this instanceof class_481) {
            return;
        }

        guiFixer$renderEditorHeader(context);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void guiFixer$mouseClicked(class_11909 click, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value cancels the rest of the original method, so a click used by the
        // editor never reaches normal slot handling.
        if (guiFixer$handleEditorMouseClicked(click)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_25403", at = @At("HEAD"), cancellable = true)
    private void guiFixer$mouseDragged(
        class_11909 click,
        double deltaX,
        double deltaY,
        CallbackInfoReturnable<Boolean> cir
    ) {
        if (guiFixer$handleEditorMouseDragged(click)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_25406", at = @At("HEAD"), cancellable = true)
    private void guiFixer$mouseReleased(class_11909 click, CallbackInfoReturnable<Boolean> cir) {
        if (guiFixer$handleEditorMouseReleased(click)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_2381", at = @At("HEAD"), cancellable = true)
    private void guiFixer$isClickOutsideBounds(
        double mouseX,
        double mouseY,
        int left,
        int top,
        CallbackInfoReturnable<Boolean> cir
    ) {
        // Reports "inside" whenever the cursor is over a visible slot, so a slot dragged outside
        // the background can still be clicked.
        if (guiFixer$isEditorSlotHit(mouseX, mouseY)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void guiFixer$keyPressed(class_11908 keyInput, CallbackInfoReturnable<Boolean> cir) {
        if (guiFixer$handleEditorKeyPressed(keyInput)) {
            cir.setReturnValue(true);
        }
    }

    @Override
    public boolean guiFixer$toggleEditor() {
        guiFixer$editorEnabled = !guiFixer$editorEnabled;

        // Selection and any drag are cleared and the config is saved only when the editor turns
        // off.
        if (!guiFixer$editorEnabled) {
            guiFixer$selectedSlotKey = -1;
            guiFixer$draggingSlotKey = -1;
            InventoryLayoutConfig.save();
        }

        return guiFixer$editorEnabled;
    }

    @Override
    public boolean guiFixer$isEditorEnabled() {
        return guiFixer$editorEnabled;
    }

    @Override
    public void guiFixer$restoreBaseLayout() {
        guiFixer$restoreBasePositions();
        guiFixer$selectedSlotKey = -1;
        guiFixer$draggingSlotKey = -1;
    }

    @Override
    public void guiFixer$reloadLayoutFromConfig() {
        String currentMenuId = guiFixer$getMenuId();

        // The bases are restored only when the id is unchanged, because the stored bases belong to
        // that menu. With a new id the current positions become the new bases.
        if (currentMenuId.equals(guiFixer$menuId)) {
            guiFixer$restoreBasePositions();
        }

        guiFixer$menuId = currentMenuId;
        guiFixer$selectedSlotKey = -1;
        guiFixer$draggingSlotKey = -1;
        guiFixer$captureBasePositions();
        guiFixer$applyAllOffsets();
    }

    @Override
    public void guiFixer$setCreativeTab(class_1761 group) {
        guiFixer$creativeTab = group;
    }

    @Override
    public boolean guiFixer$handleEditorMouseClicked(class_11909 click) {
        // The context is refreshed before the enabled check, so menu switches are tracked and
        // offsets are reapplied even when the editor is off.
        guiFixer$refreshMenuContext();

        if (!guiFixer$editorEnabled) {
            return false;
        }

        int slotKey = guiFixer$getSlotKeyAt(click.comp_4798(), click.comp_4799());
        class_1735 slot = guiFixer$getSlotByKey(slotKey);
        guiFixer$selectedSlotKey = slotKey;

        // A left click on a slot starts a drag. Other buttons, or a click that misses every slot,
        // only change the selection.
        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT && slot != null) {
            guiFixer$draggingSlotKey = slotKey;
            // Example: the cursor at 105.6 rounds to 106, with field_2776 = 80 and slot x 20,
            // which gives an offset of 6.
            guiFixer$dragOffsetX = (int) Math.round(click.comp_4798()) - (field_2776 + slot.field_7873);
            guiFixer$dragOffsetY = (int) Math.round(click.comp_4799()) - (field_2800 + slot.field_7872);
            return true;
        }

        guiFixer$draggingSlotKey = -1;
        return true;
    }

    @Override
    public boolean guiFixer$handleEditorMouseDragged(class_11909 click) {
        guiFixer$refreshMenuContext();

        if (!guiFixer$editorEnabled) {
            return false;
        }

        if (guiFixer$draggingSlotKey < 0) {
            return true;
        }

        class_1735 slot = guiFixer$getSlotByKey(guiFixer$draggingSlotKey);
        if (slot == null) {
            return true;
        }

        // Continuing the example: the cursor at 120 gives 120 - 80 - 6 = 34 as the new slot x.
        int newX = (int) Math.round(click.comp_4798()) - field_2776 - guiFixer$dragOffsetX;
        int newY = (int) Math.round(click.comp_4799()) - field_2800 - guiFixer$dragOffsetY;

        guiFixer$setSlotPosition(slot, newX, newY);
        // The offset goes into the config on every drag step, but InventoryLayoutConfig.save is
        // called only on release.
        guiFixer$saveSlotOffset(guiFixer$draggingSlotKey, slot);

        return true;
    }

    @Override
    public boolean guiFixer$handleEditorMouseReleased(class_11909 click) {
        if (!guiFixer$editorEnabled) {
            return false;
        }

        // A release with no drag in progress is still consumed while the editor is on, but nothing
        // is saved.
        if (guiFixer$draggingSlotKey >= 0) {
            guiFixer$draggingSlotKey = -1;
            InventoryLayoutConfig.save();
        }

        return true;
    }

    @Override
    public boolean guiFixer$handleEditorKeyPressed(class_11908 keyInput) {
        // The toggle and reset keys are checked before the enabled check, so they work whether or
        // not the editor is on.
        if (Gui_fixerClient.isToggleEditorKey(keyInput)) {
            InventoryLayoutEditor.toggleForCurrentScreen(class_310.method_1551());
            return true;
        }

        if (Gui_fixerClient.isResetLayoutsKey(keyInput)) {
            InventoryLayoutEditor.resetAllLayouts(class_310.method_1551());
            return true;
        }

        if (!guiFixer$editorEnabled || guiFixer$selectedSlotKey < 0) {
            return false;
        }

        class_1735 slot = guiFixer$getSlotByKey(guiFixer$selectedSlotKey);
        if (slot == null) {
            return false;
        }

        int dx = 0;
        int dy = 0;

        // Only arrow keys move the selected slot, by one pixel. Other keys return false so the
        // screen handles them as usual.
        switch (keyInput.comp_4795()) {
            case GLFW.GLFW_KEY_LEFT -> dx = -1;
            case GLFW.GLFW_KEY_RIGHT -> dx = 1;
            case GLFW.GLFW_KEY_UP -> dy = -1;
            case GLFW.GLFW_KEY_DOWN -> dy = 1;
            default -> {
                return false;
            }
        }

        guiFixer$setSlotPosition(slot, slot.field_7873 + dx, slot.field_7872 + dy);
        guiFixer$saveSlotOffset(guiFixer$selectedSlotKey, slot);
        // Saved at once, since a key press has no release step that would save it later.
        InventoryLayoutConfig.save();
        return true;
    }

    @Override
    public boolean guiFixer$isEditorSlotHit(double mouseX, double mouseY) {
        return guiFixer$getSlotKeyAt(mouseX, mouseY) >= 0;
    }

    @Override
    public void guiFixer$renderEditorOverlay(class_332 context, int mouseX, int mouseY) {
        guiFixer$renderEditorHeader(context);
        guiFixer$renderEditorSlots(context, mouseX, mouseY);
    }

    @Override
    public void guiFixer$renderEditorHeader(class_332 context) {
        if (!guiFixer$editorEnabled) {
            return;
        }

        class_327 textRenderer = guiFixer$getTextRenderer();
        int screenWidth = class_310.method_1551().method_22683().method_4486();
        // The header is centred on the scaled screen width, 8 pixels from the top, in opaque
        // white.
        context.method_27534(textRenderer, class_2561.method_43471("gui_fixer.editor.overlay"), screenWidth / 2, 8, 0xFFFFFFFF);
    }

    @Unique
    private void guiFixer$renderEditorSlots(class_332 context, int mouseX, int mouseY) {
        guiFixer$refreshMenuContext();

        if (!guiFixer$editorEnabled) {
            return;
        }

        // Every slot for which method_7682 is true gets a faint translucent 16x16 fill.
        for (class_1735 slot : field_2797.field_7761) {
            if (!slot.method_7682()) {
                continue;
            }

            int slotX = field_2776 + slot.field_7873;
            int slotY = field_2800 + slot.field_7872;
            context.method_73198(slotX, slotY, 16, 16, 0x55FFFFFF);
        }

        // The hover mark is drawn before the selection mark, so the selection colour wins when
        // both are on the same slot. The 18x18 fill under the 16x16 fill leaves a one-pixel
        // border.
        class_1735 hoveredSlot = guiFixer$getSlotByKey(guiFixer$getSlotKeyAt(mouseX, mouseY));
        if (hoveredSlot != null) {
            int hoverX = field_2776 + hoveredSlot.field_7873;
            int hoverY = field_2800 + hoveredSlot.field_7872;
            context.method_73198(hoverX - 1, hoverY - 1, 18, 18, 0xA0FFFF00);
            context.method_73198(hoverX, hoverY, 16, 16, 0xFFFFFF00);
        }

        class_1735 selectedSlot = guiFixer$getSlotByKey(guiFixer$selectedSlotKey);
        // The hovered slot needs no method_7682 check because guiFixer$getSlotKeyAt already skips
        // such slots.
        if (selectedSlot != null && selectedSlot.method_7682()) {
            int slotX = field_2776 + selectedSlot.field_7873;
            int slotY = field_2800 + selectedSlot.field_7872;
            context.method_73198(slotX - 1, slotY - 1, 18, 18, 0x9000FF00);
            context.method_73198(slotX, slotY, 16, 16, 0xFF00FF00);
        }
    }

    @Unique
    private String guiFixer$getMenuId() {
        // For class_481 the id is "creative_tab:" plus the tab's registry id. It uses the tab set
        // from outside first, then the accessor's selected tab.
        if ((Object) this instanceof class_481) {
            class_1761 selectedTab = guiFixer$creativeTab;
            if (selectedTab == null) {
                selectedTab = CreativeInventoryScreenAccessor.guiFixer$getSelectedTab();
            }

            if (selectedTab != null) {
                class_2960 tabId = class_7923.field_44687.method_10221(selectedTab);
                if (tabId != null) {
                    return "creative_tab:" + tabId;
                }
            }

            return "creative_tab:unknown";
        }

        class_3917<?> type = null;
        try {
            type = field_2797.method_17358();
        } catch (UnsupportedOperationException ignored) {
            // Handlers without a registered menu type throw here; fall back to the class name.
        }

        if (type != null) {
            // The id is looked up in the menu-type registry.
            class_2960 menuId = class_7923.field_41187.method_10221(type);
            if (menuId != null) {
                return menuId.toString();
            }
        }

        // The last fallback is the screen's runtime class name, so every screen of that class
        // shares one layout.
        return "screen:" + this.getClass().getName();
    }

    @Unique
    private void guiFixer$refreshMenuContext() {
        String currentMenuId = guiFixer$getMenuId();
        // With a new id, the selection is dropped and the current positions become the bases.
        // Offsets are then applied on every call; repeat calls change nothing because only slots
        // away from their target are moved.
        if (!currentMenuId.equals(guiFixer$menuId)) {
            guiFixer$menuId = currentMenuId;
            guiFixer$selectedSlotKey = -1;
            guiFixer$draggingSlotKey = -1;
            guiFixer$captureBasePositions();
        }

        guiFixer$applyAllOffsets();
    }

    @Unique
    private void guiFixer$captureBasePositions() {
        // Positions are read as they are, so any offsets must be removed before this runs.
        guiFixer$baseSlotPositions.clear();

        for (int i = 0; i < field_2797.field_7761.size(); i++) {
            class_1735 slot = field_2797.field_7761.get(i);
            guiFixer$baseSlotPositions.put(i, new int[]{slot.field_7873, slot.field_7872});
        }
    }

    @Unique
    private void guiFixer$restoreBasePositions() {
        for (int i = 0; i < field_2797.field_7761.size(); i++) {
            class_1735 slot = field_2797.field_7761.get(i);
            int[] base = guiFixer$baseSlotPositions.get(i);
            // An index with no captured base, such as a slot added after capture, is left where it
            // is.
            if (base != null && (slot.field_7873 != base[0] || slot.field_7872 != base[1])) {
                guiFixer$setSlotPosition(slot, base[0], base[1]);
            }
        }
    }

    @Unique
    private void guiFixer$applyAllOffsets() {
        for (int i = 0; i < field_2797.field_7761.size(); i++) {
            class_1735 slot = field_2797.field_7761.get(i);
            // A slot with no base yet takes its current position as its base the first time it is
            // seen.
            int[] base = guiFixer$baseSlotPositions.computeIfAbsent(i, ignored -> new int[]{slot.field_7873, slot.field_7872});
            InventoryLayoutConfig.SlotOffset offset = InventoryLayoutConfig.getOffset(guiFixer$menuId, i);

            // Example: base (8, 18) with offset (3, -2) gives a target of (11, 16).
            int targetX = base[0] + offset.dx();
            int targetY = base[1] + offset.dy();

            if (slot.field_7873 != targetX || slot.field_7872 != targetY) {
                guiFixer$setSlotPosition(slot, targetX, targetY);
            }
        }
    }

    @Unique
    private int guiFixer$getSlotKeyAt(double mouseX, double mouseY) {
        for (int i = 0; i < field_2797.field_7761.size(); i++) {
            class_1735 slot = field_2797.field_7761.get(i);
            if (!slot.method_7682()) {
                continue;
            }

            int slotX = field_2776 + slot.field_7873;
            int slotY = field_2800 + slot.field_7872;

            // Hit box is the half-open 16x16 square; where slots overlap, the first in list order
            // wins.
            if (mouseX >= slotX && mouseX < slotX + 16 && mouseY >= slotY && mouseY < slotY + 16) {
                return i;
            }
        }

        return -1;
    }

    @Unique
    private class_1735 guiFixer$getSlotByKey(int slotKey) {
        // A key of -1 or any index past the end of the list gives null, so callers can pass "no
        // slot" directly.
        if (slotKey < 0 || slotKey >= field_2797.field_7761.size()) {
            return null;
        }

        return field_2797.field_7761.get(slotKey);
    }

    @Unique
    private void guiFixer$saveSlotOffset(int slotKey, class_1735 slot) {
        int[] base = guiFixer$baseSlotPositions.computeIfAbsent(slotKey, ignored -> new int[]{slot.field_7873, slot.field_7872});
        // The offset is the current position minus the base; for example, x 34 with base 20 is
        // stored as dx 14.
        int dx = slot.field_7873 - base[0];
        int dy = slot.field_7872 - base[1];
        InventoryLayoutConfig.setOffset(guiFixer$menuId, slotKey, dx, dy);
    }

    @Unique
    private static void guiFixer$setSlotPosition(class_1735 slot, int x, int y) {
        // The cast works because SlotAccessor is mixed into class_1735 and supplies setters for
        // both coordinate fields.
        SlotAccessor accessor = (SlotAccessor) slot;
        accessor.guiFixer$setX(x);
        accessor.guiFixer$setY(y);
    }

    @Unique
    private class_327 guiFixer$getTextRenderer() {
        return ((class_465<?>) (Object) this).method_64506();
    }
}
