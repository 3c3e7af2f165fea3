package net.tallavia.hkgs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;

import net.tallavia.hkgs.api.ApiClient;
import net.tallavia.hkgs.base.StateException;
import net.tallavia.hkgs.cache.LoginCache;
import net.tallavia.hkgs.callback.ResultCallback;
import net.tallavia.hkgs.common.ApiUrls;
import net.tallavia.hkgs.common.ServerUrls;
import net.tallavia.hkgs.entity.BaseReplyEntity;
import net.tallavia.hkgs.entity.LoginEntity;
import net.tallavia.hkgs.entity.result.LoginResultEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import taxoffice.TaxOfficeServer;

/**
 * The host's part, shared by the start and the tests: the stand-in server, activities and
 * services started as Android would start them, and waiting for the server's replies.
 */
public final class Host {
    private static TaxOfficeServer server;

    /**
     * Starts the stand-in server once per JVM and points the app's server setting at it. Called
     * after the Application is created, before any request: ApiUrls reads the setting once.
     */
    public static TaxOfficeServer server() {
        try {
            if (server == null) {
                server = new TaxOfficeServer(Paths.get("stubs/server"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ServerUrls.apiBaseUrl = server.baseUrl();
        ServerUrls.webBaseUrl = server.baseUrl();
        return server;
    }

    /** Starts the activity that the manifest names as the launcher. */
    public static Activity launchLauncher() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        try {
            return launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    /** Creates, starts, resumes and shows the activity of the intent. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /**
     * The user comes back to the activity from a screen above it (restart runs onStart too); what
     * it posts to the main looper waits for the next idle.
     */
    public static void comeBack(Activity activity) {
        controllers.get(activity).pause().stop().restart().resume();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Starts what the app asked Android to start since the last call, services first; returns the
     * last activity started, or null.
     */
    public static Activity follow() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(serviceClass(intent), intent).create().startCommand(0, 1);
        }
        Activity last = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                last = launch(activityClass(intent), intent);
            }
        }
        return last;
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** Posts through the app's ApiClient and waits for the reply; null when it failed. */
    public static <T extends BaseReplyEntity> T post(String url, JsonObject data, Class<T> type) {
        final List<T> reply = new ArrayList<>();
        final boolean[] done = new boolean[1];
        new ApiClient().post(RuntimeEnvironment.getApplication(), url, data, type, new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                reply.add(result);
                done[0] = true;
            }

            @Override
            public void onError(StateException e) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return reply.isEmpty() ? null : reply.get(0);
    }

    /** A request body carrying the login's userCode and token. */
    public static JsonObject userQuery(LoginEntity login) {
        JsonObject query = new JsonObject();
        query.addProperty("userCode", login.getUserCode());
        query.addProperty("token", login.getToken());
        return query;
    }

    private static int accounts;

    /** Activates a new account of a seed taxpayer and logs it in, stored as LoginActivity stores it. */
    public static LoginEntity login() {
        server();
        JsonObject user = new JsonObject();
        user.addProperty("account", "tester" + (++accounts));
        user.addProperty("password", "secret1");
        user.addProperty("identification", "91460100MA5T000001");
        user.addProperty("verificationCode", "1234");
        post(ApiUrls.REGISTER_URL, user, BaseReplyEntity.class);
        LoginEntity login = post(ApiUrls.LOGIN_URL, user, LoginResultEntity.class).getResult();
        LoginCache.getInstance().setLoginEntity(login);
        return login;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the server's replies arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply in time");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps the view with this id on the activity's screen. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    /** The rows of a list, without its header and footer views. */
    public static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps a list's load-more footer; the reply waits for the next idle. */
    public static void loadMore(ListView list) {
        footer(list).performClick();
    }

    /** The text view of a list's load-more footer. */
    public static TextView footer(ListView list) {
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    /** Taps the list row at position (headers not counted) as laid out on screen. */
    public static void tapRow(ListView list, int position) {
        int index = list.getHeaderViewsCount() + position;
        View row = list.getChildAt(index - list.getFirstVisiblePosition());
        if (!row.performClick()) {
            list.performItemClick(row, index, list.getItemIdAtPosition(index));
        }
        idle();
    }

    /** Drags a finger on the view from one point to another in ten steps, then lifts it. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** Types text into the text field with this id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the visible text views under view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
