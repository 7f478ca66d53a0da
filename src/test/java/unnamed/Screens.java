/*
 * Reads what a view tree shows: texts walks it depth first and gathers the text of each visible
 * text view, one per line, while save draws the view into a bitmap and writes it as a PNG file
 * under target/.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

/** What a screen shows: its visible texts, and a PNG of it under target/. */
public class Screens {
    public static String texts(View view) {
        // A view that is not VISIBLE yields "" and its children are never visited, so a hidden
        // parent hides its whole subtree even where the children are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        // Empty text views add no blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    public static void save(View view, String name) throws IOException {
        // Bitmap.createBitmap rejects a width or height of 0, so the view must already be measured
        // and laid out before save is called.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
