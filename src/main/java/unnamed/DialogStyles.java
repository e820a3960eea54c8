package unnamed;

import android.content.DialogInterface;

import java.util.LinkedList;

/**
 * Dialog kinds and the queue that keeps the main screen's dialogs from piling up: a queued dialog
 * waits until the one on screen is dismissed; show() puts a dialog up at once.
 */
public class DialogStyles {

    public enum DialogType {
        NORMAL, HIGH
    }

    public static final DialogQueue dialogQueue = new DialogQueue();

    public static class DialogQueue {
        private final LinkedList<BaseDialog> waiting = new LinkedList<>();
        private BaseDialog current;

        public void show(BaseDialog dialog) {
            current = dialog;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    current = null;
                    if (!waiting.isEmpty()) {
                        show(waiting.poll());
                    }
                }
            });
            dialog.show();
        }

        public void enqueue(BaseDialog dialog) {
            if (current == null || !current.isShowing()) {
                show(dialog);
            } else if (dialog.getType() == DialogType.HIGH) {
                waiting.addFirst(dialog);
            } else {
                waiting.add(dialog);
            }
        }
    }
}
