/*
 * Process-wide registry of DataProvider instances keyed by class. get looks first in a weak map
 * and then in a strong map. If neither has an instance, it creates one by reflection and holds it
 * only weakly, so it can be collected once callers drop it. take moves a live weak entry into the
 * strong map, or creates one there, so that instance persists. Each map has its own lock, held
 * only around single map operations.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 提供所有的数据提供者的地方，如果有缓存则从缓存中取得
 */


public class ProviderRegistry {

    private static ProviderRegistry INSTANCE = new ProviderRegistry();

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Holds instances created by get; an entry's referent becomes null once the provider is
     * collected.
     */
    private final HashMap<Class, WeakReference<DataProvider>> weakCache = new HashMap<>();
    /**
     * Holds instances made permanent by take; get falls back to this map on a weak miss.
     */
    private final HashMap<Class, DataProvider> strongCache = new HashMap<>();

    private ProviderRegistry() {
    }

    /**
     * @param clazz 需要提供者的类
     * @param <T>   需要提供者类实现DataProvider接口
     * @return 根据类和类型，返回类型所对应的可用的提供者
     */
    public <T extends DataProvider> T get(final Class<T> clazz) {
        if (clazz == null) {
            throw new NullPointerException("clazz can't be null!");
        }
        DataProvider res = null;

        WeakReference<DataProvider> weakDataprovider;
        synchronized (weakCache) {
            weakDataprovider = weakCache.get(clazz);
        }
        if (weakDataprovider != null) {
            res = weakDataprovider.get();
        }
        if (res == null) {
            synchronized (strongCache) {
                res = strongCache.get(clazz);
            }
        }
        //这里发现弱引用的dataProvider已经被释放,或者Proivder压根没被创建, 那么重新因此一次
        if (res == null) {
            try {
                // Requires an accessible no-argument constructor; if instantiation fails, the
                // exception is printed and null is returned.
                res = clazz.newInstance();
                synchronized (weakCache) {
                    weakCache.put(clazz, new WeakReference<>(res));
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T) res;
    }

    /**
     * take过程, take之后, 会将一次缓存的剩余对象夺走保存在strong里面. 这样下次创建将直接取得内容
     */
    public <T extends DataProvider> T take(final Class<T> clazz) {
        if (clazz == null) {
            throw new NullPointerException("clazz can't be null!");
        }
        DataProvider res = null;
        WeakReference<DataProvider> weakDataprovider;
        synchronized (weakCache) {
            // Removing the weak entry hands the instance over to the strong map. For example, get
            // creates A, take moves A into the strong map, and the next get misses the weak map
            // and returns A from the strong one.
            weakDataprovider = weakCache.remove(clazz);
        }
        if (weakDataprovider != null) {
            res = weakDataprovider.get();
        }
        if (res == null) {
            synchronized (strongCache) {
                res = strongCache.get(clazz);
            }
        } else {
            synchronized (strongCache) {
                strongCache.put(clazz, res);
            }
        }
        if (res == null) {
            try {
                // A class seen for the first time through take is stored strongly right away.
                res = clazz.newInstance();
                synchronized (strongCache) {
                    strongCache.put(clazz, res);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T) res;
    }
}
