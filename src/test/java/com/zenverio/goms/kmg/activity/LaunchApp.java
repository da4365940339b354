package com.zenverio.goms.kmg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app (README: "Start"), not a test: builds GOMSApplication and
 * the launcher, types the name and password given as -Dgoms.user / -Dgoms.password, presses
 * login, and saves a PNG of each screen shown under app/target/screens. The login server is
 * -Dgoms.login_server_url (default: the setting login_server_url, the backend stand-in on 8866).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        save(login, new File(screens, "1-login.png"));

        LoginScreens.typeAndLogin(login, System.getProperty("goms.user", "zhangwei"),
                System.getProperty("goms.password", "goms123"));
        save(login, new File(screens, "2-login-pressed.png"));
        Intent next = LoginScreens.waitForNextScreen(login, 15000);
        if (next == null) {
            save(login, new File(screens, "3-login-result.png"));
            return;
        }
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        LoginScreens.waitForNextScreen(shown, 3000);
        save(shown, new File(screens, "3-" + shown.getClass().getSimpleName() + ".png"));
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
