/*
 * Shows a short toast through the application context kept by App.
 */
package sdk;

import android.widget.Toast;

public class ToastUtil {
    public static void show(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
