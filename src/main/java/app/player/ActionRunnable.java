package app.player;

/**
 * Runs a stored action. Only id 0 tolerates a null action. The other ids call it directly.
 */
public final class ActionRunnable implements Runnable {
    public final int actionId;
    public final m1.a_2 action;

    public ActionRunnable(n1.h_2 lambda, int i) {
        this.actionId = i;
        // The cast accepts null. Any non-null lambda must be an m1.a_2.
        this.action = (m1.a_2) lambda;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                m1.a_2 function0 = this.action;
                if (function0 != null) {
                    function0.a();
                    return;
                }
                return;
            case 1:
                m1.a_2 function02 = this.action;
                function02.a();
                return;
            default:
                m1.a_2 function03 = this.action;
                function03.a();
                return;
        }
    }
}
