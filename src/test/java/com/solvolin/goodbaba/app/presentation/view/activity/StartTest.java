package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.solvolin.goodbaba.app.presentation.AppTestBase;
import com.solvolin.goodbaba.app.presentation.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * The start (README, "Start"): the app from its manifest with the server stand-ins running; the
 * launcher's screen shows its tiles, the points and the avatar, and is written to
 * target/start.png (drawn) and target/start.txt (the texts it shows).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartTest extends AppTestBase {

    @Test
    public void homePageShowsItsTilesThePointsAndTheAvatar() throws Exception {
        MainActivity main = startApp();

        View window = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = texts(main);
        FileUtils.writeLines(new File("target/start.txt"), StandardCharsets.UTF_8.name(), texts);

        // Title, points (none without a user), then the tiles: textbook, store, classroom, exercise, more.
        assertEquals(Arrays.asList("课本伴读", "0", "课本", "课外阅读", "课堂", "练习", "更多"), texts);
        for (int tile : new int[]{R.id.iv_textbook, R.id.iv_bookstore, R.id.iv_classroom, R.id.iv_exercise, R.id.iv_more}) {
            assertTrue(view(main, tile).isShown());
        }
        ImageView avatar = view(main, R.id.iv_user);
        assertTrue(avatar.isShown() && avatar.getDrawable() != null);
    }
}
