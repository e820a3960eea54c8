package unnamed;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

/**
 * Returns the view model kept under a key when it has the requested type. Otherwise the factory
 * creates a new one.
 */
public class ViewModelProvider {

    public static class AndroidViewModelFactory extends DefaultFactory {
        private static AndroidViewModelFactory instance;
        private Application application;

        @NonNull
        public static AndroidViewModelFactory getInstance(@NonNull Application application) {
            // Only the first Application passed in is kept; later arguments are ignored.
            if (instance == null) {
              instance = new AndroidViewModelFactory(application);
            }
            return instance;
        }

        public AndroidViewModelFactory(@NonNull Application application) {
            this.application = application;
        }

        @Override
        @NonNull
        public <T extends t> T create(@NonNull Class<T> modelClass) {
            // AndroidViewModel subclasses need a public constructor taking Application. Other
            // classes go to the no-argument path.
            if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
                try {
                    return modelClass.getConstructor(Application.class).newInstance(application);
                } catch (NoSuchMethodException e) {
                    // Each reflective failure is wrapped unchecked, with the class named in the
                    // message.
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
            return super.create(modelClass);
        }
    }

    public static class DefaultFactory implements Factory {

        @Override
        @NonNull
        public <T extends t> T create(@NonNull Class<T> modelClass) {
            try {
                // Requires an accessible no-argument constructor. Failures surface as
                // RuntimeException.
                return modelClass.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    public interface Factory {

        @NonNull
        <T extends t> T create(@NonNull Class<T> modelClass);
    }


    private final Factory factory;
    private final w store;

    public ViewModelProvider(@NonNull w store, @NonNull Factory factory) {
        this.factory = factory;
        this.store = store;
    }

    @MainThread
    @NonNull
    public <T extends t> T get(@NonNull Class<T> modelClass) {
        // getCanonicalName is null for local and anonymous classes, so no key can be built for
        // them.
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the prefix plus the canonical name, so each class maps to exactly one entry
        // in a given store.
        return getOrCreate("android.arch.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, modelClass);
    }

    @MainThread
    @NonNull
    public <T extends t> T getOrCreate(@NonNull String key, @NonNull Class<T> modelClass) {
        T viewModel = (T) store.a(key);

        // isInstance is also false for null. A missing entry and an entry of another type both
        // lead to creation, and the new object is stored under the same key.
        if (modelClass.isInstance(viewModel)) {
            return (T) viewModel;
        }

        viewModel = factory.create(modelClass);
        store.a(key, viewModel);
        return (T) viewModel;
    }
}
