/*
 * Exercises module-intent navigation through LZRouterNav against a test activity added to the
 * Robolectric package manager under the route path /routerTestPage. Setup registers that activity
 * and the module routertest; each intent subclass names the same page through a different pair of
 * overrides, and tests read back what the shadow application or activity recorded as started.
 * Further cases check that an unknown host, an unknown path or an unregistered module starts
 * nothing, that a for-result start from an activity keeps its request code without the new-task
 * flag, and that services are found by interface simple name.
 */
package com.dorvinia.squeak.base.base.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.luojilab.component.componentlib.router.Router;
import com.luojilab.router.facade.annotation.RouteNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LZRouterNavTest {

    /**
     * The route annotation ties this activity to the page path that all four intent styles point
     * at.
     */
    @RouteNode(path = "/routerTestPage")
    public static class RoutedActivity extends Activity {
    }

    /** host/path named as the host intents do. */
    static class HostStyleIntent extends AbsModuleIntent {
        /**
         * Puts one value into each of the four extra maps the base class exposes; the first test
         * expects all of them copied onto the started intent, the Point as a parcelable.
         */
        HostStyleIntent(android.content.Context context) {
            super(context);
            extras.put("id", 7L);
            mExtras.put("flag", true);
            bundle.put("name", "n");
            builder.put("point", new Point(1, 2));
        }

        @Override
        protected String getHost() {
            return "routertest";
        }

        @Override
        protected String getModule() {
            return "routerTestPage";
        }

        @Override
        public int getRequestCode() {
            return 0;
        }
    }

    /**
     * Names the page through moduleName and pageName and gets its context from setContext rather
     * than a constructor.
     */
    static class PageNameIntent extends AbsModuleIntent {
        @Override
        protected String moduleName() {
            return "routertest";
        }

        @Override
        protected String pageName() {
            return "routerTestPage";
        }

        @Override
        public int getRequestCode() {
            return 0;
        }
    }

    /**
     * Takes the module name as a parameter so a test can point it at a host that was never
     * registered.
     */
    static class PagePathIntent extends AbsModuleIntent {
        private final String host;

        PagePathIntent(String host) {
            this.host = host;
        }

        @Override
        protected String getModuleName() {
            return host;
        }

        @Override
        protected String getPagePath() {
            return "/routerTestPage";
        }

        @Override
        public int getRequestCode() {
            return 0;
        }
    }

    /**
     * Takes the page path as a parameter; the passing case gives it without a leading slash,
     * unlike getPagePath above.
     */
    static class ModulePathIntent extends AbsModuleIntent {
        private final String path;

        ModulePathIntent(String path) {
            this.path = path;
        }

        @Override
        protected String getModuleHost() {
            return "routertest";
        }

        @Override
        protected String getModulePath() {
            return path;
        }

        @Override
        public int getRequestCode() {
            return 0;
        }
    }

    /**
     * Empty service interface; its simple name ITestService is the key the router lookup uses.
     */
    interface ITestService extends IBaseService {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Test-only activities are not in the manifest, so the activity is added to the shadow
        // package manager for intent resolution to find it.
        ActivityInfo info = new ActivityInfo();
        info.name = RoutedActivity.class.getName();
        info.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        // The negative test unregisters this module to show that an unregistered module is
        // refused.
        LZRouterNav.getInstance().registerModule("routertest");
    }

    private Intent nextStarted() {
        // Pops the oldest activity intent the application started, or null when none was started,
        // which the negative test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startsTheRouteNodeActivityWithTheExtras() {
        // Started with the application as context, so the test expects FLAG_ACTIVITY_NEW_TASK on
        // the intent.
        new HostStyleIntent(app).startActivity();
        Intent started = nextStarted();
        assertEquals(RoutedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7L, started.getLongExtra("id", 0));
        assertEquals(true, started.getBooleanExtra("flag", false));
        assertEquals("n", started.getStringExtra("name"));
        assertEquals(new Point(1, 2), started.getParcelableExtra("point"));
        // started from the application: a new task
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void everyOverrideStyleNamesTheSamePage() {
        new PageNameIntent().setContext(app).startActivity();
        assertEquals(RoutedActivity.class.getName(), nextStarted().getComponent().getClassName());
        new PagePathIntent("routertest").setContext(app).startActivity();
        assertEquals(RoutedActivity.class.getName(), nextStarted().getComponent().getClassName());
        new ModulePathIntent("routerTestPage").setContext(app).startActivity();
        assertEquals(RoutedActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unregisteredHostOrUnknownPageStartsNothing() {
        // Each start is followed at once by nextStarted, so a null belongs to that single start.
        new PagePathIntent("nothost").setContext(app).startActivity();
        assertNull(nextStarted());
        new ModulePathIntent("noSuchPage").setContext(app).startActivity();
        assertNull(nextStarted());
        // Unregistered only now, so the two cases above fail on host or path alone, with the
        // module still registered.
        LZRouterNav.getInstance().unregisterModule("routertest");
        new PageNameIntent().setContext(app).startActivity();
        assertNull(nextStarted());
    }

    @Test
    public void startsForResultFromAnActivity() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // With an activity as context the request code 100 reaches the recorded result, and the
        // intent carries no new-task flag.
        new PageNameIntent().setContext(from).startActivityForResult(100);
        ShadowActivity.IntentForResult result = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(100, result.requestCode);
        assertEquals(RoutedActivity.class.getName(), result.intent.getComponent().getClassName());
        assertFalse((result.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void servicesAreFoundUnderTheInterfaceSimpleName() {
        ITestService service = new ITestService() {
        };
        // addService keys by the interface class while Router.getService looks up its simple name;
        // removal must make that lookup return null again.
        LZRouterService.getInstance().addService(ITestService.class, service);
        assertSame(service, Router.getInstance().getService("ITestService"));
        LZRouterService.getInstance().removeService(ITestService.class);
        assertNull(Router.getInstance().getService("ITestService"));
    }
}
