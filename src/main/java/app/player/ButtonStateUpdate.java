package app.player;

import com.google.android.material.button.MaterialButton;

/**
 * Posted to a section button whose card image failed to load (kind 6): the button gets no image
 * background, as BrandingManager.applyButtonBackground does for a card asset that is not an
 * http(s) URL.
 */
public final class ButtonStateUpdate implements Runnable {
    public final int kind;
    public final MaterialButton button;

    public ButtonStateUpdate(int kind, MaterialButton button) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void run() {
        this.button.setBackground(null);
    }
}
