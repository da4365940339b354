/*
 * Checks under Robolectric, with BaseApplication as the application, that the static getAppContext
 * and getContext both return the running instance and that isDebuggable reports false.
 */
package com.zenverio.android.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

    @Test
    public void onCreateSetsTheGlobalContext() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

        // assertSame compares identity, so any other Context object fails even if it wraps the
        // application.
        assertSame(app, BaseApplication.getAppContext());
        assertSame(app, BaseApplication.getContext());
        // The manifest does not mark the app debuggable.
        assertFalse(BaseApplication.isDebuggable());
    }
}
