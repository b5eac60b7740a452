package watch.richface.androidwear.novus.application;

import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

/**
 * Robolectric creates the application anew for every test in one process, while WorkManager allows
 * one initialisation per process. Robolectric takes this class in place of RichfaceApplication (by
 * its "Test" name); it forgets the previous test's WorkManager so that each test gets its own.
 */
public class TestRichfaceApplication extends RichfaceApplication {

    @Override
    public void onCreate() {
        try {
            Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WorkManagerImpl.setDelegate(null);
        super.onCreate();
    }
}
