/*
 * Adapts a Kotlin no-argument lambda to Runnable, and actionId decides how strictly the lambda is
 * treated. Id 0 skips a null action, while every other id calls invoke directly and so needs a
 * non-null action.
 */
package app.player;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActionRunnable implements Runnable {
    public final int actionId;
    public final Function0 action;

    public ActionRunnable(Lambda lambda, int actionId) {
        this.actionId = actionId;
        // The cast accepts null. Any non-null lambda must be a Function0.
        this.action = (Function0) lambda;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                Function0 optionalAction = this.action;
                if (optionalAction != null) {
                    optionalAction.invoke();
                    return;
                }
                return;
            // Every id other than 0, negative ones included, reaches this unchecked call or the
            // identical default one.
            case 1:
                Function0 action = this.action;
                action.invoke();
                return;
            default:
                Function0 otherAction = this.action;
                otherAction.invoke();
                return;
        }
    }
}
