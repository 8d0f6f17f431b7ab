/*
 * The app runs inside Robolectric as a manual tool rather than as a check. It launches one
 * activity, then keeps idling the main looper and launching whatever activity the current screen
 * starts. It stops once three seconds pass with no new screen. The final screen's view tree is
 * then walked for its texts and drawn into a bitmap, which relies on the native graphics mode set
 * on the class.
 */
package Alvilor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app as Android would from its launcher intent (or the activity named by
 * -Dactivity), follows the screens it opens, prints the visible texts of the screen it ends on and
 * saves it to target/screen.png.
 */
@RunWith(AndroidJUnit4.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Activity activity = launch(intent);
        // Each newly launched screen resets the three-second quiet window, so a chain of hand-offs
        // is followed until the app settles. For example, a splash that opens sign-in after one
        // second is followed, then watched for three more seconds.
        long quietUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(app.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only intents that name a component are followed, because launch needs a class name;
            // implicit intents are skipped.
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
                quietUntil = System.currentTimeMillis() + 3000;
            }
            // The sleep lets background threads make progress in real time between looper idles.
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Loads the component's class by reflection and runs it through setup, with the intent passed
     * along so its extras reach the activity.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first walk that skips hidden views and everything below them. A TextView prints its
     * text, or its hint when the text is empty; ones with neither are left out.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
