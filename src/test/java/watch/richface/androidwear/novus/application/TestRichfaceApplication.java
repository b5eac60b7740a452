package watch.richface.androidwear.novus.application;

import java.lang.reflect.Field;

/**
 * The app under Robolectric, which creates a new application for every test in one process: the
 * WorkManager of the previous test is forgotten before the app initialises its own.
 */
public class TestRichfaceApplication extends RichfaceApplication {

    @Override
    public void onCreate() {
        try {
            Class<?> impl = Class.forName("androidx.work.impl.WorkManagerImpl");
            for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
                Field field = impl.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
