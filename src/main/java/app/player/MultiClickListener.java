package app.player;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Shared click handler. kind picks the behaviour, and target must match the type that case casts
 * it to.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Message message;
        switch (this.kind) {
            case 0:
                ((i.g_2) this.target).dismiss();
                return;
            case 1:
                com.google.android.material.datepicker.j_2 picker = (com.google.android.material.datepicker.j_2) this.target;
                int selector = picker.c0;
                // Toggles between modes 1 and 2; any other value of c0 leaves the picker
                // unchanged.
                if (selector == 2) {
                    picker.H(1);
                    return;
                } else {
                    if (selector == 1) {
                        picker.H(2);
                        return;
                    }
                    return;
                }
            case 2:
                i.e_2 alertController = (i.e_2) this.target;
                // Message.obtain copies the stored message, so the template survives for the next
                // click. A button without a message sends nothing.
                if (view == alertController.j && alertController.l != null) {
                    message = Message.obtain(alertController.l);
                } else {
                    if (view == alertController.n && alertController.p != null) {
                        message = Message.obtain(alertController.p);
                    } else if (view != alertController.r || alertController.t == null) {
                        message = null;
                    } else {
                        message = Message.obtain(alertController.t);
                    }
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // This is sent after any button message, and also when the view matched no button.
                alertController.J.obtainMessage(1, alertController.b).sendToTarget();
                return;
            case 3:
                ((l.b_2) this.target).a();
                return;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                n.X0_2 expandedMenuPresenter = toolbar.Q;
                m.o_2 menuItemImpl = expandedMenuPresenter == null ? null : expandedMenuPresenter.g;
                // Does nothing when the toolbar has no expanded action view.
                if (menuItemImpl != null) {
                    menuItemImpl.collapseActionView();
                    return;
                }
                return;
        }
    }
}
