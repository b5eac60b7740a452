package watch.richface.androidwear.novus.application;

import androidx.work.impl.WorkManagerImpl;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric creates a new RichfaceApplication for every test in one process, while WorkManager
 * keeps its instance in static fields and refuses a second initialisation. Before each test's
 * application is created, this forgets the previous test's WorkManager.
 */
public class WorkManagerReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            // Both static fields can hold an instance, so both are cleared.
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                // The fields are static, so the target object is null.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A field that cannot be found fails the setup at once rather than leaving the old
            // instance in place.
            throw new IllegalStateException(e);
        }
    }
}
