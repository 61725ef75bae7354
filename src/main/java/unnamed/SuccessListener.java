/*
 * Bridges a gms Task's success callback to a SuccessHandler, whose own kind decides what gets
 * logged; the result is passed through unchanged.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

/* Başarılı Task sonucunu işleyicisine verir. */
public final class SuccessListener implements OnSuccessListener<Object> {
    public final int kind;
    public final SuccessHandler handler;

    public SuccessListener(SuccessHandler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        handler.invoke(result);
    }
}
