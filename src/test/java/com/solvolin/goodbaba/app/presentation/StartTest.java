package com.solvolin.goodbaba.app.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.view.activity.MainActivity;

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
 * The start: the launcher's screen comes up with its tiles, the points and the avatar, and is
 * written to target/start.png and target/start.txt (the texts it shows).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartTest extends AppTestBase {

    @Test
    public void homePageShowsItsTilesPointsAndAvatar() throws Exception {
        MainActivity main = startApp();
        waitFor(() -> main.findViewById(R.id.iv_more) != null, 10);

        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = texts(main);
        FileUtils.writeLines(new File("target/start.txt"), StandardCharsets.UTF_8.name(), texts);

        assertEquals(Arrays.asList("好爸爸学习机", "0", "课本", "课外阅读", "课堂", "练习", "更多"), texts);
        assertNotNull(((ImageView) view(main, R.id.iv_user)).getDrawable());
        assertTrue(view(main, R.id.iv_textbook).isShown());
    }
}
