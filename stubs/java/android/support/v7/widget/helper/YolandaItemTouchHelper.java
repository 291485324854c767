package android.support.v7.widget.helper;

/**
 * Replacement for YolandaItemTouchHelper of the recyclerview-swipe 1.0 library (not served; only
 * the members the app calls): the support ItemTouchHelper that also hands back its callback.
 */
public class YolandaItemTouchHelper extends ItemTouchHelper {

    private final Callback callback;

    public YolandaItemTouchHelper(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }
}
